/*
 * Writes A/B-test error messages to the Android log under "ABLog", only when LcsManager reports
 * debug logging enabled, unless a patch installed through PatchProxy handles the call first.
 */
package com.homework.abtest

import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object AbLog {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun logError(errorMsg: String) {
        if (PatchProxy.proxy(arrayOf<Any>(errorMsg), this, changeQuickRedirect, false, 16372, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) return
        if (LcsManager.isDebugLogEnabled()) {
            Log.e("ABLog", errorMsg)
        }
    }
}
