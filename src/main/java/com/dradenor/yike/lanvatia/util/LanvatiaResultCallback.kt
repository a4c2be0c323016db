/*
 * Forwards assessment events to the page that asked for them, always posting the work to the given
 * Handler so it runs on that Handler's thread. onSuccess, onError and onStop each build a JSON
 * payload with an event field. They pass it, with CorrectStartRecordAction.ACTION_TYPE, to
 * callNative. Cocos callers get the JSON back directly through the ReturnCallback. Web callers get
 * it wrapped and run as a NATIVE_CALLBACK script in the web view. With a null ReturnCallback every
 * event does nothing.
 */
package com.dradenor.yike.lanvatia.util

import android.os.Handler
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.widget.CacheHybridWebView
import com.dradenor.yike.ai.teaching.AITeachingUtil
import com.dradenor.yike.ai.teaching.action.CorrectStartRecordAction
import org.json.JSONObject

/**
 * 评测结果回调处理类
 */
class LanvatiaResultCallback(
    private val handler: Handler,
    private val cocosCallType: Boolean,
    private val returnCallback: HybridWebView.ReturnCallback?
) {

    companion object {

        /**
         * 发送回调给JavaScript
         */
        @JvmStatic
        fun callNative(returnCallback: HybridWebView.ReturnCallback, actionType: String, data: JSONObject, cocosType: Boolean = false) {
            // Cocos callers get the bare data object. Web callers get {"action_type": actionType,
            // "data": data}, for example data {"event":"vadAssessmentStop"} nested under the
            // action type.
            if (cocosType) {
                // Cocos引擎回调
                returnCallback.call(data)
            } else {
                // Web引擎回调
                val webview = returnCallback.webview as CacheHybridWebView
                // Web callers must supply a CacheHybridWebView, because the cast sits outside the
                // try and any other view type throws to the caller.
                try {
                    val jsonString = JSONObject().apply {
                        put("action_type", actionType)
                        put("data", data)
                    }
                    AITeachingUtil.l.e(AITeachingUtil.TAG, "callNative = $jsonString")
                    // The NATIVE_CALLBACK&& guard skips the call when the page defines no such
                    // function, and void(0) makes the script yield undefined.
                    val javascript = "NATIVE_CALLBACK&&NATIVE_CALLBACK($jsonString);void(0);"
                    webview.evaluateJavascript(javascript, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 处理评测结果
     */
    fun onSuccess(res: JSONObject) {
        handler.post {
            // res is changed in place, so the caller's own object gains or overwrites its event
            // key. This happens later, on the handler thread.
            res.put("event", "assessmentResult")
            // 发送回调
            returnCallback?.let {
                callNative(it, CorrectStartRecordAction.ACTION_TYPE, res, cocosCallType)
            }
        }
    }

    /**
     * 处理评测错误
     */
    fun onError(msg: String) {
        handler.post {
            val callbackData = JSONObject().apply {
                put("event", "assessmentResult")
                // Errors reuse the assessmentResult event and are told apart from results by the
                // error key.
                put("error", msg)
            }
            returnCallback?.let {
                callNative(it, CorrectStartRecordAction.ACTION_TYPE, callbackData, cocosCallType)
            }
        }
    }

    /**
     * 处理VAD停止事件
     */
    fun onStop() {
        handler.post {
            val callbackData = JSONObject().apply {
                // The stop payload carries only the event name and no data.
                put("event", "vadAssessmentStop")
            }
            returnCallback?.let {
                callNative(it, CorrectStartRecordAction.ACTION_TYPE, callbackData, cocosCallType)
            }
        }
    }
}
