package com.dradenor.yike.ai.teaching.service

/**
 * What a page hears of the video it asked to play. Times are in milliseconds.
 */
interface H5PlayCallback {
    fun onPlayStart()

    fun onPlayUpdate(duration: Long, process: Long)

    fun onPlayError(code: Int, msg: String)

    fun onPlayComplete()
}
