/*
 * Plays the AI lesson's video. startPlay takes the first address AiDefinitionManager gives,
 * creates a player on the shared union video manager, and attaches one forwarding listener that
 * relays the player's events to the listeners added here. The last known time is kept in position,
 * updated by seeks and time updates, so currentPosition still answers when there is no player.
 * onDestroy stops the player, drops the listeners and releases the manager.
 */
package com.dradenor.course_ai.player

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.player.PlayerEventAdapter
import app.player.PlayerListener
import app.player.UnionPlayer
import app.player.UnionVideoManager
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.syronix.player.render.UnionPlayerView
import com.syronix.player.video.model.SourceType
import com.syronix.player.video.model.VideoConfig
import com.syronix.player.video.model.VideoModel
import component.ComponentHost
import logging.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The AI room's video player: plays the lesson's video at the saved clarity (AiDefinitionManager,
 * from the room data) through the app's union player, and hands its events to every listener
 * added with [addVideoListener].
 */
class AiPlayServiceImpl(
    controllerProvider: ComponentHost,
    private val courseId: Long,
    private val lessonId: Long
) : AbsComponentService(controllerProvider), IAIPlayService {

    private val log = Logger("AiPlayService", true)
    /**
     * Copy-on-write, so events can be forwarded while a listener is being added, and onDestroy's
     * clear does not disturb a pass already in progress.
     */
    private val listeners = CopyOnWriteArrayList<PlayerListener>()
    private val playerView = UnionPlayerView(controllerProvider.context)
    private var player: UnionPlayer? = null
    private var position = 0L
    private var isQuestion = false

    override val mainPlayerView: View
        get() = playerView

    override val currentPosition: Long
        get() = player?.currentPosition ?: position

    override val duration: Long
        get() = player?.duration ?: 0L

    override fun addVideoListener(listener: PlayerListener) {
        // The same listener added twice still gets each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun startPlay() {
        val urls = AiDefinitionManager.getDefUrls(courseId, lessonId, null)
        if (urls.isEmpty()) {
            log.e("startPlay", "no video address for courseId=$courseId lessonId=$lessonId")
            // With no address the room's listeners hear error -1 and no player is made, so pause,
            // play and seek below then act on nothing.
            listeners.forEach { it.onError(-1, "no video address") }
            return
        }
        // The manager is set up again on each startPlay, before a player is created on it.
        UnionVideoManager.getInstance().init(VideoModel.Builder().setAutoPlay(true).build())
        val p = UnionVideoManager.getInstance().createPlayer(playerView, null)
        val config = VideoConfig.Builder(urls[0])
            .setAutoPlay(true)
            .setLooping(false)
            .setStartPosition(0)
            .setSourceType(SourceType.UNKNOWN)
            .build()
        // Prepared with the config, so a later play goes on from where the video stopped.
        config.needPrepare = true
        p.setConfig(config)
        p.setListener(forward)
        player = p
        log.d("startPlay", "url=${urls[0]}")
        p.resume()
    }

    override fun seekTo(position: Long) {
        // Kept even without a player, so currentPosition reports the requested time before
        // playback starts or after destroy.
        this.position = position
        player?.seekTo(position)
    }

    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.resume()
    }

    override fun updateQuestionFlag(isQuestion: Boolean) {
        this.isQuestion = isQuestion
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        player?.stop()
        player = null
        listeners.clear()
        // The listeners are already cleared before the manager is released, so any later event
        // from the stopped player is forwarded to an empty list.
        UnionVideoManager.getInstance().release()
    }

    /** The player's one listener, passing each event on to the room's. */
    private val forward = object : PlayerEventAdapter() {
        override fun onPrepared() = listeners.forEach { it.onPrepared() }
        override fun onFirstVideoOrAudio() = listeners.forEach { it.onFirstVideoOrAudio() }
        override fun onCompleted() = listeners.forEach { it.onCompleted() }
        override fun onSeekCompleted() = listeners.forEach { it.onSeekCompleted() }
        override fun onBufferStart() = listeners.forEach { it.onBufferStart() }
        override fun onBufferEnd() = listeners.forEach { it.onBufferEnd() }
        override fun onError(errorCode: Int, msg: String?) = listeners.forEach { it.onError(errorCode, msg) }
        override fun onTimeUpdate(currentTime: Long, isOrientationChange: Boolean) {
            // Recorded before relaying, so currentPosition falls back to the last reported time
            // once the player is dropped.
            position = currentTime
            listeners.forEach { it.onTimeUpdate(currentTime, isOrientationChange) }
        }
    }
}
