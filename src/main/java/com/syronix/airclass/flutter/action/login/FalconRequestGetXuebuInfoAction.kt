/*
 * Asks the server for a category list through AdRequester and turns the reply into a JSON object
 * for the caller. The request input is built with the arguments (1, 0). On success the reply holds
 * "cateTitle" and, when GradeHelper.buildCateList returns a list, a "xuebuList" array. A network
 * error is answered with an empty JSON object. Each method first checks the Robust PatchProxy and
 * returns at once when the proxy reports the call as handled.
 */
package com.syronix.airclass.flutter.action.login

import android.app.Activity
import com.baidu.homework.activity.live.main.gradeDialog.GradeHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.GoodsGetskucate
import com.falcon_action_center.ReturnCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.gson.GsonUtils
import org.json.JSONArray
import org.json.JSONObject
import adrequest.AdRequester
import falconaction.FalconAction

class FalconRequestGetXuebuInfoAction : FalconAction {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: ReturnCallback) {
        if (PatchProxy.proxy(arrayOf(activity, jsonObject, returnCallback), this, changeQuickRedirect, false, 17297, arrayOf(Activity::class.java, JSONObject::class.java, ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // The success listener and the error listener both end by calling respond, so the caller
        // gets a reply on either outcome.
        AdRequester.request(activity, GoodsGetskucate.Input.buildInput(1, 0), object : Net.SuccessListener<GoodsGetskucate>() {

            override fun onResponse(getskucate: GoodsGetskucate) {
                if (PatchProxy.proxy(arrayOf(getskucate), this, changeQuickRedirect, false, 17298, arrayOf(GoodsGetskucate::class.java), Void.TYPE).isSupported) {
                    return
                }
                val data = JSONObject()
                data.put("cateTitle", getskucate.cateTitle)
                // buildCateList can return null. In that case the "xuebuList" key is left out and
                // only "cateTitle" is sent.
                val cate = GradeHelper.buildCateList(getskucate)
                if (cate != null) {
                    // Gson writes the list as a JSON string, which is then parsed back into a
                    // JSONArray. This nests it as a real array and not as a quoted string.
                    data.put("xuebuList", JSONArray(GsonUtils.toJson(cate.xuebuList)))
                }
                returnCallback.respond(data)
            }
        }, object : Net.ErrorListener() {

            override fun onErrorResponse(e: NetError) {
                if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 17300, arrayOf(NetError::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The error reply carries neither "cateTitle" nor "xuebuList".
                returnCallback.respond(JSONObject())
            }
        })
    }
}
