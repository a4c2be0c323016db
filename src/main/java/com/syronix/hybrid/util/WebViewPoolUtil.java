package com.syronix.hybrid.util;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.syronix.widget.CacheHybridWebView;

import java.util.ArrayDeque;

/**
 * A small pool of ready web views, so a page can start without building one. Web views are
 * built with the application context and take the asking context when handed out.
 */
public class WebViewPoolUtil {

    private static final int MAX_SIZE = 2;
    private static final WebViewPoolUtil INSTANCE = new WebViewPoolUtil();

    private final ArrayDeque<CacheHybridWebView> pool = new ArrayDeque<>();

    public static WebViewPoolUtil getInstance() {
        return INSTANCE;
    }

    /** Builds web views until the pool holds {@code count} (at most 2). Main thread only. */
    public void prepare(Context context, int count) {
        synchronized (pool) {
            while (pool.size() < Math.min(count, MAX_SIZE)) {
                pool.add(new CacheHybridWebView(new MutableContextWrapper(context.getApplicationContext()), false));
            }
        }
    }

    /**
     * A pooled web view set to {@code context}, or null when the pool is empty (the caller
     * builds one).
     */
    public CacheHybridWebView getWebView(Context context, boolean isX5Kit) {
        CacheHybridWebView webView;
        synchronized (pool) {
            webView = pool.poll();
        }
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
        return webView;
    }

    public int size() {
        synchronized (pool) {
            return pool.size();
        }
    }
}
