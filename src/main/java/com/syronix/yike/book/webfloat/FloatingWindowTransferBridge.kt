/*
 * Serves the floatingWindowTransferBridge web action. It hands the page's jsContext string to
 * FloatAudioManager.sendScriptToWebView and returns the reported code and msg to the page as JSON.
 */
package com.syronix.yike.book.webfloat

import android.app.Activity
import android.util.Log
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONException
import org.json.JSONObject

@FeAction(name = "floatingWindowTransferBridge")
class FloatingWindowTransferBridge: WebAction() {
    @Throws(JSONException::class)
    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        // optString gives an empty string rather than null when jsContext is absent, and that
        // value is passed on as is.
        val jsContext = jsonObject.optString("jsContext")
        FloatAudioManager.sendScriptToWebView(jsContext, object: ActivityNavigator {
            override fun callBackCode(code: Int, msg: String) {
                Log.e("float_audio", "code:$code msg:$msg jsContext:${jsContext}")
                returnCallback.call(JSONObject().put("code", code).put("msg", msg))
            }
        })
    }
}
