package webbridge

import com.baidu.homework.common.ui.widget.HybridWebView
import org.json.JSONObject

/**
 * Sends events from native code to a page: builds the event JSON and calls the page's global
 * function with it.
 */
object ActivityNavigator {

    /** A JSON object of the pairs, in order; a repeated key keeps its last value. */
    @JvmStatic
    fun toJson(vararg pairs: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in pairs) {
            json.put(key, value ?: JSONObject.NULL)
        }
        return json
    }

    /** Runs the page's `window.<function>(json)` if the page defines it. */
    @JvmStatic
    fun callJs(webView: HybridWebView, function: String, json: JSONObject) {
        webView.runJsCommand(function, json.toString())
    }
}
