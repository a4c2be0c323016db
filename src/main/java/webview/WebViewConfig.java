package webview;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebSettings;

/**
 * The common setup of an app web view, and the hybrid-core switch: with the switch at 1 the page
 * may call the page actions (title bar, window, share: the BaseHybridPageAction family); at 0
 * only plain actions. Callers name the same setup differently (configure, apply, applyTo, ...);
 * all of them run {@link #configure(HybridWebView, int)}.
 */
public class WebViewConfig {

    /** Path sent as Referer with pages loaded from the app's own host. */
    private static final String REFERER_PATH = "static/hy/live/";
    /** Base URL of pages given as HTML text. */
    private static final String BASE_URL = "https://www.classroom.example/";

    public static void configure(HybridWebView webView, int useHybridCoreActionSwitch) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        settings.setSavePassword(false);
        applyHybridCoreActionSwitch(webView, useHybridCoreActionSwitch);
    }

    /** 1 lets the page call the page actions; any other value keeps them off. */
    public static void applyHybridCoreActionSwitch(HybridWebView webView, int useHybridCoreActionSwitch) {
        if (webView != null) {
            webView.setHybridCoreActionEnabled(useHybridCoreActionSwitch == 1);
        }
    }

    public static void applyWebViewConfig(HybridWebView webView, int useHybridCoreActionSwitch) {
        configure(webView, useHybridCoreActionSwitch);
    }

    public static void setupWebView(HybridWebView webView, int useHybridCoreActionSwitch) {
        configure(webView, useHybridCoreActionSwitch);
    }

    public static void apply(HybridWebView webView, int useHybridCoreActionSwitch) {
        configure(webView, useHybridCoreActionSwitch);
    }

    public static void applyTo(HybridWebView webView, int useHybridCoreActionSwitch) {
        configure(webView, useHybridCoreActionSwitch);
    }

    public static void applyConfig(HybridWebView webView, int useHybridCoreActionSwitch) {
        configure(webView, useHybridCoreActionSwitch);
    }

    public static String getRefererPath() {
        return REFERER_PATH;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
