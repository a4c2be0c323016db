/*
 * Shows the web ad address from the home operation data in a WebView that is created on the first
 * non-empty address and reused afterwards. A missing address only hides the view and leaves
 * loadedUrl as it was, so when the same address comes back later it is shown again without a
 * reload.
 */
package com.baidu.homework.activity.live.main.view.index.webAd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页网页广告位：有地址时用网页显示，没有时隐藏。同一地址不重复加载。
 */
public class LiveWebAdView extends FrameLayout {
    private WebView webView;
    /**
     * The address last passed to loadUrl; compared with each new address to skip a reload.
     */
    private String loadedUrl;

    public LiveWebAdView(Context context) {
        this(context, null);
    }

    public LiveWebAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setWebAdInfo(Indexoperatedata data) {
        String url = data == null ? null : data.webAdUrl;
        // Null data or a null or empty address hides the view; an existing WebView is kept.
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            return;
        }
        // Created only once, filling the width and wrapping its content height.
        if (webView == null) {
            webView = new WebView(getContext());
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // For example, the same address given twice loads once; the second call only makes the
        // view visible.
        if (!url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
        setVisibility(VISIBLE);
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }
}
