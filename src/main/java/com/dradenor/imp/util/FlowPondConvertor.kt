package com.dradenor.imp.util

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLEncoder

/**
 * The flowPond (traffic-pool) JSON of a page, in the forms statistics and web widgets send it.
 */
object FlowPondConvertor {

    /** The page view's own ids, under the keys they have in flowPond. */
    fun createReplaceMap(sessionId: String, actId: String, pageId: String): Map<String, String> {
        return mapOf("sessionId" to sessionId, "actId" to actId, "pageId" to pageId)
    }

    /**
     * The JSON with the value of each key of [values] that it holds set to that value (as a
     * string); keys it does not hold are not added. Throws on text that is not a JSON object.
     */
    fun replaceJsonValues(json: String, values: Map<String, String>): String {
        val obj: JsonObject = JsonParser.parseString(json).asJsonObject
        for ((key, value) in values) {
            if (obj.has(key)) {
                obj.addProperty(key, value)
            }
        }
        return obj.toString()
    }

    /**
     * {"a":"1","b":2} gives "a=1&b=2": each key and value URL-encoded, strings without their
     * quotes, objects and arrays as JSON. Throws on text that is not a JSON object.
     */
    fun convertJsonToQueryString(json: String): String {
        val obj: JsonObject = JsonParser.parseString(json).asJsonObject
        return obj.entrySet().joinToString("&") { (key, value) ->
            val text = if (value.isJsonPrimitive) value.asString else value.toString()
            URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode(text, "utf-8")
        }
    }
}
