/*
 * Chainable registration of layout, page-status and URL-load listeners on a CacheHybridWebView;
 * each method returns this interface so calls can be strung together.
 */
package app.web.view;

import android.view.View;

import com.syronix.widget.CacheHybridWebView;

import hybridstatus.PageStatusListener;

public interface WebViewListeners {
    WebViewListeners addLayoutChangeListener(CacheHybridWebView webView, View.OnLayoutChangeListener listener);

    WebViewListeners setPageStatusListener(CacheHybridWebView webView, PageStatusListener pageStatusListener);

    WebViewListeners setUrlLoadListener(CacheHybridWebView webView, CacheHybridWebView.UrlLoadListener listener);
}
