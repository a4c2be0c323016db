/*
 * Sends info, warning and error messages first to LogFileWriter and then to Arc.writeLogWithType
 * under the "hall" type. The calls pass 1 for info, 2 for warnings and 4 for errors, followed by
 * three empty strings. Every method first lets PatchProxy take over when a patch supports the
 * call.
 */
package com.baidu.homework.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.arc.gate.Arc

class HallLogger {

    companion object ArcHallLogger {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun logInfo(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16035, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            // LogFileWriter is called before Arc, so its write has already been made if the Arc
            // call throws.
            LogFileWriter.logInfo(tag, message)
            Arc.writeLogWithType("hall", 1, tag, message, "", "", "")
        }

        @JvmStatic
        fun logWarn(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16034, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            LogFileWriter.logWarn(tag, message)
            Arc.writeLogWithType("hall", 2, tag, message, "", "", "")
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            val proxy = PatchProxy.proxy(arrayOf(tag, message), this, changeQuickRedirect, false, 16038, arrayOf(String::class.java, String::class.java), Void.TYPE)
            if (proxy.isSupported) {
                return
            }
            LogFileWriter.logError(tag, message)
            Arc.writeLogWithType("hall", 4, tag, message, "", "", "")
        }
    }
}
