// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central.
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap

/** One tagged slot of an animation, with the image fetched for it. */
class Resource(val tag: String) {
    var bitmap: Bitmap? = null
}
