/*
 * Handles the web page's aitopic_virtualHumanUpdateLayout call by forwarding x, y and h from the
 * payload to the virtual-human service's updateVirtualHumanPopup. Payload parsing and the
 * missing-service toast are the same as in the show action; only the service method called
 * differs.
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

@FeAction(name = "aitopic_virtualHumanUpdateLayout")
class AITopicVirtualHumanUpdateAction: WebAction() {

    companion object {
        private val logger = Logger("aiTopic-SSE", true)
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        logger.e("action", "aitopic_virtualHumanUpdateLayout json = $json")
        val action = ServiceLocator.getInstance()
            .getService(VirtualHumanPopupComponentService::class.java)
        if (action != null) {
            // A null json yields 0.0 for all three values. A present json that lacks a key yields
            // NaN for that key, because optDouble without a fallback returns NaN.
            action.updateVirtualHumanPopup(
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
