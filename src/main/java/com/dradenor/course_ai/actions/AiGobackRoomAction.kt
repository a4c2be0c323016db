/*
 * Leaves the live room on the page's request. When directQuit equals 1 the activity finishes at
 * once; otherwise the logout component shows its logout view.
 */
package com.dradenor.course_ai.actions

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ILogoutComponentService
import org.json.JSONObject
import service.ServiceLocator

/**
 * 退出直播间
 */
@FeAction(name = "aiGobackRoom")
class AiGobackRoomAction : WebAction() {

    override fun onAction(act: Activity, json: JSONObject, cb: HybridWebView.ReturnCallback) {
        if (json.has("directQuit") && json.getInt("directQuit") == 1) {
            // h5要求不显示弹窗，直接返回
            act.finish()
            return
        }
        // If the logout component is missing, this call does nothing and the page stays open; cb
        // is never called on any path.
        val service: ILogoutComponentService? = ServiceLocator.getInstance().getService(ILogoutComponentService::class.java)
        service?.showLogoutView()
    }
}
