package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a web page can call through the bridge. Subclasses carry
 * {@code @FeAction(name = "...")} and answer the page through the ReturnCallback.
 */
public abstract class WebAction {
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_REQUEST_CODE =
            new java.util.concurrent.atomic.AtomicInteger(0x5700);

    /** A request code of its own for an action that starts a screen for a result. */
    public static int generateRequestCode() {
        return NEXT_REQUEST_CODE.getAndIncrement();
    }

    /**
     * When true, a host that keeps this action also forwards activity results to it.
     */
    public boolean isNeedOnActiviyResult = false;

    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException;

    /**
     * Called for activity results while the action is registered on the web view
     * (HybridWebView.putAction). Default: nothing to do.
     */
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }
}
