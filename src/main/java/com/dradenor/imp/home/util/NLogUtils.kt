/*
 * Forwards statistics events to the NLogService that ServiceFactory returns, looked up again on
 * every call. The overload without a priority passes priotity 100 and otherwise matches the other
 * overload. Both pass params through unchanged as varargs, and either can be taken over by a
 * Robust patch first.
 */
package com.dradenor.imp.home.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.router.ServiceFactory

import nlog.NLogService

object NLogUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun onNlogStatEvent(eventName: String, vararg params: String) {
        if (PatchProxy.proxy(
                arrayOf(eventName, params), null, changeQuickRedirect,
                true, 32699, arrayOf<Class<*>>(String::class.java, Array<String>::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        val nlogService = ServiceFactory.getService(
            NLogService::class.java
        )
        // If no NLogService is registered, the lookup gives null and the event is dropped without
        // error.
        nlogService?.onNlogStatEvent(eventName, 100, *params)
    }

    @JvmStatic
    fun onNlogStatEvent(eventName: String, priotity: Int, vararg params: String) {
        if (PatchProxy.proxy(
                arrayOf(eventName, priotity, params), null, changeQuickRedirect,
                true, 32700, arrayOf<Class<*>>(
                    String::class.java, Int::class.javaPrimitiveType!!, Array<String>::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        val nlogService = ServiceFactory.getService(
            NLogService::class.java
        )
        nlogService?.onNlogStatEvent(eventName, priotity, *params)
    }
}
