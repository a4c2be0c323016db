// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central.
package com.tencent.qgame.animplayer.inter

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.mix.Resource

/** Supplies the images and texts an animation's tagged slots show. */
interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)

    fun fetchText(resource: Resource, result: (String?) -> Unit)

    fun releaseResource(resources: List<Resource>)
}
