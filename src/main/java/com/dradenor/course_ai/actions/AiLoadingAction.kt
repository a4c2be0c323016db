/*
 * Forwards the page's loading status to the room loading service. It always passes 1 as the first
 * argument, and the status defaults to 0 when absent.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.course_ai.service.IRoomLoadingService
import org.json.JSONObject
import service.ServiceLocator

/**
 * 显示loading状态
 */
@FeAction(name = "aiLoading")
class AiLoadingAction : WebAction() {
    override fun onAction(act: Activity?, json: JSONObject, cb: HybridWebView.ReturnCallback) {
        // Without an activity, no status is shown.
        if (act == null) return
        val status = json.optInt("status")
        val aiLoadingService: IRoomLoadingService = ServiceLocator.getInstance()
            .getService(IRoomLoadingService::class.java)
        aiLoadingService.showStatus(1, status)
    }
}
