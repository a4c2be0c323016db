/*
 * Returns to the page the text held by the MvpKeyBoardPlugin attached to its web view. The plugin
 * is found under the R.id.mvp_show_keyboard_tag view tag, which MvpShowKeyBoard sets on the web
 * view when it first creates a plugin there; the text goes back as a JSON string.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

@FeAction(name = "mvpQueryInputText")
public class MvpGetKeyBoardContent extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17802, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger logger = MvpKeyBoardPlugin.logger;
        logger.e(TAG, " onAction  [ jsonObject: " + jsonObject + " ] ");

        HybridWebView.ReturnCallback returnCallback1 = returnCallback;
        final View webView = returnCallback1.getWebview();

        // Without a web view or a JSON body no reply is sent at all, unlike the empty-content
        // reply below.
        if (webView == null || jsonObject == null) {
            return;
        }

        MvpKeyBoardPlugin plugin = (MvpKeyBoardPlugin) webView.getTag(R.id.mvp_show_keyboard_tag);


        JSONObject result = new JSONObject();
        String content = "";
        // If no plugin is tagged yet, the reply still goes out, as {"content":""}.
        if (plugin != null) {
            content = plugin.getContent();
        }

        result.put("content", content);
        // The reply is passed as the string form of the JSON, not as a JSONObject.
        returnCallback.call(result.toString());
        logger.e(TAG, " getContent  [ content: " + content + " ] ");
    }

    public static final String TAG = "MvpGetContentAction ";
}
