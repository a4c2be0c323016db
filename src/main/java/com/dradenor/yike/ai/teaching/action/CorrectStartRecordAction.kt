/*
 * Handles the "correctStartRecord" web action by starting an evaluation recording through
 * LanvatiaComponentService. It first requires the service and a non-empty "request" object, then
 * records the action type in a companion field. It calls prepareParam with a start config and the
 * page callback, and only then calls start. Listener events go back into the same service: results
 * to operateResult, errors to callError, and voice-activity success to callStop.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.lanvatia.aiengine.EvalResult
import com.example.lanvatia.wrap2nddemo.LanvatiaUtil
import com.example.lanvatia.wrap2nddemo.StartConfig
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.AITeachingUtil.l
import com.dradenor.yike.ai.teaching.service.LanvatiaComponentService
import com.dradenor.yike.lanvatia.DefaultEvalResultListener
import service.ServiceLocator
import org.json.JSONObject

@FeAction(name = "correctStartRecord")
class CorrectStartRecordAction : WebAction() {
    companion object {
        /**
         * Shared mutable state that every accepted call overwrites. A rejected call leaves the
         * previous value in place, because the assignment happens only after validation.
         */
        var ACTION_TYPE = ""
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback
    ) {
        l.e("action", "correctStartRecord json = $json")
        val service =
            ServiceLocator.getInstance().getService(LanvatiaComponentService::class.java)
        if (service == null) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查驰声组件是否正常")
            }
            l.e("action", "correctStartRecord service异常")
            return
        }
        // optJSONObject yields null both when "request" is missing and when it is not an object,
        // so both cases end up as the empty object rejected below.
        val start = json?.optJSONObject("request") ?: JSONObject()
        if (start.length() == 0) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查驰声start参数")
            }
            l.e("action", "correctStartRecord start参数异常")
            return
        }
        ACTION_TYPE = json?.optString("action_type") ?: ""
        // The full action JSON, not just "request", is parsed into the StartConfig.
        service.prepareParam(
            if (json == null) StartConfig()
            else LanvatiaUtil.parseStartConfig(
                json
            ), callback
        )
        service.start(start, object : DefaultEvalResultListener() {
            override fun onEvalResult(data: String?, result: EvalResult?) {
                super.onEvalResult(data, result)
                // A null result is forwarded as an empty string, so operateResult always receives
                // a non-null text.
                service.operateResult(result?.text() ?: "")
            }

            override fun onError(errStr: String?, error: EvalResult?) {
                super.onError(errStr, error)
                service.callError("驰声错误：$errStr, $error")
            }

            // A voice-activity success ends the recording through callStop.
            override fun onVadSuccess() {
                super.onVadSuccess()
                service.callStop()
            }
        })
    }
}
