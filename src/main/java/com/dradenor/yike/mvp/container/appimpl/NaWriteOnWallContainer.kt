/*
 * Wraps the write-on-wall component view in a container. On each incoming LcsModel it runs the
 * base handling, loads the container view, and then passes the model to the view under the
 * "on_wall_data" key.
 */
package com.dradenor.yike.mvp.container.appimpl

import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallContainerView
import lcs.message.LcsModel
import org.json.JSONObject

class NaWriteOnWallContainer(containerManager: ContainerManager, containerId: String, containerLevel: ContainerLevel): AbsNaContainer(containerManager, containerId, containerLevel) {
    override fun createContainView(containerInfo: ContainerInfo): AbsLifeCycleContainerView {
        return NaWriteOnWallContainerView(containerInfo)
    }

    override fun requestConsumeSignals(model: LcsModel) {
        super.requestConsumeSignals(model)
        // load() runs on every signal, not just the first, and always before update, so the view
        // is loaded before it receives data.
        getContainerView().load()
        getContainerView().update(JSONObject().apply {
            put("on_wall_data",model)
        })
    }
}
