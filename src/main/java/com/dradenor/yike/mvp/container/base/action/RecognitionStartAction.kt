/*
 * Handles the web page's "recognitionStart" call and starts RecognizeManager with an UploadState
 * built from the params. When sourceType is 1 it also hooks audio into the video presenter. Errors
 * and results go back through the page callback as JSON. The stop and cancel actions undo that
 * hook with the same listener id 6 and publishVoice.
 */
package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.MvpController
import com.dradenor.yike.mvp.inter.act.IActivity
import app.upload.state.RecognizeListener
import recognize.RecognizeManager
import app.upload.state.UploadState
import org.json.JSONObject
import logging.Logger

@FeAction(name = "recognitionStart")
class RecognitionStartAction : WebAction() {

    val L = Logger("recognition", true)
    /**
     * Builds the reply shape every callback uses; the defaults give code 200, msg "成功", empty data
     * and volume -1.
     */
    fun callbackJson(code:Int = 200, msg:String = "成功", data: JSONObject = JSONObject(), volume:Int = -1) = JSONObject()
            .apply {
                put("code", code)
                put("msg", msg)
                put("data", data)
                put("volume", volume)
            }

    override fun onAction(activity: Activity, params: JSONObject, callback: HybridWebView.ReturnCallback?) {
        val from = params.optString("from")
        // optString returns "" for a missing key, so an absent "from" gets a 400 reply and nothing
        // is started.
        if (from.isEmpty()) {
            L.e("RecognitionStartAction", "异常：语音识别的业务字段from为空值，终止执行")
            callback?.call(callbackJson(code = 400, msg = "from 参数不能为空"))
            return
        }
        // optInt gives 0 when the key is missing, which skips the presenter setup below.
        val sourceType = params.optInt("sourceType")
        val uploadState = UploadState().apply {
            label = from
            position = sourceType
        }
        if(sourceType == 1){
            val iActivity = activity as? IActivity
            val iController = iActivity?.getPresenter()
            (iController?.videoPresenter)?.apply {
                startAudioListener(MvpController.publishVoice,null)
                // Listener id 6 must match the id removed in the stop and cancel actions.
                addListeners(6,RecognitionStartListener())
            }
        }

        RecognizeManager.getInstance().start(uploadState,
        object : RecognizeListener {
            override fun onUpdateVolume(volume: Int) {
            }

            // The recognizer's code and msg pass through unchanged, with empty data and volume -1.
            override fun onError(code: Int, msg: String) {
                callback?.call(callbackJson(code = code, msg = msg))
            }

            // Neither volume updates nor stop send anything, so replies always carry volume -1.
            override fun onStop() {
            }

            override fun onResult(result: String) {
                // An empty result gives empty data; a non-empty result must be a JSON object
                // string, or the JSONObject constructor throws.
                callback?.call(
                    callbackJson(data = if (TextUtils.isEmpty(result)) JSONObject() else JSONObject(
                        result
                    ))
                )
            }
        })
    }
}
