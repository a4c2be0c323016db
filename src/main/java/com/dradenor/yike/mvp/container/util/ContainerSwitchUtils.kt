package com.dradenor.yike.mvp.container.util

import com.syronix.airclass.api.LcsNativeAPI

/** Which layer runs the room's interaction containers. */
object ContainerSwitchUtils {
    /** The native (long-connection library's) container, only when that library is loaded. */
    val useNativeContainer: Boolean
        get() = LcsNativeAPI.isLoaded()
}
