/*
 * Chooses what a hybrid page loads from its params. A URL is preferred, with sourceUrl winning
 * over inputUrl, and it is loaded by POST or GET. Otherwise inline HTML is loaded. With neither,
 * or with null params or web view, nothing is loaded.
 */
package app.router;

import android.text.TextUtils;

import com.syronix.widget.CacheHybridWebView;

import app.web.uri.HybridParamsInfo;
import hybridcontroller.DownloadCallback;

/**
 * Loads a page: its address (POSTing postParam when postFunction is 1), else its HTML text.
 */
public class BaseWebLoader implements DownloadCallback {

    @Override
    public void loadContent(HybridParamsInfo hybridParamsInfo, CacheHybridWebView webView) {
        if (hybridParamsInfo == null || webView == null) {
            return;
        }
        String url = TextUtils.isEmpty(hybridParamsInfo.sourceUrl) ? hybridParamsInfo.inputUrl : hybridParamsInfo.sourceUrl;
        if (!TextUtils.isEmpty(url)) {
            if (hybridParamsInfo.postFunction == 1) {
                // A missing postParam posts an empty body; getBytes uses the platform default
                // charset.
                webView.postUrl(url, hybridParamsInfo.postParam == null ? new byte[0] : hybridParamsInfo.postParam.getBytes());
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(hybridParamsInfo.inputHtml)) {
            // With a null base URL, relative links inside the HTML have no base to resolve
            // against.
            webView.loadDataWithBaseURL(null, hybridParamsInfo.inputHtml, "text/html", "utf-8", null);
        }
    }
}
