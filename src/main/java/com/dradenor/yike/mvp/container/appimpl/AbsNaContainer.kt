/*
 * Base class for native containers that are active and ready as soon as they are constructed. Its
 * init block creates a lifecycle callback that adds the content view to the container layout
 * manager when the view is created and removes it when the view is destroyed. The block then
 * builds a ContainerInfo carrying that callback, gets the view from the subclass through
 * createContainView and loads it. Status, level and data-injection requests are ignored, and
 * release removes the view and clears its resources.
 */
package com.dradenor.yike.mvp.container.appimpl

import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.base.AbsAppContainer
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerLevel
import com.dradenor.yike.mvp.container.base.ContainerStatus
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder
import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback
import com.dradenor.yike.mvp.container.lifecycle.LifeCallbackAdapter
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction

import lcs.message.LcsModel

abstract class AbsNaContainer(
    val containerManager: ContainerManager,
    containerId: String,
    containerLevel: ContainerLevel,
    var service: AbsComponentService? = null
) :
        AbsAppContainer(containerManager, containerId) {

    var lifeCallback: ILifeCallback
    var containerView: AbsLifeCycleContainerView

    abstract fun createContainView(createInfo: ContainerInfo): AbsLifeCycleContainerView

    /**
     * createContainView runs during base construction, so a subclass implementation must not
     * depend on its own property initializers, which have not run yet.
     */
    init {
        currentStatus = ContainerStatus.ACTIVE
        shouldStatus = currentStatus
        isSelfReady = true
        lifeCallback = object : LifeCallbackAdapter(containerId) {
            override fun onDestroyed() {
                super.onDestroyed()
                containerManager.containerLayoutManager?.removeContentViewById(containerId)
            }

            override fun onViewCreated(contentView: View) {
                super.onViewCreated(contentView)
                log("container onViewCreated, contentView = $contentView")
                // The view is placed at the containerLevel passed to the constructor, under
                // containerId, which release and onDestroyed use again to remove it.
                containerManager.containerLayoutManager?.addContentView(
                    contentView as ViewGroup?,
                    containerLevel,
                    containerId,
                    null
                )
            }
        }

        val containerInfo = ContainerInfoBuilder(containerManager.activity)
            .setStatusListener(lifeCallback)
            .setId(containerId)
            .build()
        containerView = createContainView(containerInfo)
        containerView.load()
    }

    /**
     * Ignored, so the container stays ACTIVE as set in init.
     */
    override fun setShouldStatus(status: ContainerStatus?) {
    }

    override fun setContainerLevel(level: ContainerLevel?) {

    }

    override fun injectData(action: FeAction?, data: String?) {
    }

    override fun release() {
        super.release()
        log("${this::class.java.simpleName} release ")
        containerManager.containerLayoutManager?.removeContentViewById(containerId)
        containerView.clearResource()
    }

    /**
     * Overrides must call super so each signal is traced before the subclass handles it.
     */
    @CallSuper
    open fun requestConsumeSignals(model: LcsModel) {
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerArriveLayer(model)
    }
}
