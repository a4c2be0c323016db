/*
 * Submits the page's speech request to the virtual-human popup component. It flattens the request
 * JSON into a string map and passes the page's callback along for the reply. Without the component
 * the request is dropped, with a toast in QA or debug builds.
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

@FeAction(name = "aiSpeechSubmit")
class AiSpeechSubmitAction : WebAction() {

    companion object {
        private val logger = Logger("ai-SSE", true)
    }

    override fun onAction(act: Activity?, json: JSONObject?, cb: HybridWebView.ReturnCallback?) {
        logger.e("action", "AiSpeechSubmitAction json = ${json}")
        val service: VirtualHumanPopupComponentService? =
            ServiceLocator.getInstance().findService(VirtualHumanPopupComponentService::class.java)
        if (service != null) {
            val map = mutableMapOf<String, String>()
            // Each top-level value is stored in its string form, so {"score":90} becomes "score"
            // to "90", and nested objects arrive as JSON text. A null json leaves the map empty.
            json?.keys()?.let { keys ->
                while (keys.hasNext()) {
                    val key = keys.next()
                    json.get(key)?.let {
                        map.put("$key", "$it")
                    }
                }
            }
            service.startSubmit(map, cb)
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查数字人组件是否正常")
            }
        }
    }
}
