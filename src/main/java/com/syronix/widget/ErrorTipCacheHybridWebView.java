/*
 * Wraps a CacheHybridWebView in a frame with a full-size tip view stacked over it. A page status
 * adapter tracks whether the current load failed: it shows the tip on an error and hides it on a
 * clean finish. loadUrl and reload hide the tip before loading again, so a retry starts from a
 * clear screen. Subclasses hear each load's outcome through onPageReady.
 */
package com.syronix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

/**
 * A cached web view in a frame that shows an error tip over the page when it fails to load;
 * tapping the tip loads the page again.
 */
public class ErrorTipCacheHybridWebView extends FrameLayout {

    private final CacheHybridWebView webView;
    private final TextView errorTip;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so it covers only the current load;
     * onPageFinished reads it to decide the outcome.
     */
    private boolean failed;

    public ErrorTipCacheHybridWebView(Context context) {
        this(context, null);
    }

    public ErrorTipCacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CacheHybridWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorTip = new TextView(context);
        errorTip.setText("加载失败，点击重试");
        errorTip.setTextColor(Color.parseColor("#666666"));
        errorTip.setBackgroundColor(Color.WHITE);
        errorTip.setGravity(Gravity.CENTER);
        errorTip.setVisibility(GONE);
        errorTip.setOnClickListener(v -> reload());
        // Added after the web view, so the tip draws above the page in the frame and takes the
        // taps while it is visible.
        addView(errorTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setErrorPageStatusListenerAdapter(new HybridWebView.PageStatusAdapter() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) {
                    errorTip.setVisibility(GONE);
                }
                // Runs on every finish, success or not; when failed is true the tip stays visible
                // and success is false.
                onPageReady(!failed);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                errorTip.setVisibility(VISIBLE);
            }
        });
    }

    /** Called when a load ends; success false when the error tip shows. */
    protected void onPageReady(boolean success) {
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    /** True while the error tip shows. */
    public boolean isShowingError() {
        // Reads the tip's visibility, not the failed flag, so it turns false right after loadUrl
        // or reload, before the new load has ended.
        return errorTip.getVisibility() == View.VISIBLE;
    }

    public void loadUrl(String url) {
        errorTip.setVisibility(GONE);
        webView.loadUrl(url);
    }

    public void reload() {
        errorTip.setVisibility(GONE);
        webView.reload();
    }
}
