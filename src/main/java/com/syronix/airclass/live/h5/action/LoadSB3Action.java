/*
 * Answers the page's "loadSb3" call with the local unzip path that DownloadPaths gives for a tid,
 * sent back as {"path": ...} through the callback.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.core.download.DownloadPaths;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  加载sb3
 */
@FeAction(name = "loadSb3")
public class LoadSB3Action extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17801, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The "0" default only survives when no JSON is passed; with JSON present, optString
        // returns an empty string for a missing tid.
        String tid = "0";
        if (jsonObject != null) {
            try {
                tid = jsonObject.optString("tid");
            } catch (Exception ex) {
            }
        }
        String resultPath = DownloadPaths.getSb3UnzipPath(tid + "");
        JSONObject result = new JSONObject();
        result.put("path", resultPath);
        // The reply is a JSONObject, not a string, on every path that gets this far.
        returnCallback.call(result);

    }
}
