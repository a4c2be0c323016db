package hybridcontroller;

import com.syronix.widget.CacheHybridWebView;

import app.web.uri.HybridParamsInfo;

/**
 * Loads a hybrid page's content into its web view (app.router.BaseWebLoader is the default).
 */
public interface DownloadCallback {
    void loadContent(HybridParamsInfo hybridParamsInfo, CacheHybridWebView webView);
}
