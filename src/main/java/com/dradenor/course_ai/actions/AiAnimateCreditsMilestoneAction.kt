/*
 * Plays one of three credit-milestone animations when the web page asks, using a component found
 * through the service locator, and reports the result back to the page. The request's type picks
 * the animation and num is passed through unchanged. A shared callback turns the component's
 * success flag and message into the JSON reply.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.service.interact.AICreditsAnimationComponentService
import org.json.JSONObject
import service.ServiceLocator
import logging.Logger

@FeAction(name = "aiAnimateCreditsMilestone")
class AiAnimateCreditsMilestoneAction : WebAction() {

    companion object {
        private val logger = Logger("ai-SSE", true)
    }

    override fun onAction(act: Activity?, json: JSONObject?, cb: HybridWebView.ReturnCallback?) {
        logger.e("action", "aiAnimateCreditsMilestone json = ${json}")
        // When json is null, type is null and matches no branch below, so nothing plays; num falls
        // back to 0.
        val type = json?.optInt("type", 0)
        val num = json?.optInt("num", 0) ?: 0
        val service: AICreditsAnimationComponentService? =
            ServiceLocator.getInstance().findService(AICreditsAnimationComponentService::class.java)
        if (service == null) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查aiAnimateCreditsMilestone组件是否正常")
            }
            return
        }
        // Failures show a toast only in QA or debug builds, but every outcome is returned to the
        // page as {success, message} when cb is present.
        val callBack: (isSuccess: Boolean, message: String?) -> Unit = { isSuccess, msg ->
            if (!isSuccess) {
                if (BelvoZoManager.isQaOrDebug()) {
                    ToastUtil2.showToast(msg)
                }
            }
            val res = JSONObject()
            res.put("success", isSuccess)
            res.put("message", msg)
            cb?.call(res)
        }
        // For example, type 2 with num 5 calls playCreditTwenty(5, callBack); any other type
        // returns without ever calling cb.
        if (type == 1) {
            service.playCreditTen(num, callBack)
        } else if (type == 2) {
            service.playCreditTwenty(num, callBack)
        } else if (type == 3) {
            service.playCreditThirty(num, callBack)
        }
    }
}
