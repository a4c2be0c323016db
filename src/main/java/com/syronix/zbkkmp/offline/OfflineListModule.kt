package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** Name the offline module is registered under, on both sides. */
const val KR_MODULE_NAME = "KROfflineListModule"

/** The offline pages' module: carries their log lines to the native log. */
class OfflineListModule : Module() {
    override fun moduleName(): String = KR_MODULE_NAME

    fun log(level: String, tag: String, message: String) {
        val params = JSONObject()
        params.put("level", level)
        params.put("tag", tag)
        params.put("message", message)
        toNative(false, "log", params.toString(), null, false)
    }
}

/** Sends [KLog] lines through [module]. */
fun installOfflinePlugin(module: OfflineListModule) {
    KLog.plugin = module
}

/** Page log; lines go to the installed module, or nowhere before one is installed. */
object KLog {
    var plugin: OfflineListModule? = null

    fun i(tag: String, message: String) {
        plugin?.log("info", tag, message)
    }

    fun e(tag: String, message: String) {
        plugin?.log("error", tag, message)
    }
}
