package com.baidu.homework.router

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import wxapplet.StatParamList
import wxapplet.WxAppletCallback

/**
 * Asks WeChat to open the mini program; the callback hears whether WeChat took the request.
 */
internal fun openWXLaunchMini(iwxapi: IWXAPI, parameters: StatParamList, callback: WxAppletCallback) {
    val req = WXLaunchMiniProgram.Req()
    req.userName = parameters.userName
    if (parameters.path.isNotEmpty()) {
        req.path = parameters.path
    }
    req.miniprogramType = parameters.miniprogramType
    if (iwxapi.sendReq(req)) {
        callback.onSuccess()
    } else {
        callback.onError(-1, "SendReqFailed")
    }
}
