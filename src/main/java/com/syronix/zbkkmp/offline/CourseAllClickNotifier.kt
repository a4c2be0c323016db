/*
 * Posts an offlineCourseAllClick notification through the host's KRNotifyModule, carrying the flag
 * under offlineAllClickParams.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class CourseAllClickNotifier(private val host: OfflineCourseHost) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        val module = host.acquireModule<NotifyModule>("KRNotifyModule")
        // The flag is sent as a number, true as 1 and false as 2, never as a boolean.
        val json = JSONObject().also { it.put("offlineAllClickParams", if (flag) 1 else 2) }
        module.postNotify("offlineCourseAllClick", json)
    }
}
