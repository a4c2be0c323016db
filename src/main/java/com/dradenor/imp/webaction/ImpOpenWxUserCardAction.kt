package com.dradenor.imp.webaction

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.tencent.mm.opensdk.modelbiz.OpenWebview
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhilinzhixue.R
import org.json.JSONObject
import wxconfig.WxAppConfig

/**
 * Opens a shopping guide's WeChat card: the page's "url" (the guide's contact link) is shown
 * inside WeChat. Without WeChat the user gets a toast; the page gets no answer either way.
 */
class ImpOpenWxUserCardAction : WebAction() {

    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback?) {
        val url = params.optString("url")
        if (url.isEmpty()) {
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, WxAppConfig.WX_APP_ID)
        api.registerApp(WxAppConfig.WX_APP_ID)
        if (!api.isWXAppInstalled) {
            DialogUtil.showToast(activity.getString(R.string.wx_is_not_installed))
            return
        }
        val request = OpenWebview.Req()
        request.url = url
        api.sendReq(request)
    }
}
