package com.dradenor.course_ai.player.interfacePlayer

import android.view.View
import app.player.PlayerListener
import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/**
 * The AI room's video player: the lesson's video (its clarity's addresses from the room data),
 * its view, its position (ms) and the listeners that hear its events.
 */
interface IAIPlayService : ChatRoomPresenter {
    /** The view the video shows in. */
    val mainPlayerView: View?

    /** Where the video is now, ms. */
    val currentPosition: Long

    /** How long the video is, ms (0 before it has opened). */
    val duration: Long

    fun addVideoListener(listener: PlayerListener)

    /** Starts the lesson's video. */
    fun startPlay()

    fun seekTo(position: Long)

    /** Stops the video where it is. */
    fun pause()

    /** Plays the video on from where it stopped. */
    fun play()

    /** Whether the video stands at an interaction (question) now. */
    fun updateQuestionFlag(isQuestion: Boolean)
}
