/*
 * Opens the virtual-human popup for the interaction named in the request. The page's callback is
 * handed to the popup component, so any reply to the page comes from that component.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.service.interact.VirtualHumanPopupComponentService
import org.json.JSONObject
import app.context.BelvoZoManager
import service.ServiceLocator
import logging.Logger

/**
 * 显示数字人
 */
@FeAction(name = "aiShowDigitalHuman")
class AiShowDigitalHumanAction : WebAction() {

    companion object {
        private val logger = Logger("ai-SSE", true)
    }

    override fun onAction(act: Activity?, json: JSONObject?, cb: HybridWebView.ReturnCallback?) {
        logger.e("action", "aiShowDigitalHuman json = ${json}")
        // findService returns null when the component is absent. In that case no reply is sent,
        // and only QA or debug builds show a toast.
        val service: VirtualHumanPopupComponentService? =
            ServiceLocator.getInstance().findService(VirtualHumanPopupComponentService::class.java)
        if (service != null) {
            // A null json and a missing interactId both give 0.
            service.startShowVirtualHumanPopup(cb, json?.optLong("interactId") ?: 0)
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
        }
    }
}
