/*
 * Answers the sqQueryInputContent command by calling getContent on the keyboard plugin attached to
 * the calling web view. The plugin is stored as a view tag under R.id.show_keyboard_tag by the
 * sqShowKeyBoard action. This command therefore does nothing until the keyboard has been shown on
 * that same web view at least once.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.keyboard.KeyBoardPlugin;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

@FeAction(name = "sqQueryInputContent")
public class LiveBaseGetKeyBoardContent extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17791, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("test LiveBaseGetKeyBoardContent  [ jsonObject: " + params + " ] ");
        View webView = callback.getWebview();
        // The web view comes from the callback, so the plugin found is the one bound to the page
        // that sent the command.
        if (webView == null || params == null) {
            return;
        }

        KeyBoardPlugin plugin = (KeyBoardPlugin) webView.getTag(R.id.show_keyboard_tag);
        // No tag means no keyboard was created for this web view yet, and the request is dropped.
        if (plugin == null) {
            return;
        }

        plugin.getContent();
    }
}
