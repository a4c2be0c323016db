/*
 * Wraps the page client of a hybrid web view when it runs on the platform's built-in WebView
 * engine, and holds a shared error reporter and logger for web view monitoring.
 */
package app.webview;

import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.web.WebViewClient;

import p1111pW1.HybridPageCleaner;

import stat.ErrorCode2;
import stat.EventReporter;
import logging.Logger;

public class WebViewHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ErrorCode2 renderGoneReporter = new ErrorCode2("WebView的Render进程挂了", "YK_N422_WEBVIEW_GONE", EventReporter.INSTANCE);

    public static Logger webViewLogger = new Logger("webViewWatcher", true);

    /**
     * 为系统内核的WebView设置包装后的WebViewClient
     */
    public void hookClient(HybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 3399,
                new Class[]{HybridWebView.class}, void.class).isSupported) {
            return;
        }
        if (webView == null)
            return;

        // The current client is read before replacement so HybridPageCleaner receives it together
        // with the hybrid view.
        WebViewClient webViewClient = webView.getWebViewClient();

        WebView systemWebView = webView.getSystemWebView();
        // With no system WebView, nothing is logged or replaced.
        if (systemWebView != null) {
            webViewLogger.e("system", "system原生内核");
            systemWebView.setWebViewClient(new HybridPageCleaner(webView, webViewClient));
        }
    }
}
