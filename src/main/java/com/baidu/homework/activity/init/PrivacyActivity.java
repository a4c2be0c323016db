/*
 * Shows a web page whose URL and title come from intent extras, under a layout title with no
 * window title bar. loadPage sets the title, enables JavaScript with caching off, adds a
 * na__kf_source__=demoapp query parameter when the URL lacks one, and loads the result;
 * onLeftButtonClicked closes the screen.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.ai.R;

import java.util.Set;

public class PrivacyActivity extends Activity {
    private String url;

    private String title;

    public static Intent createIntent(Context context, String webUrl, String titleStr) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("url", webUrl);
        intent.putExtra("title", titleStr);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.zhilinzhixue.R.layout.activity_rivacy);
        loadPage();
    }

    private void loadPage() {
        TextView titleView = findViewById(R.id.title_name);
        titleView.setText(title);
        final WebView mWebView = (WebView) findViewById(com.zhilinzhixue.R.id.web_root);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler,
                                           SslError error) {
            }

            @Override
            public void onPageStarted(WebView webview, String urls, Bitmap facicon) {
            }

            @Override
            public void onPageFinished(WebView webview, String urls) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }
        });
        // 添加在线客服统计参数
        if (!TextUtil.isEmpty(url) && !url.contains("na__kf_source__")) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> paramSet = uri.getQueryParameterNames();
                // The earlier string check skips parsing when the name appears anywhere in the
                // URL; this check then matches only a real query parameter. Example: a query of
                // a=1 becomes a=1&na__kf_source__=demoapp.
                if (paramSet.isEmpty() || !paramSet.contains("na__kf_source__")) {
                    url = uri.buildUpon().appendQueryParameter("na__kf_source__", "demoapp").build().toString();
                }
            } catch (Throwable t) {
                // If parsing or rebuilding throws, url keeps its original value and is still
                // loaded.
                t.printStackTrace();
            }
        }
        mWebView.loadUrl(url);
    }

    /**
     * Has the public View-parameter signature that a layout onClick attribute needs; it just
     * finishes the activity.
     */
    public void onLeftButtonClicked(View view){
        finish();
    }
}
