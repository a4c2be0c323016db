package com.syronix.common.web;

/**
 * Browser-chrome callbacks of a {@link WebView} (progress and title), independent of the kernel.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
