/*
 * Reads fields from a KeyInfo's flowPond JSON and turns that JSON into the forms sent with
 * statistics events. Each field lookup goes through getValueFromJsonByKey and gives an empty
 * string, or 0, when the text is not a JSON object or lacks the key. replaceFlowPondJsonString
 * puts the session, act and page ids into flowPond, replaceFlowPondQueryString turns the result
 * into a query string, and the public wrappers URL-encode them. Both intermediate strings are
 * cached on the KeyInfo, so once a non-empty value is stored, later changes to its ids or flowPond
 * are not picked up.
 */
package com.dradenor.imp.util

import com.baidu.homework.common.statistics.StatisticsBase
import com.google.gson.JsonParser
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.router.ImpRouter

import java.net.URLEncoder

object ImpStaticsUtils {

    /**
     * 获取输入string中的key对应的值
     */
    private fun getValueFromJsonByKey(json: String, key: String): String? {
        // Any parse error is caught and logged, so malformed text gives null just as a missing key
        // does.
        try {
            val jsonElement = JsonParser.parseString(json)
            if (jsonElement.isJsonObject) {
                val jsonObject = jsonElement.asJsonObject
                if (jsonObject.has(key)) {
                    val value = jsonObject[key]
                    // toString gives JSON text, so quotes are stripped from each end: "abc"
                    // becomes abc, 12 stays 12, and a nested object comes back as its JSON text.
                    return value.toString().trim('\"')
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            impLog("ex is $ex")
        }
        return null
    }

    private fun replaceFlowPondQueryString(keyInfo: KeyInfo?): String {
        if (keyInfo != null) {
            // A non-empty cached value is returned as is; an empty one counts as absent and is
            // rebuilt.
            keyInfo.flowPondQueryString?.takeIf {
                it.isNotEmpty()
            }?.let {
                return@replaceFlowPondQueryString keyInfo.flowPondQueryString
            }
        }

        val flowPond = keyInfo?.flowPond ?: ""
        val flowPondQueryString = try {
            FlowPondConvertor.convertJsonToQueryString(replaceFlowPondJsonString(keyInfo))
        } catch (ex: Throwable) {
            impLog("replaceFlowPondQueryString: ex ->${ex}")
            flowPond
        }
        keyInfo?.flowPondQueryString = flowPondQueryString
        return flowPondQueryString
    }

    fun flowPondJson(keyInfo: KeyInfo?): String {
        return try {
            URLEncoder.encode(replaceFlowPondJsonString(keyInfo), "utf-8")
        } catch (ex: Throwable) {
            impLog("flowPondJson: ex ->${ex}")
            // The fallback is the raw flowPond, not URL-encoded.
            keyInfo?.flowPond ?: ""
        }
    }

    fun flowPondQueryString(keyInfo: KeyInfo?): String {
        return try {
            // The query string is encoded again, so a=1&b=2 becomes a%3D1%26b%3D2 and fits in a
            // single parameter.
            URLEncoder.encode(replaceFlowPondQueryString(keyInfo), "utf-8")
        } catch (ex: Throwable) {
            impLog("flowPondQueryString: ex ->${ex}")
            keyInfo?.flowPond ?: ""
        }
    }

    /**
     * 获取 flowPond 中的 pvid
     */
    fun getCubePvidFromFlowPond(keyInfo: KeyInfo?): String {
        val flowPond = keyInfo?.flowPond ?: ""
        return getValueFromJsonByKey(flowPond, "pvid") ?: ""
    }

    /**
     * 获取 flowPond 中的 pvid
     */
    fun getCubePvidFromFlowPond(s: String?): String {
        return getValueFromJsonByKey(s ?: "", "pvid") ?: ""
    }

    /**
     * 从 flowPond json 串里面获取 handleScheme 字段
     * 对应的取值是 1，就返回 1；其他值返回 0
     */
    fun getHandleSchemeFromFlowPond(s: String?): Int {
        // A string "1" and a number 1 both map to 1; "1.0", other values or a missing key give 0.
        val ans = getValueFromJsonByKey(s ?: "", "handleScheme") ?: ""
        if (ans == "1") {
            return 1
        }
        return 0
    }

    /**
     * 获取 flowPond 中的 gradeid
     */
    fun getGradeidFromFlowPond(s: String?): String {
        return getValueFromJsonByKey(s ?: "", "gradeid") ?: ""
    }

    /**
     * 获取 flowPond 中的 psid
     */
    fun getPrepsidFromFlowPond(xkey: KeyInfo?): String {
        val flowPond = xkey?.flowPond ?: ""
        return getValueFromJsonByKey(flowPond, "psid") ?: ""
    }

    /**
     * 获取 flowPond 中的 skuid
     */
    fun getSkuIdFromFlowPond(xkey: KeyInfo?): String {
        val flowPond = xkey?.flowPond ?: ""
        return getValueFromJsonByKey(flowPond, "skuid") ?: ""
    }

    /**
     * 获取 flowPond 中的 guideUniqid
     */
    fun getPvidFromVipFlowPond(xkey: KeyInfo?): String {
        val flowPond = xkey?.flowPond ?: ""
        return getValueFromJsonByKey(flowPond, "guideUniqid") ?: ""
    }

    /**
     * 登录态
     */
    fun loginState(): String {
        if (ImpRouter.isLogin()) {
            return "1"
        }
        return "2"
    }

    fun replaceFlowPondJsonString(keyInfo: KeyInfo?): String {
        if (keyInfo != null) {
            keyInfo.flowPondJsonString?.takeIf {
                it.isNotEmpty()
            }?.let {
                return@replaceFlowPondJsonString keyInfo.flowPondJsonString
            }
        }
        val flowPond = keyInfo?.flowPond ?: ""
        val flowPondJsonString = try {
            var sessionId = keyInfo?.sessionId ?: ""
            var actId = keyInfo?.actId ?: ""
            // A null keyInfo or pageId becomes the text "null" here.
            var pgId = keyInfo?.pageId.toString()
            FlowPondConvertor.replaceJsonValues(
                flowPond,
                FlowPondConvertor.createReplaceMap(sessionId, actId, pgId)
            )
        } catch (ex: Throwable) {
            impLog("replaceFlowPondJsonString: ex ->${ex}")
            flowPond
        }
        // Stored on keyInfo so later calls reuse it instead of substituting again.
        keyInfo?.flowPondJsonString = flowPondJsonString
        return flowPondJsonString
    }

    /**
     * 将 json 中 key 对应的值替换为 replaceString
     */
    fun replaceFlowPondParam(json: String?, key: String, replaceString: String): String? {
        try {
            val jsonElement = JsonParser.parseString(json)
            if (jsonElement.isJsonObject) {
                val jsonObject = jsonElement.asJsonObject
                // Only an existing key is replaced. The new value is always a JSON string and the
                // key moves to the end: {"a":1,"b":2}, with key a set to x, gives {"b":2,"a":"x"}.
                if (jsonObject.has(key)) {
                    jsonObject.remove(key)
                    jsonObject.addProperty(key, replaceString)
                    return jsonObject.toString()
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            impLog("ex is $ex")
        }
        impLog("replaceFlowPondParam failed!!!")
        // A missing key, non-object JSON or a parse error returns the input unchanged.
        return json
    }

    fun statNlog(name: String, keyInfo: KeyInfo?, vararg params: String) {
        // Caller params go in as they are, ahead of the fixed key/value pairs. The flowPond value
        // is the URL-encoded query string, and computing it fills keyInfo's caches.
        StatisticsBase.onNlogStatEvent(
            name, 100, *params,
            "pageId", keyInfo?.pageId.toString(),
            "actId", keyInfo?.actId,
            "flowPond", flowPondQueryString(keyInfo),
            "lastfrom", keyInfo?.lastFrom,
            "sessionId", keyInfo?.sessionId,
            "sourceType", "1"
        )
    }

}
