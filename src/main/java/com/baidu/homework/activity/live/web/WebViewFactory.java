/*
 * Builds the cached hybrid web views used by live pages. Each view is created, given the shared
 * config, the activity class for opened windows, an optional action listener and fixed settings.
 * Actions are then registered and the client is hooked. createWebView is the short form and always
 * treats the page as a mobile H5 page.
 */
package com.baidu.homework.activity.live.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.cache.CacheConfig.CacheStrategy;
import com.syronix.common.web.WebSettings;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;

import action.ActionRegistry;
import app.webview.WebViewHook;
import webview.WebViewConfig;

public class WebViewFactory {

    /**
     * @param context
     * @param isBrowser  是否浏览器类型
     * @param workAround 是否强制使用自适应屏幕宽度
     * @param transparentBackground 为true时使用黑色背景并启用宽视口
     * @return webview
     */
    public static CacheHybridWebView createWebView(
            Context context, boolean isBrowser, boolean workAround, boolean transparentBackground, HybridWebView.ActionListener actionListener) {

        //初始化
        return createConfiguredWebView(context, isBrowser, workAround, transparentBackground, true, actionListener);
    }

    /**
     * isWapH5 fixes the initial scale at 100. transparentBackground chooses both the background
     * color and the wide viewport: true gives opaque black with a wide viewport, false gives fully
     * transparent with none.
     */
    public static CacheHybridWebView createConfiguredWebView(Context context, boolean isBrowser, boolean workAround, boolean transparentBackground, boolean isWapH5, HybridWebView.ActionListener actionListener) {
        CacheHybridWebView webview = null;
        try {
            webview = new CacheHybridWebView(context, isBrowser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webview.setBackgroundColor(
                Color.parseColor(transparentBackground ? "#ff000000" : "#00000000")
        );
        // The shared config is applied first, so any setting made below takes precedence over it
        // where both touch the same setting.
        WebViewConfig.applyWebViewConfig(webview, 1);
        // Windows opened from pages in this view use this activity class.
        webview.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());

        if (actionListener != null) {
            webview.addActionListener(actionListener);
        }
        // NO_CACHE applies to the view's own cache layer. The WebView HTTP cache mode is still set
        // to LOAD_DEFAULT below.
        webview.setCacheStrategy(CacheStrategy.NO_CACHE);
        webview.setHapticFeedbackEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();
        // workAround controls only overview mode. The wide viewport follows transparentBackground
        // instead.
        webSettings.setLoadWithOverviewMode(workAround);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(false);
        // Zoom support is off, while the built-in controls are enabled with their on-screen
        // buttons hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(transparentBackground);

        if (isWapH5) {
            webview.setInitialScale(100);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);
        // File access follows a player config switch read each time a view is created.
        if (PlayerConfigUtil.getIsCloseWebViewFile()) {
            webSettings.setAllowFileAccess(false);
        } else {
            webSettings.setAllowFileAccess(true);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 兼容模式：安全页面中不加载http脚本
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Web contents debugging is process-wide and is turned on only when the app is built
        // debuggable.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A fixed text zoom keeps page text at 100 percent whatever the system font scale.
        webSettings.setTextZoom(100);

        // Actions and the client hook are attached last, after every setting has been applied.
        ActionRegistry.getInstance().registerActions(webview);

        new WebViewHook().hookClient(webview);

        return webview;
    }
}
