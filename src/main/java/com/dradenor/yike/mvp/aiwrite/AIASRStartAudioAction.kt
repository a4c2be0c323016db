/*
 * Handles the web page's AIASRStartAudio action by starting speech recognition through the
 * interact action service. When no connectionId is stored, it sends a netError event through the
 * shared global callback instead, tagged with the stored requestId, and stops there.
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

@FeAction(name = "AIASRStartAudio")
class AIASRStartAudioAction : WebAction() {

    val L = Logger("tag5", true)

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        L.i("tag5", "收到AIASRStartAudio")
        // TextUtils.isEmpty treats both null and "" as missing, and the empty-string default in
        // AiWriteRequestIdConstant takes this path.
        if (TextUtils.isEmpty(AiWriteRequestIdConstant.connectionId)) {
            val jsonObject = JSONObject()
            val dataObj = JSONObject()
            dataObj.put("event", "netError")
            jsonObject.put("data", dataObj)
            jsonObject.put("requestId", AiWriteRequestIdConstant.requestId)
            // The reply goes through the callback saved by AIResetReqIdFunAction, not this call's
            // callback, so if none was saved nothing is sent.
            AiWriteRequestIdConstant.mAiwGlobalReturnCallback?.call(jsonObject)
            L.i("tag5", "AIASRStartAudio缺少connectionId")
            return
        }

        if (json != null) {
            val interactActionService = ServiceLocator.getInstance().getService(
                IAiWInteractActionService::class.java
            )
            // The JSON is passed on as a string, and a missing service skips the call without any
            // reply.
            interactActionService?.aiWStartAudioListener(json.toString())
        }
    }
}
