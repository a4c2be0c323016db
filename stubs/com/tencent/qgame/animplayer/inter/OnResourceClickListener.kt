// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.mix.Resource

interface OnResourceClickListener {
    fun onClick(resource: Resource)
}
