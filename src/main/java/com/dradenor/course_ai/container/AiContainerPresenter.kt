package com.dradenor.course_ai.container

import android.view.View
import android.view.ViewGroup
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl
import com.dradenor.yike.mvp.container.lifecycle.LifeCallbackAdapter
import com.dradenor.yike.mvp.video.message.MediaMessage
import logging.Logger
import org.json.JSONObject

/**
 * Runs the AI room's interaction pages: an interaction signal's page (its data's `url`) opens in a
 * web container over the room, one at a time, until it is destroyed or reset.
 */
class AiContainerPresenter(
    private val containerManager: ContainerManager,
    private val sectionIndex: Int,
    private val courseId: Long,
    private val lessonId: Long
) : ContainerManager.ContainerPresenter {

    private val log = Logger("AiContainerPresenter", true)

    /** The interaction page open now. */
    var current: ContainerViewWebImpl? = null
        private set

    /** Opens the page of the interaction [message]; false when it names no page. */
    fun open(message: MediaMessage): Boolean {
        val data = try {
            JSONObject(message.msg)
        } catch (e: Exception) {
            JSONObject()
        }
        val url = data.optString("url")
        val activity = containerManager.activity
        if (url.isEmpty() || activity == null) {
            log.e("open", "no page for the interaction: courseId=$courseId lessonId=$lessonId section=$sectionIndex ${message.msg}")
            return false
        }
        destroy(null)
        val id = "ai_interact_" + data.optLong("interactId")
        val info = ContainerInfoBuilder(activity)
            .setStatusListener(object : LifeCallbackAdapter(id) {
                override fun onViewCreated(contentView: View) {
                    super.onViewCreated(contentView)
                    containerManager.containerLayoutManager?.addContentView(contentView as ViewGroup, ContainerLevel.NORMAL, id, null)
                }

                override fun onDestroyed() {
                    super.onDestroyed()
                    containerManager.containerLayoutManager?.removeContentViewById(id)
                }
            })
            .setId(id)
            .build()
        val view = ContainerViewWebImpl(info, url)
        current = view
        view.load()
        return true
    }

    override fun destroy(data: String?) {
        current?.clearResource()
        current = null
    }

    /** The page is told to reset, then leaves the room. */
    override fun reset(data: String?) {
        current?.runNormalCommand("reset", data ?: "")
        destroy(data)
    }

    override fun release() {
        destroy(null)
    }
}
