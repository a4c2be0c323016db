package com.homework.abtest

import android.content.pm.ApplicationInfo
import com.baidu.homework.base.BaseApplication

/**
 * Switches of the experiment SDK's log: it writes only in debuggable builds.
 */
object LcsManager {
    @JvmStatic
    fun isDebugLogEnabled(): Boolean {
        val app = BaseApplication.getApplication() ?: return false
        return app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
