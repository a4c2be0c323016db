package com.baidu.homework.action

import org.json.JSONObject

/**
 * Builds the answer of a page action: `{"code": code, "data": {pairs...}}`; code 0 is success.
 */
object ProviderFactory {
    @JvmStatic
    fun build(code: Int, vararg data: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        val body = JSONObject()
        for ((key, value) in data) {
            body.put(key, value ?: JSONObject.NULL)
        }
        json.put("data", body)
        return json
    }
}
