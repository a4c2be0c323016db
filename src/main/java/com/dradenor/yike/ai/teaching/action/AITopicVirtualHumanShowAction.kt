/*
 * Handles the web page's aitopic_virtualHumanShow call by passing x, y and h from the payload to
 * the virtual-human service's startShowVirtualHumanPopup. If no service is registered, nothing is
 * shown and only QA or debug builds show a toast.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentService
import service.ServiceLocator
import logging.Logger
import org.json.JSONObject

@FeAction(name = "aitopic_virtualHumanShow")
class AITopicVirtualHumanShowAction: WebAction() {

    companion object {
        private val logger = Logger("aiTopic-SSE", true)
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        logger.e("action", "aitopic_virtualHumanShow json = $json")
        val action = ServiceLocator.getInstance()
            .getService(VirtualHumanPopupComponentService::class.java)
        if (action != null) {
            // The 0.0 fallback applies only when json is null. When json is present, org.json's
            // optDouble returns NaN for a missing or non-numeric key, so {"x":10} sends 10.0, NaN,
            // NaN.
            action.startShowVirtualHumanPopup(
                json?.optDouble("x") ?: 0.0,
                json?.optDouble("y") ?: 0.0,
                json?.optDouble("h") ?: 0.0,
            )
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
        }
    }
}
