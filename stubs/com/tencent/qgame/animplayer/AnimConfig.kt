// Stand-in for VAP (com.tencent.qgame.animplayer), Tencent's alpha-video animation player: not served by Maven Central.
package com.tencent.qgame.animplayer

/** What the player read from an animation file: its frame size, length and rate. */
class AnimConfig {
    var width: Int = 0
    var height: Int = 0
    var fps: Int = 0
    var totalFrames: Int = 0
    var durationMs: Long = 0
}
