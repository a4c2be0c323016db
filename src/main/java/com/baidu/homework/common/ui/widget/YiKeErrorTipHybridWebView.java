/*
 * Adds a centered spinner over the page and hides it when the page reports ready. Each action the
 * page sends is looked up by name in HybridActionManager, registered on the inner web view, then
 * handed to the current interceptor to run or skip.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.belvozo.widget.HybridPageListener;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.ErrorTipCacheHybridWebView;

/**
 * The app's page view: error tip, a loading spinner until the page is ready, and the page's
 * actions run through an optional interceptor (HybridPageListener.SkipAction).
 */
public class YiKeErrorTipHybridWebView extends ErrorTipCacheHybridWebView {

    private final ProgressBar loading;
    /**
     * Never null: the setter swaps null for a fresh default, so the action listener can call it
     * without a check.
     */
    private HybridPageListener.SkipAction actionInterceptor = new HybridPageListener.SkipAction();

    public YiKeErrorTipHybridWebView(Context context) {
        this(context, null);
    }

    public YiKeErrorTipHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        addView(loading, lp);
        // Registered in the constructor, so the inner web view must already exist once super
        // returns; an action name with no matching WebAction is ignored.
        getWebView().addActionListener((action, params, callback) -> {
            WebAction webAction = HybridActionManager.getInstance().getWebAction(getWebView(), action);
            if (webAction != null) {
                getWebView().putAction(webAction);
                actionInterceptor.handleAction(webAction, params, callback);
            }
        });
    }

    /** Who runs the page's actions; null restores the default (run them). */
    public void setActionInterceptor(HybridPageListener.SkipAction interceptor) {
        actionInterceptor = interceptor == null ? new HybridPageListener.SkipAction() : interceptor;
    }

    @Override
    protected void onPageReady(boolean success) {
        // The flag is not checked, so the spinner goes away on failure as well as success.
        hideLoadingView();
    }

    public void hideLoadingView() {
        loading.setVisibility(View.GONE);
    }
}
