/*
 * Contract for applying parsed hybrid page parameters to an activity and its CacheHybridWebView in
 * one configure call.
 */
package app.web.view;

import android.app.Activity;

import app.web.uri.HybridParamsInfo;

import com.syronix.common.web.WebSettings;
import com.syronix.widget.CacheHybridWebView;

public interface PageConfigurer<T extends WebSettings, N extends HybridParamsInfo> {
    void configure(Activity context, CacheHybridWebView webView, N params);
}
