/*
 * Builds a JSON reply holding code, msg and a data object made from the pairs; a repeated key
 * keeps its last value.
 */
@file:JvmName("WebViewDialogManagerKt")

package com.baidu.homework.common.ui.widget

import org.json.JSONObject

fun feCallback(code: Int = 0, msg: String, vararg data: Pair<String, Any>): JSONObject {
    return JSONObject().apply {
        put("code", code)
        val params = JSONObject()
        data.forEach {
            params.put(it.first, it.second)
        }
        put("data", params)
        put("msg", msg)
    }
}
