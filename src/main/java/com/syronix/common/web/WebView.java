package com.syronix.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

/**
 * A web view that hides which kernel renders the page. This build has only the system kernel: an
 * {@link android.webkit.WebView} filling this layout. Callers talk to this class, its
 * {@link WebSettings}, {@link WebViewClient} and {@link WebChromeClient}.
 */
public class WebView extends FrameLayout {

    protected final android.webkit.WebView systemWebView;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        systemWebView = new KernelWebView(context, this);
        addView(systemWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(systemWebView.getSettings());
        systemWebView.setWebViewClient(new KernelClient(this));
        systemWebView.setWebChromeClient(new SystemChromeClient());
    }

    /**
     * @param isX5Kit asks for the X5 kernel; it is not part of this build, so the system kernel
     *                serves either way.
     */
    public WebView(Context context, boolean isX5Kit) {
        this(context, (AttributeSet) null);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** The system kernel view, or null when another kernel renders the page. */
    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    /** The view that renders the page. */
    public View getView() {
        return systemWebView;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void postUrl(String url, byte[] postData) {
        systemWebView.postUrl(url, postData);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        systemWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void reload() {
        systemWebView.reload();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public void clearHistory() {
        systemWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        systemWebView.clearCache(includeDiskFiles);
    }

    public void setInitialScale(int scaleInPercent) {
        systemWebView.setInitialScale(scaleInPercent);
    }

    public void onResume() {
        systemWebView.onResume();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (systemWebView != null) {
            systemWebView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (systemWebView != null) {
            systemWebView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        systemWebView.setBackgroundColor(color);
    }

    /** Takes the kernel view out of the layout and frees it; the view can't load pages after. */
    public void destroy() {
        webViewClient = null;
        webChromeClient = null;
        removeView(systemWebView);
        systemWebView.destroy();
    }

    /**
     * Called by the kernel before it loads a URL. Subclasses see the URL first (the bridge reads
     * its calls here); then the client set by setWebViewClient decides.
     */
    protected boolean onOverrideUrlLoading(String url) {
        return webViewClient != null && webViewClient.shouldOverrideUrlLoading(this, url);
    }

    protected void onPageStarted(String url, Bitmap favicon) {
        if (webViewClient != null) {
            webViewClient.onPageStarted(this, url, favicon);
        }
    }

    protected void onPageFinished(String url) {
        if (webViewClient != null) {
            webViewClient.onPageFinished(this, url);
        }
    }

    protected void onReceivedError(int errorCode, String description, String failingUrl) {
        if (webViewClient != null) {
            webViewClient.onReceivedError(this, errorCode, description, failingUrl);
        }
    }

    protected void onProgressChanged(int newProgress) {
        if (webChromeClient != null) {
            webChromeClient.onProgressChanged(this, newProgress);
        }
    }

    protected void onReceivedTitle(String title) {
        if (webChromeClient != null) {
            webChromeClient.onReceivedTitle(this, title);
        }
    }

    /** The page was scrolled past an edge (clampedX/Y: the edge was hit on that axis). */
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }

    /**
     * The kernel's render process is gone.
     *
     * @return true when handled (the app keeps running); false lets the kernel end the app.
     */
    protected boolean onRenderProcessGone(boolean didCrash) {
        return false;
    }

    /**
     * Called when the page asks for a file (input type=file).
     *
     * @return true when the request was taken and filePathCallback will be answered.
     */
    protected boolean onShowFileChooser(ValueCallback<android.net.Uri[]> filePathCallback, String[] acceptTypes) {
        return false;
    }

    /**
     * The client set on the system kernel view: it hands each event to the owning WebView.
     * Wrappers that replace the kernel client extend this one so the bridge keeps working.
     */
    public static class KernelClient extends android.webkit.WebViewClient {
        protected final WebView owner;

        public KernelClient(WebView owner) {
            this.owner = owner;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return owner.onOverrideUrlLoading(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return owner.onOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            owner.onPageStarted(url, favicon);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
            return owner.onRenderProcessGone(detail != null && detail.didCrash());
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            owner.onPageFinished(url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                owner.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }
    }

    /** The system kernel view; it reports over-scrolls to its owner. */
    private static class KernelWebView extends android.webkit.WebView {
        private final WebView owner;

        KernelWebView(Context context, WebView owner) {
            super(context);
            this.owner = owner;
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            owner.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    private class SystemChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            WebView.this.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            WebView.this.onReceivedTitle(title);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<android.net.Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return WebView.this.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes());
        }
    }
}
