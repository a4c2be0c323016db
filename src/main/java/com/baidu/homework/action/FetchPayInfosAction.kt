/*
 * Forwards the page's fetchPayInfos request to the pay-order endpoint, passing the whole incoming
 * JSON on as a string. It turns the network result into an errNo/errStr/data object for the page.
 * Success and failure both reply through the same callback. On success, data is an object holding
 * payInfo; on failure it is an empty array.
 */
package com.baidu.homework.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.Createpayorder
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@FeAction(name = "fetchPayInfos")
class FetchPayInfosAction : WebAction() {
    override fun onAction(activity: Activity, obj: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        val params = obj.toString()
        Net.post(activity, Createpayorder.Input.buildInput(params), object : Net.SuccessListener<Createpayorder?>() {
            override fun onResponse(response: Createpayorder?) {
                val rejson = JSONObject()
                try {
                    rejson.put("errNo", 0);
                    rejson.put("errStr", "success");
                    // org.json drops a key put with a null value, so a null response or payInfo
                    // yields an empty data object.
                    val data = JSONObject().put("payInfo", response?.payInfo)
                    rejson.put("data", data);
                    returnCallback.call(rejson)
                } catch (e: JSONException) {
                    e.printStackTrace();
                }
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                val rejson = JSONObject();
                try {
                    rejson.put("errNo", error.errorCode.errorNo);
                    rejson.put("errStr", error.errorCode.errorInfo);
                    rejson.put("data", JSONArray());
                    returnCallback.call(rejson)
                } catch (e: JSONException) {
                    e.printStackTrace();
                }
            }
        })
    }
}
