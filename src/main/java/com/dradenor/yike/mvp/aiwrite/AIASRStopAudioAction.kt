/*
 * Handles AIASRStopAudio, the counterpart of AIASRStartAudio, by asking the interact action
 * service to remove its ASR listener. A missing connectionId produces the same netError reply
 * through the shared global callback and ends the call.
 */
package com.dradenor.yike.mvp.aiwrite

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONObject
import service.ServiceLocator
import logging.Logger

@FeAction(name = "AIASRStopAudio")
class AIASRStopAudioAction : WebAction() {

    val L = Logger("tag5", true)

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        // Null or "" counts as missing, so the stop request is never forwarded before a
        // connectionId has been stored.
        if (TextUtils.isEmpty(AiWriteRequestIdConstant.connectionId)) {
            val jsonObject = JSONObject()
            val dataObj = JSONObject()
            dataObj.put("event", "netError")
            jsonObject.put("data", dataObj)
            jsonObject.put("requestId", AiWriteRequestIdConstant.requestId)
            // The event goes to the stored global callback, tagged with the current requestId, and
            // this call's own callback is left unused.
            AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(jsonObject)
            L.i("tag5", "AIASRStopAudio缺少connectionId")
            return
        }

        if (json != null) {
            val interactActionService = ServiceLocator.getInstance().getService(
                IAiWInteractActionService::class.java
            )
            // A null json or an unregistered service skips removal silently, but the log line
            // below still runs.
            interactActionService?.removeAsrListener(json.toString())
        }

        L.i("tag5", "收到AIASRStopAudio")
    }
}
