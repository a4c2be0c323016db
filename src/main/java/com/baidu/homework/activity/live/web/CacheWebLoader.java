/*
 * Loads a hybrid page into a cached web view. A source URL with no host is first rewritten through
 * the web view URL helper. It is then either POSTed with the given body or loaded with a Referer
 * header. When no source URL is set, inline HTML is loaded against the configured base URL. Any
 * exception is printed and swallowed, so the view can stay unloaded.
 */
package com.baidu.homework.activity.live.web;

import android.net.Uri;
import android.text.TextUtils;

import com.syronix.widget.CacheHybridWebView;

import java.util.HashMap;
import java.util.Map;

import app.context.BelvoZoManager;
import app.beltaria.HostRulesManager;
import app.router.BaseWebLoader;
import app.web.uri.HybridParamsInfo;
import webview.WebViewConfig;
import weburl.UrlBuilder;

public class CacheWebLoader extends BaseWebLoader {
    @Override
    public void loadContent(HybridParamsInfo hybridParamsInfo, CacheHybridWebView webView) {
        try {
            if (!TextUtils.isEmpty(hybridParamsInfo.sourceUrl)) {
                // A path with no host, such as one starting with a slash, parses with a null host.
                // It is rewritten here so both branches below work on the rewritten value.
                if (Uri.parse(hybridParamsInfo.sourceUrl).getHost() == null) {
                    hybridParamsInfo.sourceUrl = BelvoZoManager.getWebViewUrl(hybridParamsInfo.sourceUrl);
                }
                // A postFunction of 1 selects POST. sourceUrl is overwritten with the built URL so
                // it matches the URL posted to. postParam bytes use the platform default charset.
                if (hybridParamsInfo.postFunction == 1) {
                    String postUrl = UrlBuilder.buildUrl(hybridParamsInfo.sourceUrl);
                    hybridParamsInfo.sourceUrl = postUrl;
                    webView.postUrl(postUrl, hybridParamsInfo.postParam.getBytes());
                } else {
                    String oldhost = Uri.parse(hybridParamsInfo.sourceUrl).getHost();
                    String newhost = Uri.parse(BelvoZoManager.getHost()).getHost();
                    // The imp parameter is added only when both hosts parse and are equal. A
                    // sourceUrl on any other host is loaded without it.
                    if (!TextUtils.isEmpty(oldhost) && !TextUtils.isEmpty(newhost)) {
                        if (oldhost.equals(newhost)) {
                            hybridParamsInfo.sourceUrl = BelvoZoManager.addImpParam(hybridParamsInfo.sourceUrl);
                        }
                    }
                    Map<String, String> extraHeadersn = new HashMap<String, String>(1);
                    hybridParamsInfo.sourceUrl = UrlBuilder.buildUrl(hybridParamsInfo.sourceUrl);
                    // The Referer always names the resolved fixed host plus the configured path,
                    // whatever host the page itself is on.
                    extraHeadersn.put("Referer", "https://" + HostRulesManager.resolve("www.classroom.example") + "/" + WebViewConfig.getRefererPath());
                    webView.loadUrl(hybridParamsInfo.sourceUrl, extraHeadersn);
                }
            } else if (!TextUtils.isEmpty(hybridParamsInfo.inputHtml)) {
                // Reached only when sourceUrl is empty. Inline HTML is loaded with an empty
                // history URL.
                webView.loadDataWithBaseURL(WebViewConfig.getBaseUrl(), hybridParamsInfo.inputHtml, "text/html", "utf-8", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
