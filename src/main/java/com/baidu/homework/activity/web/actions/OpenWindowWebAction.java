package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "openWindow": opens {@code url} in a new web screen (the calling web view's open-window screen,
 * else LiveCacheHybridActivity), with an optional fixed {@code title}. An app scheme (not
 * http/https) goes to the app that handles it. Answers {@code {"code":0}}; 400 without a url,
 * 404 when nothing can open it. Callers outside a page pass a null callback.
 */
@FeAction(name = "openWindow")
public class OpenWindowWebAction extends WebAction {

    public static final String DEFAULT_WINDOW_CLASS = "com.baidu.homework.activity.live.web.LiveCacheHybridActivity";

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        String url = params == null ? "" : params.optString("url");
        if (activity == null || TextUtils.isEmpty(url)) {
            answer(returnCallback, 400);
            return;
        }
        Intent intent;
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            String windowClass = null;
            if (returnCallback != null && returnCallback.getWebview() != null) {
                windowClass = returnCallback.getWebview().getOpenWindowClassName();
            }
            intent = new Intent();
            intent.setClassName(activity, TextUtils.isEmpty(windowClass) ? DEFAULT_WINDOW_CLASS : windowClass);
            intent.putExtra("inputUrl", url);
            String title = params.optString("title");
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("staticTitle", title);
            }
        }
        try {
            activity.startActivity(intent);
            answer(returnCallback, 0);
        } catch (Exception e) {
            answer(returnCallback, 404);
        }
    }

    private static void answer(HybridWebView.ReturnCallback callback, int code) throws JSONException {
        if (callback != null) {
            callback.call(new JSONObject().put("code", code));
        }
    }
}
