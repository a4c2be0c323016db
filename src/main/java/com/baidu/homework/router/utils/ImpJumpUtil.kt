/*
 * Routes outbound jumps described by a JSON parameter object. Each entry point reads on/off
 * switches from the params, and missing keys count as 1. When the switches it checks are all 1, it
 * shows ThirdPartyJumpDialog and passes the real jump as the dialog's callback; otherwise it runs
 * the jump at once. The jump itself is handed to OpenWindowWebAction, ImpOpenWxUserCardAction or
 * WeChatKeFuUtil.open. jumpOpenWindowWithDialog and jumpWxKF print and swallow any exception,
 * while jumpOpenWxHK lets exceptions reach its caller.
 */
package com.baidu.homework.router.utils

import android.app.Activity
import com.baidu.homework.activity.web.actions.OpenWindowWebAction
import com.dradenor.imp.webaction.ImpOpenWxUserCardAction
import org.json.JSONException
import org.json.JSONObject
import app.callback.ThirdPartyJumpDialog

//交互跳转
object ImpJumpUtil {

    /**
     * Param key for a boolean that jumpWxKF reads with a default of true, so a missing value
     * chooses WeChatKeFuUtil.open over the web fallback.
     */
    const val INPUT_IS_FAST = "isFast"

    /**
     * WeChatKeFuUtil.open reads these same key strings as literals, so changing a value here alone
     * would make the two files read different keys.
     */
    const val INPUT_KF_URL = "kfUrl"
    const val INPUT_CORP_ID = "corpId"

    /**
     * 第三方跳转前置判断弹窗
     * @param params 跳转参数
     */
    fun jumpOpenWindowWithDialog(activity: Activity, params: JSONObject) {
        try {
            val feSwitch = params.optInt("feSwitch",1) //0:关 1:开
            val handleScheme = params.optInt(ThirdPartyJumpDialog.HANDLE_SCHEME,1) //0:关 1:开

            // The dialog appears only when both values are exactly 1, and any other number counts
            // as off. For example, feSwitch 0 with handleScheme 1 opens directly.
            if (feSwitch == 1 && handleScheme == 1){//满足弹窗条件
                // The open action runs in the callback given to launch rather than right away, so
                // it is left to the dialog to trigger.
                ThirdPartyJumpDialog.launch(activity, ThirdPartyJumpDialog.WX_MINI_SCHEME) {
                    //直接调用open
                    OpenWindowWebAction().onAction(activity, params,null)
                }
            }else{
                //直接调用open
                OpenWindowWebAction().onAction(activity, params,null)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 外跳微信导购
     */
    @Throws(JSONException::class)
    fun jumpOpenWxHK(activity: Activity, params: JSONObject){
        // This uses the same switch rule as jumpOpenWindowWithDialog but has no try/catch, so
        // anything thrown here reaches the caller, in line with the @Throws declaration.
        val feSwitch = params.optInt("feSwitch",1) //0:关 1:开
        val handleScheme = params.optInt(ThirdPartyJumpDialog.HANDLE_SCHEME,1) //0:关 1:开

        if (feSwitch == 1 && handleScheme == 1){
            ThirdPartyJumpDialog.launch(activity, ThirdPartyJumpDialog.WX_MINI_SCHEME) {
                ImpOpenWxUserCardAction().onAction(activity, params,null)
            }
        }else{
            ImpOpenWxUserCardAction().onAction(activity, params,null)
        }
    }

    /**
     * 外跳微信客服
     * @param params 外跳参数
     */
    fun jumpWxKF(activity: Activity, params: JSONObject) {
        try {
            val corpId = params.optString(INPUT_CORP_ID)
            val kfUrl = params.optString(INPUT_KF_URL)
            val url = params.optString("url")
            //是否走快捷通路的判断
            val isFastPath = params.optBoolean(INPUT_IS_FAST,true)

            // This reads HANDLES_URL_SCHEME, a different key from the HANDLE_SCHEME read just
            // below, and both must be 1 for the dialog branch.
            val handleScheme = params.optInt(ThirdPartyJumpDialog.HANDLES_URL_SCHEME,1)   //0:关 1:开
            //特殊url下是否走scheme拉端的开关
            val handleWbGuideScheme = params.optInt(ThirdPartyJumpDialog.HANDLE_SCHEME,1)    //0:关 1:开

            if (handleScheme == 1 && handleWbGuideScheme == 1){ //特殊url走scheme拉起直接进快捷通路
                // launchWithFrom also receives the FLOW_POND_KEY value from params, which
                // optString turns into an empty string when the key is absent.
                ThirdPartyJumpDialog.launchWithFrom(
                    activity,
                    ThirdPartyJumpDialog.WX_MINI_SCHEME,
                    params.optString(ThirdPartyJumpDialog.FLOW_POND_KEY),
                ) {
                    //快捷通路
                    if (isFastPath){
                        //二方微信客服路径
                        WeChatKeFuUtil.open(activity, params)
                    }else {
                        //拉微信开关关闭时走以前的路径
                        val tempJson = JSONObject()
                        // The fallback builds a fresh object holding only url, so corpId, kfUrl
                        // and the switches are not passed on to OpenWindowWebAction.
                        tempJson.put("url", url)
                        OpenWindowWebAction().onAction(activity, tempJson, null)
                    }
                }
            }else{
                //快捷通路
                if (isFastPath){
                    //二方微信客服路径
                    WeChatKeFuUtil.open(activity, params)
                }else {
                    //拉微信开关关闭时走以前的路径
                    val tempJson = JSONObject()
                    tempJson.put("url", url)
                    OpenWindowWebAction().onAction(activity, tempJson, null)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
