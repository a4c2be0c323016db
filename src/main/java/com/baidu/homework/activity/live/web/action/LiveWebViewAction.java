/*
 * Answers a web-page request by sending back a new JSON object that holds the shared
 * AdRequester.commonData under the key classCommonData. The incoming data is ignored.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import adrequest.AdRequester;

public class LiveWebViewAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ReturnCallback returnCallBack) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, data, returnCallBack}, this, changeQuickRedirect, false, 3372, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key. A null commonData therefore
            // produces an empty object rather than an error.
            jsonObject.put("classCommonData", AdRequester.commonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs even when put threw, in which case the page receives an empty object.
        returnCallBack.call(jsonObject);
    }
}
