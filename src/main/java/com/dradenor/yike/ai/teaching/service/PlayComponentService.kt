package com.dradenor.yike.ai.teaching.service

/**
 * The AI tutor's video player: plays the given videos in order and tells the page how it goes.
 */
interface PlayComponentService {
    /** Plays the urls of each video in order, stopping what played before. */
    fun startPlay(list: List<SliceVideoInfo>, callback: H5PlayCallback)

    /** Fetches the videos ahead so they start at once later. */
    fun preload(list: List<SliceVideoInfo>)

    fun stopPlay()
}
