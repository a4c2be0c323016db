package com.dradenor.yike.mvp.container.util

import com.syronix.airclass.api.LcsNativeAPI
import storage.CacheStore

/** Which layer runs the room's interaction containers. */
object ContainerSwitchUtils {
    /** The native (long-connection library's) container, only when that library is loaded. */
    val useNativeContainer: Boolean
        get() = LcsNativeAPI.isLoaded()

    /** Keeps the lesson's downloaded container programs (JSON list of ProgramPathModel) for the native container. */
    @JvmStatic
    fun setProgramPathStrFromDown(lessonId: Long, json: String) {
        CacheStore.putString("program_path_$lessonId", json)
    }
}
