/*
 * Handles the web page's aitopic_virtualHumanHidden call by asking the registered virtual-human
 * service to hide the virtual human. The payload is only logged and the callback goes unused. If
 * the service cannot be found, nothing is hidden and QA or debug builds show a toast.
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

@FeAction(name = "aitopic_virtualHumanHidden")
class AITopicVirtualHumanHideAction: WebAction() {

    companion object {
        private val logger = Logger("aiTopic-SSE", true)
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        logger.e("action", "aitopic_virtualHumanHidden json = $json")
        // The service is looked up on every call and not cached, so each call uses whatever is
        // registered at that moment.
        val action = ServiceLocator.getInstance()
            .getService(VirtualHumanPopupComponentService::class.java)
        if (action != null) {
            action.hideVirtualHuman()
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
        }
    }
}
