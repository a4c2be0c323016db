/*
 * Wraps the on-wall chat component in a container: it builds a NaChatOnWallView backed by the
 * component service given to the constructor. On each incoming LcsModel it first runs the base
 * container's handling, then hands the model to the view. The model goes under the "chat_on_wall"
 * key of a fresh JSONObject.
 */
package com.dradenor.yike.mvp.container.appimpl

import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallView
import lcs.message.LcsModel
import org.json.JSONObject

class NaChatOnWallContainer(containerManager: ContainerManager, containerId: String, containerLevel: ContainerLevel, service: NaChatOnWallComponentService):
    AbsNaContainer(containerManager, containerId, containerLevel, service){
    override fun createContainView(containerInfo: ContainerInfo): AbsLifeCycleContainerView {
        // The cast relies on service being the NaChatOnWallComponentService given to the
        // constructor.
        return NaChatOnWallView(containerInfo,service as NaChatOnWallComponentService)
    }

    override fun requestConsumeSignals(model: LcsModel) {
        super.requestConsumeSignals(model)
        // JSONObject.put stores the LcsModel object as it is, without turning it into JSON, so the
        // view must read it back by this key as that type.
        containerView.update(JSONObject().apply {
            put("chat_on_wall",model)
        })
    }
}
