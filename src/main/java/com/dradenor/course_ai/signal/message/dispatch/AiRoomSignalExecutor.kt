/*
 * Runs interaction signals by handing each message to the AI container presenter of the container
 * manager that reset set; before reset or after release, nothing runs.
 */
package com.dradenor.course_ai.signal.message.dispatch

import android.app.Activity
import com.dradenor.course_ai.container.AiContainerPresenter
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor
import com.dradenor.yike.mvp.video.message.MediaMessage
import logging.Logger

/** Carries out the AI room's interaction signals on the room's container presenter. */
class AiRoomSignalExecutor : AbsSignalExecutor() {
    private val log = Logger("AiRoomSignalExecutor", true)
    private var container: ContainerManager? = null

    fun reset(activity: Activity, container: ContainerManager, courseId: Long, lessonId: Long): AiRoomSignalExecutor {
        log.d("reset", "activity=${activity.javaClass.simpleName} courseId=$courseId lessonId=$lessonId")
        this.container = container
        return this
    }

    override fun execute(message: MediaMessage): Boolean {
        // False when no container is set or its presenter is not an AiContainerPresenter, so the
        // caller treats the message as not run.
        val presenter = container?.presenter as? AiContainerPresenter ?: return false
        return presenter.open(message)
    }

    /** The room's containers go with the executor. */
    override fun release() {
        container?.release()
        // Cleared so that execute returns false until reset gives a new container.
        container = null
    }
}
