/*
 * Prepares an activity window and a CacheHybridWebView from the values carried in a
 * HybridParamsInfo. configure is the entry point: it records the web view's settings, applies
 * fixed baseline settings, then sets the window style (format, keep-screen-on, status bar,
 * orientation and status bar text mode), and finally applies per-page options. That order lets the
 * per-page options override the baseline. configure does not call applyHideNavigationBar, so it
 * has to be invoked separately. The listener setters forward to the web view and return this so
 * calls can be chained, and every method skips its body when PatchProxy.proxy reports isSupported.
 */
package app.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;

import com.baidu.homework.common.utils.StatusBarHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.cache.CacheConfig;
import com.syronix.common.HybridConstants;
import com.syronix.common.web.WebSettings;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;

import java.io.File;

import app.web.uri.HybridParamsInfo;

import webview.WebViewConfig;

import hybridstatus.PageStatusListener;

import com.baidu.homework.livecommon.util.ActivityUtils;

import switches.SwitchManager;

public class WebViewConfigurator<M extends HybridParamsInfo> implements PageConfigurer<com.syronix.common.web.WebSettings,M>, WebViewListeners {

    /**
     * Captured in configure from the web view being set up; null until configure runs.
     */
    private com.syronix.common.web.WebSettings webSettings;

    private static final String webCacheDirName = File.separator + "zybweb-cache";

