// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.timer.postToPageThread

typealias CallbackFn = (JSONObject?) -> Unit

class ReturnValue(val value: Any?)

/** A page's handle on a native module of the same name. */
abstract class Module : BaseObject(), IPagerId {
    override var pagerId: String = ""

    abstract fun moduleName(): String

    fun toNative(
        keepCallbackAlive: Boolean = false,
        methodName: String,
        param: Any?,
        callback: CallbackFn? = null,
        syncCall: Boolean = false,
    ): ReturnValue {
        return ReturnValue(BridgeManager.callNative(pagerId, moduleName(), methodName, param, callback))
    }
}

/**
 * Notifications between pages and the native side. A post reaches every listener of that name,
 * in every page and on the native side, after the current work.
 */
class NotifyModule : Module() {
    override fun moduleName(): String = MODULE_NAME

    fun addNotify(eventName: String, cb: CallbackFn): String = NotifyCenter.add(pagerId, eventName, cb)

    fun removeNotify(eventName: String, callbackRef: String) {
        NotifyCenter.remove(eventName, callbackRef)
    }

    fun postNotify(eventName: String, eventData: JSONObject) {
        NotifyCenter.post(eventName, eventData)
    }

    companion object {
        const val MODULE_NAME = "KRNotifyModule"
    }
}

object NotifyCenter {
    private class Listener(val pagerId: String, val ref: String, val callback: CallbackFn)

    private val listeners = LinkedHashMap<String, MutableList<Listener>>()
    private var nextRef = 0

    /** Native listeners use an empty pager id. */
    fun add(pagerId: String, eventName: String, callback: CallbackFn): String {
        val ref = "notify_" + (++nextRef)
        listeners.getOrPut(eventName) { ArrayList() }.add(Listener(pagerId, ref, callback))
        return ref
    }

    fun remove(eventName: String, ref: String) {
        listeners[eventName]?.removeAll { it.ref == ref }
    }

    fun post(eventName: String, data: JSONObject?) {
        val copy = data?.let { JSONObject(it.toString()) }
        postToPageThread {
            val forEvent = listeners[eventName] ?: return@postToPageThread
            // Listeners of pages that have gone are dropped.
            forEvent.removeAll { it.pagerId.isNotEmpty() && PagerManager.getPagerOrNull(it.pagerId) == null }
            for (listener in forEvent.toList()) {
                listener.callback(copy?.let { JSONObject(it.toString()) })
            }
        }
    }
}

/** Opens and closes pages through the host's router. */
class RouterModule : Module() {
    override fun moduleName(): String = MODULE_NAME

    fun openPage(pageName: String, pageData: JSONObject) {
        val param = JSONObject()
        param.put("pageName", pageName)
        param.put("pageData", pageData)
        toNative(false, "openPage", param.toString(), null, false)
    }

    fun closePage() {
        toNative(false, "closePage", null, null, false)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}
