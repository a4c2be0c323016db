/*
 * Native answer-on-wall container: it creates a NaAnswerOnWallView and passes each incoming signal
 * model to it after the base trace.
 */
package com.dradenor.yike.mvp.container.appimpl

import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallView

import lcs.message.LcsModel

import org.json.JSONObject

class NaAnswerOnWallContainer(
    containerManager: ContainerManager,
    containerId: String,
    containerLevel: ContainerLevel
) :
        AbsNaContainer(containerManager, containerId, containerLevel) {
    override fun createContainView(containerInfo: ContainerInfo): AbsLifeCycleContainerView {
        return NaAnswerOnWallView(containerInfo)
    }

    override fun requestConsumeSignals(model: LcsModel) {
        super.requestConsumeSignals(model)
        // Wraps the model in a JSONObject under the key "Answer_on_wall" before calling update on
        // the view.
        containerView.update(JSONObject().apply {
            put("Answer_on_wall", model)
        })
    }
}