    /**
     * Shared redirect passed to every PatchProxy.proxy call made by this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Toggles sticky immersive mode together with hiding the navigation bar: visible=true clears
     * both flags and visible=false sets both, leaving all other system UI flags untouched. A null
     * activity or window makes it a no-op.
     */
    private void setSystemUiVisible(Activity activity, boolean visible) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26033, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE);
        if (!proxy.isSupported && activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                int newSysuiVisibility;
                if (visible) {
                    newSysuiVisibility = systemUiVisibility & ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    newSysuiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                // Writing only on change avoids a redundant setSystemUiVisibility call when the
                // bar is already in the requested state.
                if (newSysuiVisibility != systemUiVisibility) {
                    decorView.setSystemUiVisibility(newSysuiVisibility);
                }

            }
        }
    }

    /**
     * Runs after the baseline in configureWebSettings, so settings switched on here, such as
     * overview mode for wide-viewport pages, win over the baseline's false value. params must be
     * non-null because its fields are read directly.
     */
    public void applyWebViewOptions(Activity activity, CacheHybridWebView webView, M params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, webView, params}, this, changeQuickRedirect, false, 26034, new Class[]{Activity.class, CacheHybridWebView.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported) {
            WebViewConfig.applyHybridCoreActionSwitch(webView, params.useHybridCoreActionSwitch);
            if (!TextUtils.isEmpty(params.bgColor)) {
                try {
                    // Accepts a 0x prefix by turning it into #, so "0xFF336699" becomes
                    // "#FF336699" for Color.parseColor; a value parseColor rejects throws, is
                    // logged, and leaves the background unchanged. replace swaps every occurrence
                    // of 0x, not only a leading one.
                    webView.setBackgroundColor(Color.parseColor(params.bgColor.replace("0x", "#")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (params.disableLongPress) {
                // Returning true consumes the long press, so the web view's own long-press
                // handling never runs.
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }

            if (params.useWideViewPort) {
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            }

            if (params.blockImage) {
                // This only turns image loading off; a false flag does not turn it back on.
                webView.getSettings().setLoadsImagesAutomatically(false);
            }

            webView.setIgnoreUnknownProtocol(params.ignoreUnknownProtocol);
            CacheConfig.CacheStrategy strategy;
            // When isCacheWeb is false no strategy is set, and the web view keeps whatever
            // strategy it already had.
            if (params.isCacheWeb) {
                // 1 maps to FORCE and 2 maps to NO_CACHE; any other value, such as 0 or 7, gives
                // NORMAL.
                switch (params.cacheStrategy) {
                    case 1:
                        strategy = CacheConfig.CacheStrategy.FORCE;
                        break;
                    case 2:
                        strategy = CacheConfig.CacheStrategy.NO_CACHE;
                        break;
                    default:
                        strategy = CacheConfig.CacheStrategy.NORMAL;
                }

                webView.setCacheStrategy(strategy);
            }

            // Only a switch value of exactly 1 turns debugging on; other values leave it as it was
            // rather than turning it off. The call is static, so it is not tied to this webView.
            if (SwitchManager.getSwitchValue(HybridConstants.HYBRID_USE_DEBUGGING_ENABLED) == 1) {
                com.syronix.common.web.WebView.setWebContentsDebuggingEnabled(true);
            }

        }
    }

    /**
     * Adds the listener alongside any layout listeners already on the view and returns this, so
     * further listener calls can be chained.
     */
    public WebViewListeners addLayoutChangeListener(CacheHybridWebView webView, View.OnLayoutChangeListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, listener}, this, changeQuickRedirect, false, 26037, new Class[]{CacheHybridWebView.class, View.OnLayoutChangeListener.class}, WebViewListeners.class);
        if (proxy.isSupported) {
            return (WebViewListeners)proxy.result;
        } else {
            webView.addOnLayoutChangeListener(listener);
            return this;
        }
    }

    /**
     * Hands the listener to the web view and returns this for chaining.
     */
    public WebViewListeners setPageStatusListener(CacheHybridWebView webView, PageStatusListener pageStatusListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, pageStatusListener}, this, changeQuickRedirect, false, 26038, new Class[]{CacheHybridWebView.class, PageStatusListener.class}, WebViewListeners.class);
        if (proxy.isSupported) {
            return (WebViewListeners)proxy.result;
        } else {
            webView.setPageStatusListener(pageStatusListener);
            return this;
        }
    }

    /**
     * Same forwarding-and-chaining pattern as the page status setter.
     */
    public WebViewListeners setUrlLoadListener(CacheHybridWebView webView, CacheHybridWebView.UrlLoadListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, listener}, this, changeQuickRedirect, false, 26036, new Class[]{CacheHybridWebView.class, CacheHybridWebView.UrlLoadListener.class}, WebViewListeners.class);
        if (proxy.isSupported) {
            return (WebViewListeners)proxy.result;
        } else {
            webView.setUrlLoadListener(listener);
            return this;
        }
    }

    @Override
    public void configure(Activity context, CacheHybridWebView webView, M params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, webView, params}, this, changeQuickRedirect, false, 26028, new Class[]{Activity.class, CacheHybridWebView.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported) {
            this.webSettings = webView.getSettings();
            // The baseline must come before applyWebViewOptions, which may switch on settings that
            // the baseline turns off.
            this.configureWebSettings(webView, context);
            this.applyWindowStyle(context, params);
            this.applyWebViewOptions(context, webView, params);
        }
    }

    public void applyWindowStyle(Activity activity, M hybridParamsInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, hybridParamsInfo}, this, changeQuickRedirect, false, 26029, new Class[]{Activity.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported) {
            activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            this.setKeepScreenOn(activity, hybridParamsInfo);
            this.applyStatusBarFlags(activity, hybridParamsInfo);
            // Orientation is chosen by the first match: zybIsLandscape locks landscape, else
            // isLandscape == 1 follows the sensor, else landscapeType == 1 locks landscape, else
            // portrait. For example, isLandscape 1 with landscapeType 1 gives SENSOR.
            if (hybridParamsInfo.zybIsLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (hybridParamsInfo.isLandscape == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else if (hybridParamsInfo.landscapeType == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // 0 selects light mode and 1 selects dark mode; any other value leaves the status bar
            // appearance alone.
            if (hybridParamsInfo.mStabarStyle == 0) {
                StatusBarHelper.setStatusBarLightMode(activity);
            } else if (hybridParamsInfo.mStabarStyle == 1) {
                StatusBarHelper.setStatusBarDarkMode(activity);
            }

        }
    }

    /**
     * Only adds the flag; when isKeepScreenOn is false, a keep-screen-on flag set earlier on the
     * window stays set.
     */
    public void setKeepScreenOn(Activity activity, HybridParamsInfo params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 26030, new Class[]{Activity.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported && params.isKeepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void applyStatusBarFlags(Activity activity, HybridParamsInfo params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 26031, new Class[]{Activity.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported) {
            // Any isHideStatus other than 1 forces the status bar visible. With 1, a device
            // without a notch always goes fullscreen, while a notched device goes fullscreen only
            // when isLandscape or landscapeType equals 1; a notched portrait page leaves the
            // window flags as they were.
            if (params.isHideStatus != 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // FORCE_NOT_FULLSCREEN is set alongside clearing FULLSCREEN so the bar stays
                // shown; the fullscreen branches clear it first, for the same reason in reverse.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                if (!ActivityUtils.hasNotch(activity)) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    return;
                }

                if (params.isLandscape == 1 || params.landscapeType == 1) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    return;
                }
            }

        }
    }

    /**
     * -1 leaves the system UI alone, 0 shows the navigation bar, and any other value, for example
     * 1, hides it in sticky immersive mode.
     */
    public void applyHideNavigationBar(Activity activity, HybridParamsInfo params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 26032, new Class[]{Activity.class, HybridParamsInfo.class}, Void.TYPE);
        if (!proxy.isSupported) {
            if (params.isHideSysNavigationBar != -1) {
                this.setSystemUiVisible(activity, params.isHideSysNavigationBar == 0);
            }

        }
    }

    public void configureWebSettings(WebView webView, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, context}, this, changeQuickRedirect, false, 26035, new Class[]{com.syronix.common.web.WebView.class, Context.class}, Void.TYPE);
        if (proxy.isSupported) {
        } else {
            com.syronix.common.web.WebSettings webSettings = webView.getSettings();
            // Overview mode starts off here; applyWebViewOptions turns it on only for
            // wide-viewport pages.
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setSaveFormData(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(com.syronix.common.web.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Compatibility mode lets an HTTPS page load some insecure subresources such as images
            // instead of blocking all mixed content.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Fixing text zoom at 100 keeps page text at its authored size whatever the device's
            // font scale is.
            webSettings.setTextZoom(100);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSavePassword(false);
        }
    }

}
