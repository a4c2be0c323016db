package com.syronix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.cache.CacheConfig;
import com.syronix.common.web.WebView;

/**
 * A HybridWebView whose pages follow a cache strategy, and which knows the screen that holds it
 * (name and creation time, for load reports).
 */
public class CacheHybridWebView extends HybridWebView {

    private CacheConfig.CacheStrategy cacheStrategy = CacheConfig.CacheStrategy.NORMAL;
    private String containerName;
    private long containerCreateTime;
    private UrlLoadListener urlLoadListener;

    public CacheHybridWebView(Context context) {
        super(context);
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheHybridWebView(Context context, boolean isX5Kit) {
        super(context, isX5Kit);
    }

    /** NORMAL: the HTTP cache rules; FORCE: cached copy first; NO_CACHE: always the network. */
    public void setCacheStrategy(CacheConfig.CacheStrategy strategy) {
        cacheStrategy = strategy == null ? CacheConfig.CacheStrategy.NORMAL : strategy;
        switch (cacheStrategy) {
            case FORCE:
                getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
                break;
            case NO_CACHE:
                getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
                break;
            default:
                getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
                break;
        }
    }

    public CacheConfig.CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public void setContainerName(String name) {
        containerName = name;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerCreateTime(long elapsedRealtime) {
        containerCreateTime = elapsedRealtime;
    }

    public long getContainerCreateTime() {
        return containerCreateTime;
    }

    public void setUrlLoadListener(UrlLoadListener listener) {
        urlLoadListener = listener;
    }

    /** Same slot as {@link #setUrlLoadListener(UrlLoadListener)}. */
    public void setUrlLoadAdapter(UrlLoadListener adapter) {
        setUrlLoadListener(adapter);
    }

    public UrlLoadListener getUrlLoadListener() {
        return urlLoadListener;
    }

    @Override
    protected boolean onOverrideUrlLoading(String url) {
        if (!isBridgeUrl(url) && urlLoadListener != null && urlLoadListener.shouldOverrideUrlLoading(this, url)) {
            return true;
        }
        return super.onOverrideUrlLoading(url);
    }

    /** Sees each page URL before it loads. */
    public interface UrlLoadListener {
        /** @return true when the URL was handled and must not load. */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
