/*
 * Bridges the web page's aitopic_sendSSERequest call to the virtual-human service. It looks the
 * service up, flattens the incoming JSON into string pairs, and hands them with the web callback
 * to startSubmit, so any reply to the page comes from the service. If no service is registered,
 * nothing is submitted and only QA or debug builds show a toast.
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

@FeAction(name = "aitopic_sendSSERequest")
class AITopicSendSSERequestAction: WebAction() {

    companion object {
        private val logger = Logger("aiTopic-SSE", true)
    }

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        logger.e("action", "aitopic_sendSSERequest json = $json")
        val action = ServiceLocator.getInstance()
            .getService(VirtualHumanPopupComponentService::class.java)
        if (action != null) {
            // Each top-level value is kept as its toString text, so {"n":2,"o":{"a":1}} yields
            // n="2" and o="{"a":1}". A null json gives an empty map that is still submitted.
            val params: MutableMap<String, String> = mutableMapOf()
            if (json != null) {
                json.keys()?.forEach { key ->
                    val value = json.get(key)
                    if (value != null) {
                        params[key.toString()] = value.toString()
                    }
                }
            }
            action.startSubmit(params, callback)
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
        }
    }
}
