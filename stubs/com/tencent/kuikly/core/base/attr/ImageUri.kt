// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.base.attr

/** Where an image comes from; common assets live under the app's assets/common/. */
class ImageUri private constructor(val uri: String) {
    override fun toString(): String = uri

    companion object {
        const val ASSETS_PREFIX = "assets://"

        fun commonAssets(path: String): ImageUri = ImageUri(ASSETS_PREFIX + "common/" + path)
        fun pageAssets(path: String): ImageUri = ImageUri(ASSETS_PREFIX + path)
    }
}
