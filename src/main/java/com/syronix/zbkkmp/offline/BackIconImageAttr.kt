/*
 * Styles the back icon as a 24x24 common-assets image.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

/**
 * offline2:返回图标样式
 */
internal object BackIconImageAttr : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        // A 12 top margin centres the 24-high icon in the 48-high button, since (48 - 24) / 2 =
        // 12.
        attr.marginTop(12f)
        attr.size(24f, 24f)
        attr.marginLeft(16f)
        attr.src(ImageUri.commonAssets("off_title_back.png"))
    }
}
