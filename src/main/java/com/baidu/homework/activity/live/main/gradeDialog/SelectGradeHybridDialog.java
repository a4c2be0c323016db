/*
 * Shows a web page in a dialog fragment and answers the page's action calls with the app's web
 * actions. newInstance keeps the url in the arguments. onCreateDialog builds a new web view, hooks
 * up its actions and loads the url, and onDestroyView releases the view. getWebView is null until
 * onCreateDialog has run.
 */
package com.baidu.homework.activity.live.main.gradeDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web grade chooser: the categories' grade page in a dialog. The page's calls go to the
 * app's actions (choosing the grade is one of them) with the page's activity.
 */
public class SelectGradeHybridDialog extends DialogFragment {
    public static final String KEY_URL = "url";

    private CacheHybridWebView webView;

    public static SelectGradeHybridDialog newInstance(String url) {
        SelectGradeHybridDialog dialog = new SelectGradeHybridDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so the url survives the fragment being recreated.
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    public String getUrl() {
        // Empty when the fragment was made without newInstance and has no arguments.
        return getArguments() == null ? "" : getArguments().getString(KEY_URL, "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        FrameLayout root = new FrameLayout(requireActivity());
        webView = new CacheHybridWebView(requireActivity());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, HybridWebView.ReturnCallback callback) {
                // An action the manager does not know, or a fragment no longer attached, is
                // dropped with no answer to the page.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
                Activity activity = getActivity();
                if (webAction == null || activity == null) {
                    return;
                }
                try {
                    webAction.onAction(activity, params, callback);
                } catch (JSONException e) {
                    // A JSON error is answered to the page with code -1 and the exception's
                    // message, instead of escaping the web view's callback.
                    callback.call(HybridWebView.errorAnswer(-1, e.getMessage()));
                }
            }
        });
        dialog.setContentView(root);
        webView.loadUrl(getUrl());
        return dialog;
    }

    public HybridWebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Releases the web view together with the fragment's views.
            webView.release();
        }
        super.onDestroyView();
    }
}
