/*
 * Asks the ImpService found through ServiceProvider for the login ad and passes the service's
 * message back to the caller as JSON. The open, onError and close callbacks all handle the message
 * the same way. An empty message becomes an empty object; any other message is parsed as a JSON
 * object.
 */
package com.syronix.airclass.flutter.action.login

import android.app.Activity
import android.text.TextUtils
import com.falcon_action_center.ReturnCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.imp.ImpService
import org.json.JSONObject
import falconaction.FalconAction

class FalconRequestNewRegisterLoginADAction : FalconAction {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: ReturnCallback) {
        if (PatchProxy.proxy(arrayOf(activity, jsonObject, returnCallback), this, changeQuickRedirect, false, 17301, arrayOf(Activity::class.java, JSONObject::class.java, ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // The three callbacks all build their reply the same way, so the caller can tell them
        // apart only by what the message itself contains.
        ServiceProvider.get<ImpService>(ImpService::class.java).requestLoginAd(object : ImpService.Callback {

            override fun open(msg: String) {
                if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 17303, arrayOf(String::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The emptiness check keeps JSONObject from parsing an empty string. A non-empty
                // message that is not valid JSON makes the constructor throw JSONException.
                returnCallback.respond(if (TextUtils.isEmpty(msg)) JSONObject() else JSONObject(msg))
            }

            override fun onError(msg: String) {
                if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 17304, arrayOf(String::class.java), Void.TYPE).isSupported) {
                    return
                }
                returnCallback.respond(if (TextUtils.isEmpty(msg)) JSONObject() else JSONObject(msg))
            }

            override fun close(msg: String) {
                if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 17302, arrayOf(String::class.java), Void.TYPE).isSupported) {
                    return
                }
                returnCallback.respond(if (TextUtils.isEmpty(msg)) JSONObject() else JSONObject(msg))
            }
        })
    }
}
