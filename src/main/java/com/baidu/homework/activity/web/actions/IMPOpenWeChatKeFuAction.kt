/*
 * Handles the page action "imp_openWxkf" by first showing a hint dialog about leaving for another
 * app, and opens a WeChat customer service chat only when the user confirms. On confirm it reads
 * corpId and kfUrl from the same params, creates a WeChat SDK API object for the configured app
 * id, registers it and sends an open-chat request. If WeChat is not installed a toast is shown
 * instead. If its supported API level is below the threshold, nothing happens. Cancelling does
 * nothing, and returnCallback is never called.
 */
package com.baidu.homework.activity.web.actions

import android.app.Activity
import com.baidu.homework.common.dialog.OpenOtherAppHintDialog
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhilinzhixue.R
import com.dradenor.annotation.FeAction
import wxconfig.WxAppConfig as ActivityNavigator
import org.json.JSONObject

@FeAction(name = "imp_openWxkf")
class IMPOpenWeChatKeFuAction : WebAction() {

    companion object {
        private const val INPUT_CORP_ID = "corpId"
        private const val INPUT_KF_URL = "kfUrl"
    }

    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        // The field is written into params before showDialog receives them, so the dialog sees it
        // together with the page's own fields.
        params.put("from", 4)
        OpenOtherAppHintDialog.showDialog(activity, params, object : OpenOtherAppHintDialog.ClinkListener {
            override fun onConfirm() {
                if (params != null && activity != null) {
                    val corpId = params.optString(INPUT_CORP_ID)
                    // Missing keys are not rejected here; whatever optString returns is put into
                    // the request as is.
                    val kfUrl = params.optString(INPUT_KF_URL)
                    val appId = ActivityNavigator.INPUT_AIRCLASS_WX_APPID
                    val api: IWXAPI = WXAPIFactory.createWXAPI(activity, appId)
                    api.registerApp(appId)
                    if (!api.isWXAppInstalled) {
                        DialogUtil.showToast(activity.getString(R.string.wx_is_not_installed))
                        return
                    }
                    // WeChat must be new enough to open a customer service chat
                    if (api.wxAppSupportAPI >= 671090490) {
                        val request = WXOpenCustomerServiceChat.Req()
                        request.corpId = corpId
                        request.url = kfUrl
                        api.sendReq(request)
                    }
                }
            }

            override fun onCancel() {}

        })
    }
}
