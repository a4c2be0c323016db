package com.dradenor.course_ai.signal

import app.player.PlayerEventAdapter
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.video.message.MediaMessage
import logging.Logger
import service.ServiceLocator
import java.util.ArrayDeque

/**
 * The AI room's interactions on its video: when the video reaches an interaction point of the
 * lesson's signals (the player's report, or its time passing the point), the video stops and the
 * point's interactions run one after another through the executor; when the last one closes, the
 * video goes on with the next segment.
 */
object AiInteractManager {
    private val log = Logger("AiInteractManager", true)
    private var executor: AbsSignalExecutor? = null
    private var isRustLongConnected = false
    private var courseId = 0L
    private var lessonId = 0L
    private var liveRoomId = 0L
    private val pending = ArrayDeque<MediaMessage>()

    /** The interaction running now, 0 for none. */
    var currentInteractId = 0L
        private set
    private var lastTime = 0L

    private val videoListener = object : PlayerEventAdapter() {
        override fun onAiInteractFind(signalId: Long) {
            interactFind(signalId)
        }

        override fun onTimeUpdate(currentTime: Long, isOrientationChange: Boolean) {
            val last = lastTime
            lastTime = currentTime
            if (executor == null || currentTime <= last) {
                return
            }
            AISignalDirectoryManager.getAiInteractTime().firstOrNull { it > last && it <= currentTime }?.let {
                interactFind(it)
            }
        }

        override fun onSeekCompleted() {
            lastTime = player()?.currentPosition ?: 0L
        }
    }

    private fun player(): IAIPlayService? = ServiceLocator.getInstance().getService(IAIPlayService::class.java)

    fun init(executor: AbsSignalExecutor?, isRustLongConnected: Boolean, lessonId: Long, courseId: Long, liveRoomId: Long) {
        release()
        this.executor = executor
        this.isRustLongConnected = isRustLongConnected
        this.lessonId = lessonId
        this.courseId = courseId
        this.liveRoomId = liveRoomId
        val player = player()
        lastTime = player?.currentPosition ?: 0L
        player?.addVideoListener(videoListener)
        log.d("init", "courseId=$courseId lessonId=$lessonId liveRoomId=$liveRoomId rust=$isRustLongConnected")
    }

    /** The video stands at [time]: its interactions start, unless some are running already. */
    private fun interactFind(time: Long) {
        if (executor == null || currentInteractId != 0L || pending.isNotEmpty()) {
            return
        }
        val messages = AISignalDirectoryManager.aiInteractFind(time)
        if (messages.isEmpty()) {
            return
        }
        log.d("interactFind", "time=$time interactions=${messages.size}")
        pending.addAll(messages)
        player()?.let {
            it.updateQuestionFlag(true)
            it.pause()
        }
        doNextInteract()
    }

    /** The page of [interactId] closed. */
    fun interactClosed(interactId: Long) {
        log.d("interactClosed", "interactId=$interactId current=$currentInteractId")
        if (interactId == currentInteractId) {
            currentInteractId = 0L
        }
    }

    /** Runs the point's next interaction; with none left the video goes on. */
    fun doNextInteract() {
        currentInteractId = 0L
        while (true) {
            val next = pending.pollFirst() ?: break
            if (executor?.execute(next) == true) {
                currentInteractId = SignalUtil.getInteractId(next)
                return
            }
        }
        player()?.let {
            it.updateQuestionFlag(false)
            it.play()
        }
    }

    fun release() {
        executor = null
        pending.clear()
        currentInteractId = 0L
    }
}
