/*
 * Opens a WeChat customer-service chat through the WeChat open SDK. It creates and registers an
 * IWXAPI for a configured app id and shows a toast if WeChat is not installed. Only when the
 * installed WeChat reports an API level at or above a fixed threshold does it send a
 * WXOpenCustomerServiceChat request built from corpId and kfUrl in the params. Any exception is
 * printed and swallowed.
 */
package com.baidu.homework.router.utils

import android.app.Activity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhilinzhixue.R
import org.json.JSONObject
import wxconfig.WxAppConfig as ActivityNavigator

//微信客服
object WeChatKeFuUtil {

    @JvmStatic
    fun open(activity: Activity?, params: JSONObject){
        // A null activity returns at once, since both the SDK call and the toast need it as a
        // context.
        activity?:return
        try {
            val corpId = params.optString("corpId")
            val kfUrl = params.optString("kfUrl")

            //企业微信客服三方合见微信v2 APP Id
            val mAppId = ActivityNavigator.INPUT_AIRCLASS_WX_APPID

            //  通过AppId获取 IWXAPI
            val api: IWXAPI = WXAPIFactory.createWXAPI(activity, mAppId)
            // 注册AppId
            val registerRet = api.registerApp(mAppId)
            //判断是否安装微信
            if (!api.isWXAppInstalled) {
                DialogUtil.showToast(activity.getString(R.string.wx_is_not_installed));
                return
            }
            //判断微信是否支持客服入口
            val supportApi = api.wxAppSupportAPI
            // Below this threshold nothing more happens and the user gets no message.
            if (supportApi >= 0x2800073A) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = corpId // 企业ID, kf.weixin.qq.com后台「我的」->「客服基本信息」->「企业ID」查询。注意swan_adver_open和kf.qq.com基本信息中没有
                req.url = kfUrl // 您在kf.qq.com|kf.weixin.qq.com配置的个人「会话承载URL」（非「小程序」「公众号」承载方式）。
                api.sendReq(req)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
