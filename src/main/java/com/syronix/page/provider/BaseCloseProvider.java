package com.syronix.page.provider;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShowDialogAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back press on a hybrid page: blocked while the page blocks it; with a back dialog set by the
 * page, asks first (the page hears the button); goes back in the page's history unless the page
 * asked to close at once; else tells the page it closes and finishes the screen.
 */
public class BaseCloseProvider extends AbstractWebProvider implements BackPressedProvider {

    @Override
    public void onBackPressed() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hybridParamsInfo != null) {
            if (hybridParamsInfo.mBlockNavigateBack || hybridParamsInfo.forbidBack) {
                if (webView != null) {
                    webView.callNativeCallback("{\"action_type\":\"navigateBack\",\"data\":\"blocked\"}");
                }
                return;
            }
            if (hybridParamsInfo.isShowBackDialog && hybridParamsInfo.backDialogBean != null) {
                CoreShowDialogAction.showDialog(activity, hybridParamsInfo.backDialogBean,
                        hybridParamsInfo.backDialogCallback, this::close);
                return;
            }
        }
        boolean finishPage = hybridParamsInfo != null && hybridParamsInfo.finishPage;
        if (!finishPage && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        close();
    }

    private void close() {
        notifyClosed();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Tells the page it is closing ({@code {"action_type":"pageClose"}} to its native callback). */
    public void notifyClosed() {
        HybridWebView view = webView;
        if (view == null) {
            return;
        }
        try {
            view.callNativeCallback(new JSONObject().put("action_type", "pageClose").put("data", "").toString());
        } catch (JSONException ignored) {
        }
    }
}
