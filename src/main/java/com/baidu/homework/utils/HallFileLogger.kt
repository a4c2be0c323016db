/*
 * Forwards info, warning and error messages to two sinks: BackupLogWriter first, then
 * Arc.writeLogWithType under the "hall" type. The calls pass level codes 1, 2 and 4 and three
 * empty trailing strings. Each method returns early when PatchProxy reports a patch for the call.
 */
package com.baidu.homework.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.arc.gate.Arc

class HallFileLogger {

    companion object ArcHallFileLogger {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /** The logger itself, for callers that reach it as an instance. */
        val instance: ArcHallFileLogger
            get() = this

        fun logInfo(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16051, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            // The backup write comes first, so it has already been made if the Arc call throws.
            BackupLogWriter.logInfo(tag, message)
            Arc.writeLogWithType("hall", 1, tag, message, "", "", "")
        }

        fun logWarn(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16050, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            BackupLogWriter.logWarn(tag, message)
            Arc.writeLogWithType("hall", 2, tag, message, "", "", "")
        }

        fun logError(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16054, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            BackupLogWriter.logError(tag, message)
            Arc.writeLogWithType("hall", 4, tag, message, "", "", "")
        }
    }
}
