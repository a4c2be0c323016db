/*
 * Answers the page's query for the current credits by reading the score component and replying
 * with {"value": score}. If the component is not registered, cb is never called and the page gets
 * no reply; QA and debug builds also show a toast.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.service.score.IScoreComponentService
import org.json.JSONObject
import app.context.BelvoZoManager
import service.ServiceLocator
import logging.Logger

@FeAction(name = "aiGetCurrentCredits")
class AiGetCurrentCreditsAction : WebAction() {

    override fun onAction(act: Activity?, json: JSONObject?, cb: HybridWebView.ReturnCallback?) {
        logger.e("action", "aiGetCurrentCredits json = ${json}")
        val service: IScoreComponentService? =
            ServiceLocator.getInstance().getService(IScoreComponentService::class.java)
        if (service == null) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查学分组件是否正常")
            }
            return
        }
        // Both the request and this reply are logged at error level under the shared ai-SSE tag.
        val res = JSONObject()
        res.put("value", service.getScore())
        logger.e("action", "aiGetCurrentCredits res = ${res}")
        cb?.call(res)
    }

    companion object {
        private val logger = Logger("ai-SSE", true)
    }
}
