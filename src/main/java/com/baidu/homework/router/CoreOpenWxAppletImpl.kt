/*
 * Launches a WeChat mini program for a router service. init stores the Context, and openWxApplet
 * builds a WeChat API handle from it, so init must run before any open request. When WeChat is
 * missing, it shows a toast and reports error -5 through the callback. Otherwise, depending on
 * handlesURLScheme, it opens the mini program directly or only after the user confirms a hint
 * dialog.
 */
package com.baidu.homework.router

import android.content.Context
import com.baidu.homework.common.dialog.OpenOtherAppHintDialog
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dradenor.router.IService
import com.dradenor.router.annotation.ServiceImpl
import org.json.JSONException
import org.json.JSONObject
import wxconfig.WxAppConfig
import wxapplet.StatParamList
import wxapplet.WxAppletCallback
import wxapplet.WxAppletService

@ServiceImpl(WxAppletService::class)
class CoreOpenWxAppletImpl : WxAppletService, IService {

    /**
     * Set only by init. openWxApplet reads it, so calling openWxApplet before init throws the
     * language's uninitialized-lateinit exception.
     */
    private lateinit var context: Context

    override fun init(con: Context) {
        this.context = con
    }

    override fun openWxApplet(parameters: StatParamList, callback: WxAppletCallback) {
        context.let {
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(it, WxAppConfig.WX_APP_ID)
            if (!iwxapi.isWXAppInstalled()) {
                DialogUtil.showToast("您还没有安装微信")
                callback.onError(-5,"WxNotInstalled")
                return
            }
            val handlesUrlScheme = parameters.handlesURLScheme
            // Zero opens the mini program immediately. Any other value, e.g. 1, goes through the
            // confirmation dialog and is copied into the dialog's parameters.
            if (handlesUrlScheme == 0) {
                openWXLaunchMini(iwxapi, parameters, callback)
            } else {
                //需要弹框
                val hintParams = JSONObject()
                try {
                    hintParams.putOpt("from", 3)
                    hintParams.putOpt("handlesURLScheme", handlesUrlScheme)
                } catch (e: JSONException) {
                    // A failed put only loses that key; the dialog is still shown with whatever
                    // hintParams already holds.
                    e.printStackTrace()
                }
                OpenOtherAppHintDialog.showDialog(
                    this.context,
                    hintParams,
                    object : OpenOtherAppHintDialog.ClinkListener {
                        override fun onConfirm() {
                            openWXLaunchMini(iwxapi, parameters, callback)
                        }

                        // Cancelling does nothing, so this path sends the callback neither a
                        // success nor an error.
                        override fun onCancel() {
                        }
                    })
            }

        }

    }

}
