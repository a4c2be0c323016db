/*
 * Sends one data string to two H5 interact containers, both looked up by id from the given
 * ContainerManager, with the same FeAction.HXSendData action. The class is registered as an
 * ARouter route and needs no setup, since init is empty.
 */
package com.dradenor.yike.mvp.container.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction

/**
 * 向两个互动 H5 容器注入同一份数据
 */
@Route(path = "/container/xiaoshuXiaozuH5Container")
class H5InteractAppContainerServiceImpl : H5InteractAppContainerService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init(context: Context?) {
    }

    override fun injectDataToContainer(
        containerManager: ContainerManager,
        H5_INTERACT_ID_1: String,
        H5_INTERACT_ID_2: String,
        data: String
    ) {
        // Robust hot-patch hook: when a patch loaded into changeQuickRedirect reports the call as
        // supported, it has handled the call and the body below is skipped.
        if (PatchProxy.proxy(
                arrayOf<Any>(containerManager, H5_INTERACT_ID_1, H5_INTERACT_ID_2, data),
                this,
                changeQuickRedirect,
                false,
                42488,
                arrayOf<Class<*>>(
                    ContainerManager::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // 两个容器都取到后再注入
        val firstContainer = containerManager.obtainAppContainer(H5_INTERACT_ID_1) as H5InteractAppContainer
        // The cast throws if an id resolves to null or to another container type, so a bad second
        // id stops the method before the first container gets any data.
        val secondContainer = containerManager.obtainAppContainer(H5_INTERACT_ID_2) as H5InteractAppContainer
        val action = FeAction.HXSendData
        firstContainer.injectData(action, data)
        secondContainer.injectData(action, data)
    }
}
