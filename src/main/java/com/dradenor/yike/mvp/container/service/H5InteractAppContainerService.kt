package com.dradenor.yike.mvp.container.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.dradenor.yike.mvp.container.ContainerManager

/** Injects one piece of data into the room's two interaction page containers. */
interface H5InteractAppContainerService : IProvider {
    fun injectDataToContainer(
        containerManager: ContainerManager,
        H5_INTERACT_ID_1: String,
        H5_INTERACT_ID_2: String,
        data: String
    )
}
