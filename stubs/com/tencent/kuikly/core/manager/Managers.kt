// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.manager

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager

object PagerManager {
    private val pagers = LinkedHashMap<String, Pager>()

    fun register(pager: Pager) {
        pagers[pager.pagerId] = pager
    }

    fun unregister(pagerId: String) {
        pagers.remove(pagerId)
    }

    fun getPager(pagerId: String): Pager =
        pagers[pagerId] ?: throw IllegalStateException("no page with id $pagerId")

    fun getPagerOrNull(pagerId: String): Pager? = pagers[pagerId]

    fun allPagers(): List<Pager> = pagers.values.toList()
}

/** The native half of a module, supplied by the render host. */
fun interface NativeModuleHandler {
    fun call(pagerId: String, method: String, param: Any?, callback: ((JSONObject?) -> Unit)?): Any?
}

/** Calls from pages to the native side go through here. */
object BridgeManager {
    private val nativeModules = HashMap<String, NativeModuleHandler>()
    private var currentPageId: String = ""

    fun registerNativeModule(moduleName: String, handler: NativeModuleHandler) {
        nativeModules[moduleName] = handler
    }

    fun hasNativeModule(moduleName: String): Boolean = nativeModules.containsKey(moduleName)

    fun setCurrentPageId(pagerId: String) {
        currentPageId = pagerId
    }

    fun getCurrentPageId(): String = currentPageId

    fun callNative(
        pagerId: String,
        moduleName: String,
        method: String,
        param: Any?,
        callback: ((JSONObject?) -> Unit)?,
    ): Any? {
        val handler = nativeModules[moduleName]
            ?: throw IllegalStateException("no native module $moduleName")
        return handler.call(pagerId, method, param, callback)
    }
}
