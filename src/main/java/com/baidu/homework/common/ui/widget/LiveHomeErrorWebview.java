package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.syronix.widget.ErrorTipCacheHybridWebView;

/**
 * The web page of a home tab: a cached web view with the error tip, and a loading cover that
 * stays over the page until the page says it is ready (an action of its own) or the load ends.
 */
public class LiveHomeErrorWebview extends ErrorTipCacheHybridWebView {

    /** Runs once the inner web view exists. */
    public interface WebViewCreateListener {
        void onWebViewCreated();
    }

    /** true: the page's URL is loaded as given; false: it is built into a full page URL first. */
    public boolean useNew = false;

    private final TextView loadingView;

    public LiveHomeErrorWebview(Context context) {
        this(context, null);
    }

    public LiveHomeErrorWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new TextView(context);
        loadingView.setText("加载中…");
        loadingView.setTextColor(Color.parseColor("#666666"));
        loadingView.setBackgroundColor(Color.WHITE);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The web view is made with this view, so the listener runs at once. */
    public void setWebViewCreateListener(WebViewCreateListener listener) {
        if (listener != null) {
            listener.onWebViewCreated();
        }
    }

    @Override
    public void loadUrl(String url) {
        showLoadingView();
        super.loadUrl(url);
    }

    @Override
    protected void onPageReady(boolean success) {
        hideLoadingView();
    }

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    public boolean isLoadingViewShowing() {
        return loadingView.getVisibility() == VISIBLE;
    }

    /** Calls the page's function command with data. */
    public void runJsCommand(String command, String data) {
        if (getWebView() != null) {
            getWebView().runJsCommand(command, data);
        }
    }

    public void onResume() {
        if (getWebView() != null) {
            getWebView().onResume();
        }
    }

    public void onPause() {
        if (getWebView() != null) {
            getWebView().onPause();
        }
    }
}
