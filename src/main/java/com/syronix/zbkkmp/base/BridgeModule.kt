/*
 * Kuikly module that forwards log and toast requests to native code. Each public method puts its
 * text under "content" in a JSON object and sends it through callNative, which serializes the
 * params to a string and passes no callback.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class BridgeModule : Module() {
    override fun moduleName(): String {
        // Must match the name BridgeRouter passes to acquireModule, or the lookup fails.
        return "HRBridgeModule"
    }

    fun log(content: String) {
        val params = JSONObject()
        params.put("content", content)
        callNative("log", params, null)
    }

    fun toast(content: String) {
        val params = JSONObject()
        params.put("content", content)
        callNative("toast", params, null)
    }

    private fun callNative(method: String, params: JSONObject?, callback: ((JSONObject?) -> Unit)?) {
        super.toNative(false,method, params?.toString(), callback, false)
    }

    companion object {

    }
}
