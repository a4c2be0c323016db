/*
 * Handles AIResetReqIdFun by storing a new requestId and this call's callback as the shared values
 * that the audio actions later use for netError replies.
 */
package com.dradenor.yike.mvp.aiwrite

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONObject
import logging.Logger

@FeAction(name = "AIResetReqIdFun")
class AIResetReqIdFunAction : WebAction() {

    val L = Logger("tag5", true)

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        if (json != null) {
            // optString returns "" when the key is absent, so a missing requestId clears the old
            // one.
            AiWriteRequestIdConstant.requestId = json.optString("requestId")
            // Each reset replaces the previously stored callback.
            AiWriteRequestIdConstant.mAiwGlobalReturnCallback = callback
            L.i("", "重置id " + AiWriteRequestIdConstant.requestId)
        }
    }
}
