/*
 * Handles the groupPkShowGuid call from the web page. It looks up IGroupPkComponentService through
 * ServiceLocator, calls onPkQuestion on it if found, and replies to the page with success true. If
 * anything throws, it replies with success false and the exception message, so the page always
 * gets exactly one reply.
 */
package com.dradenor.yike.mvp.plugin.group_pk.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.IGroupPkComponentService
import org.json.JSONObject
import service.ServiceLocator

/**
 * groupPkShowGuid — 通知小队 PK 组件服务处理 PK 题，并向前端回传执行结果。
 */
@FeAction(name = "groupPkShowGuid")
class GroupPkShowGuidAction : WebAction() {

    override fun onAction(
        activity: Activity,
        params: JSONObject,
        returnCallback: HybridWebView.ReturnCallback
    ) {
        GroupPkLog.i("groupPkShowGuid action invoked, params=$params")
        try {
            val service = ServiceLocator.getInstance().getService(IGroupPkComponentService::class.java)
            GroupPkLog.i("groupPkShowGuid action dispatch, hasService=${service != null}")
            // A null service is skipped without error, and the reply below still reports success.
            service?.onPkQuestion()

            val response = JSONObject()
            response.put("success", true)
            returnCallback.call(response)
            GroupPkLog.i("groupPkShowGuid action success")
        } catch (e: Exception) {
            GroupPkLog.e("groupPkShowGuid action failed", e)
            val response = JSONObject()
            response.put("success", false)
            // With org.json, putting a null value removes the key, so "error" is absent when the
            // exception has no message.
            response.put("error", e.message)
            returnCallback.call(response)
        }
    }
}
