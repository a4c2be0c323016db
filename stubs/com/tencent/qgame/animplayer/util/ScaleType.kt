// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central.
package com.tencent.qgame.animplayer.util

enum class ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
