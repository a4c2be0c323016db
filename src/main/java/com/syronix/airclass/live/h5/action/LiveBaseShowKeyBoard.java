/*
 * Shows a text input keyboard over the calling web view for the sqShowKeyBoard command. It builds
 * ConcernPageParams from maxWordNum, maxVisibleLines and content. It then reuses the
 * KeyBoardPlugin cached as a tag on the web view, or creates and caches one on first use. This
 * keeps one plugin per web view, which LiveBaseGetKeyBoardContent later finds under the same tag.
 * A reused plugin gets the new parameters before it is shown.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.keyboard.KeyBoardPlugin;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.RoomCompatibleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

import app.concern.ui.ConcernPageParams;

import app.concern.ui.ConcernView;

@FeAction(name = "sqShowKeyBoard")
public class LiveBaseShowKeyBoard extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 17792, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("test LiveBaseShowKeyBoard  [ jsonObject: " + params + " ] ");
        final WebView webView = callback.getWebview();
        if (webView == null || params == null)
            return;

        // optInt gives 0 for a missing maxWordNum or maxVisibleLines, and optString gives an empty
        // string for missing content. These values reach the plugin unchanged.
        int maxWordNum = params.optInt("maxWordNum");

        int maxVisibleCount = params.optInt("maxVisibleLines");
        String content = params.optString("content");

        // The host is cast to LiveBaseActivity, so any other host type throws ClassCastException
        // here, before the plugin is touched.
        ConcernPageParams concernPageParams = new ConcernPageParams((LiveBaseActivity) activity, maxWordNum, content, maxVisibleCount);
        KeyBoardPlugin plugin = (KeyBoardPlugin) webView.getTag(R.id.show_keyboard_tag);
        if (plugin == null) {
            DebugLogger.log("test LiveBaseShowKeyBoard plugin is null init ");
            //加载plugin
            plugin = new KeyBoardPlugin(concernPageParams, new ConcernView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void hideSelf() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17793, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveRoomPresenter presenter = RoomCompatibleUtil.getRoomPresenter(activity);
                    if (presenter != null) {
                        presenter.getMediaControlPlugin().hideSelf();
                    }
                }
            });
            // Caching the plugin on the web view sends later calls to the else branch and lets
            // sqQueryInputContent find it.
            webView.setTag(R.id.show_keyboard_tag, plugin);
        } else {
            // An existing plugin gets the fresh limits and content, so each show reflects the
            // current command.
            plugin.setHostContext(concernPageParams);
        }

        DebugLogger.log("test LiveBaseShowKeyBoard plugin show ");
        plugin.showForWebView(webView);
    }
}
