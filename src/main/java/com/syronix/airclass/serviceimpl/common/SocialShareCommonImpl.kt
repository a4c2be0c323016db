package com.syronix.airclass.serviceimpl.common

import android.app.Activity
import com.dradenor.router.ServiceFactory
import org.json.JSONObject
import wxapplet.StatParamList
import wxapplet.WxAppletCallback
import wxapplet.WxAppletService

/**
 * Sharing and WeChat jumps that pages ask for. A mini program is opened through the app's
 * WxAppletService; a missing callback hears nothing.
 */
class SocialShareCommonImpl {

    /**
     * params: "userName" (the mini program's original id), "path", "miniprogramType" (0 release,
     * 1 test, 2 preview) and "handlesURLScheme" (0 opens at once, else asks the user first).
     */
    fun openWxMiniProgram(activity: Activity, params: JSONObject, callback: WxAppletCallback?) {
        val service = ServiceFactory.getService(WxAppletService::class.java) ?: return
        val parameters = StatParamList(
            params.optString("userName"),
            params.optString("path"),
            params.optInt("miniprogramType", 0),
            params.optInt("handlesURLScheme", 0)
        )
        service.openWxApplet(parameters, callback ?: object : WxAppletCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, msg: String) {}
        })
    }
}
