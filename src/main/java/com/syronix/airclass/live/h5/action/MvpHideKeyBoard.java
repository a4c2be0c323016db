/*
 * Handles the page's "mvpHideInputBar" call by releasing the MvpKeyBoardPlugin that
 * MvpShowKeyBoard stored under R.id.mvp_show_keyboard_tag. It looks on the calling web view first
 * and on the activity's decor view only when there is no web view, which matches where the show
 * action places the plugin.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.view.View;
import android.view.Window;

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

@FeAction(name = "mvpHideInputBar")
public class MvpHideKeyBoard extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17803, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger logger = MvpKeyBoardPlugin.logger;
        logger.e(TAG, "mvpHideInputBar Action [ jsonObject: " + jsonObject + " ] ");

        // Both a decor view and a JSON body are required, even though the web view path below
        // never touches the decor view.
        Window window = activity == null || activity.getWindow() == null ? null : activity.getWindow();
        View rootView = window == null ? null : window.getDecorView();
        if (rootView == null || jsonObject == null) {
            return;
        }

        HybridWebView.ReturnCallback returnCallback1 = returnCallback;
        final View webView = returnCallback1.getWebview();
        if (webView == null) {
            logger.e(TAG, "webview == null");
        }

        if (webView != null) {
            // On the web view path the tag stays in place after release, so a later show call
            // finds and reuses this same plugin through setHostContext.
            MvpKeyBoardPlugin plugin = (MvpKeyBoardPlugin) webView.getTag(R.id.mvp_show_keyboard_tag);
            if (plugin != null) {
                logger.e(TAG, "plugin hide ");
                plugin.release();
            }

        } else {
            MvpKeyBoardPlugin plugin = (MvpKeyBoardPlugin) rootView.getTag(R.id.mvp_show_keyboard_tag);
            if (plugin != null) {
                logger.e(TAG, "plugin hide ");
                plugin.release();
                // The decor view tag is cleared, so the next show call without a web view builds a
                // new plugin.
                rootView.setTag(R.id.mvp_show_keyboard_tag, null);
            }
        }
    }

    public static final String TAG = "MvpHideKeyBoardAction";
}
