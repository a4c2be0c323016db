package com.syronix.common.web;

import android.graphics.Bitmap;

/**
 * Page-load callbacks of a {@link WebView}, independent of the kernel under it. The defaults do
 * nothing and let the web view load every URL itself.
 */
public class WebViewClient {

    /** @return true when the URL was handled here and the web view must not load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
