/*
 * Builds a JSONObject from key/value pairs in order, and a repeated key keeps its last value.
 */
@file:JvmName("SafeAreaActionKt")

package com.baidu.homework.activity.web.actions

import org.json.JSONObject

fun feCallback(vararg data: Pair<String, Any>): JSONObject {
    val json = JSONObject()
    data.forEach { item -> json.put(item.first, item.second) }
    return json
}
