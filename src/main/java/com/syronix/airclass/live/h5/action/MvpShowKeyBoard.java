/*
 * Opens a native input bar for the page's "mvpShowInputBar" call. It builds ConcernPageParams from
 * the request's maxLength, content and placeholder, then either reuses the MvpKeyBoardPlugin
 * stored under R.id.mvp_show_keyboard_tag or creates and stores a new one, and finally shows it
 * with the page's callback and the decor view. MvpGetKeyBoardContent and MvpHideKeyBoard later
 * find the plugin through the same tag.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.keyboard.MvpKeyBoardPlugin;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.RoomCompatibleUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.concern.ui.ConcernPageParams;
import app.concern.ui.ConcernView;
import logging.Logger;

@FeAction(name = "mvpShowInputBar")
public class MvpShowKeyBoard extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17804, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger logger = MvpKeyBoardPlugin.logger;
        logger.e(TAG, "mvpShowInputBar Action [ jsonObject: " + jsonObject + " ] ");

        Window window = activity == null || activity.getWindow() == null ? null : activity.getWindow();
        View rootView = window == null ? null : window.getDecorView();
        // The decor view is required on every path because showForWebView receives it even when a
        // web view exists.
        if (rootView == null || jsonObject == null) {
            return;
        }

        HybridWebView.ReturnCallback returnCallback1 = returnCallback;
        final View webView = returnCallback1.getWebview();
        if (webView == null) {
            logger.e(TAG, "webview == null");
        }

        // optInt and optString give 0 and empty text for missing keys, so a bare request still
        // opens a bar built from those values.
        int maxText = jsonObject.optInt("maxLength");
        String placeHolder = jsonObject.optString("placeholder");
        String content = jsonObject.optString("content");
        // The activity must be a LiveBaseActivity; any other type makes this cast throw before a
        // plugin is looked up.
        ConcernPageParams params = new ConcernPageParams((LiveBaseActivity) activity, maxText, content, 1);
        params.setSubtitle(placeHolder);
        // Without a web view the plugin is looked up on, and tagged to, the decor view.
        MvpKeyBoardPlugin plugin = (MvpKeyBoardPlugin) (webView != null ? webView : rootView).getTag(R.id.mvp_show_keyboard_tag);
        if (plugin == null) {
            logger.e(TAG, "plugin is null, so init ");
            // The ConcernView's hideSelf resolves the room presenter from the activity at the
            // moment it runs and forwards to its media control plugin, doing nothing when no
            // presenter is found.
            final MvpKeyBoardPlugin finalPlugin = new MvpKeyBoardPlugin(params, new ConcernView() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void hideSelf() {
                    if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17805, new Class[0], Void.TYPE).isSupported) {
                        LiveRoomPresenter presenter = RoomCompatibleUtil.getRoomPresenter(activity);
                        if (presenter != null) {
                            presenter.getMediaControlPlugin().hideSelf();
                        }
                    }
                }
            });
            if (webView != null) {
                webView.setTag(R.id.mvp_show_keyboard_tag, finalPlugin);
            } else {
                rootView.setTag(R.id.mvp_show_keyboard_tag, finalPlugin);
            }

            plugin = finalPlugin;

        } else {
            logger.e(TAG, "plugin is not null, so update info ");

            // An existing plugin is kept and only handed the fresh params, so repeated show calls
            // never stack a second plugin under the same view's tag.
            plugin.setHostContext(params);
        }

        logger.e(TAG, "plugin show ");
        plugin.showForWebView(returnCallback, rootView);

    }

    public static final String TAG = "MvpShowKeyBoardAction";
}
