package com.syronix.action.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that works on the page that hosts the web view (title bar, window, share button):
 * a hybrid page fragment calls {@link #onAction(Fragment, Activity, JSONObject,
 * HybridWebView.ReturnCallback)} with itself. Called without a page, the action gets a null
 * fragment.
 */
public abstract class BaseHybridPageAction extends WebAction {

    public abstract void onAction(Fragment page, Activity activity, JSONObject params,
                                  HybridWebView.ReturnCallback returnCallback) throws JSONException;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        onAction(null, activity, params, returnCallback);
    }
}
