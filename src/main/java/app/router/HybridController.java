/*
 * The Builder collects every part into one controller instance, and the order of calls matters.
 * prepare must run before finish, so the default ProviderManager and the wrapping
 * DefaultPageStatus exist when finish registers them. build calls the loader last, so listeners
 * and the loading view are in place before the first load event. The pageReady and pageError flags
 * are shared across the DefaultPageStatus callbacks: an error sets pageError, which stops the
 * onPageFinished that follows from marking the page ready or showing the main view. resume and
 * pause go through UIHybridInterface when one is set, else straight to the web view. release nulls
 * the web view, so later lifecycle calls return early.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.common.web.WebView;
import com.syronix.page.provider.KeyBoardProvider;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.NlogProvider;
import com.syronix.page.provider.ProviderManager;
import com.syronix.page.provider.ShareController;
import com.syronix.widget.CacheHybridWebView;

import app.web.uri.HybridParamsInfo;
import app.web.view.PageConfigurer;
import hybridcontroller.DownloadCallback;
import hybridcontroller.UIHybridInterface;
import hybridcore.HybridManager;
import hybridstatus.PageStatusListener;
import webview.WebViewConfig;

/**
 * Runs one hybrid page: it sets up the web view from the page's params, binds the page's
 * providers (loading view, back, share, load time, keyboard), follows the page's load (loading
 * view, title, error view) and passes the screen's lifecycle to the web view.
 * <p>
 * Built by {@link #create(Activity)}: set the parts, then {@code prepare()} (defaults for the
 * parts not given), {@code finish()} (configure the web view, bind providers) and
 * {@code build()} (load the page).
 */
public class HybridController {

    private final Activity activity;
    private UIHybridInterface uiInterface;
    private HybridParamsInfo hybridParamsInfo;
    private CacheHybridWebView webView;
    private ViewGroup rootView;
    /**
     * When true, finish sets title bar visibility and the static title, and each successful
     * onPageFinished updates the title again.
     */
    private boolean defaultTitle = true;
    /**
     * Gates only the loading view that finish shows; DefaultPageStatus still calls showMainView on
     * a successful finish whatever this flag says.
     */
    private boolean defaultLoading = true;
    private PageConfigurer pageConfigurer;
    /**
     * Defaults to a ShareController in prepare; bound in finish, unbound in detach.
     */
    private ProviderManager providerManager;
    /**
     * Defaults to BaseWebLoader in prepare and is called once, by build.
     */
    private DownloadCallback urlLoader;
    /**
     * finish adds layoutChangeListener to the web view only when this is true and a listener was
     * given.
     */
    private boolean layoutChangeExpand = true;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * When true, prepare wraps pageStatusListener in DefaultPageStatus; when false, the given
     * listener, possibly null, is registered as is.
     */
    private boolean pageStatusExpand = true;
    private PageStatusListener pageStatusListener;
    /**
     * When false, finish leaves the web view's URL-load listener untouched.
     */
    private boolean urlLoadExpand = true;
    private CacheHybridWebView.UrlLoadListener urlLoadListener;
    /**
     * Only its user-agent suffix is read, in finish.
     */
    private HybridManager.WebConfig webConfig;

    /**
     * Written only by DefaultPageStatus, so it stays false when pageStatusExpand is off.
     */
    private boolean pageReady;
    /**
     * Set by onReceivedError and cleared at the next onPageStarted; it blocks onPageFinished from
     * reporting the page ready.
     */
    private boolean pageError;
    /**
     * True only after finish bound the providers, so detach never unbinds a manager that was never
     * bound.
     */
    private boolean bound;

    private HybridController(Activity activity) {
        this.activity = activity;
    }

    /**
     * build returns this same controller instance once the steps have run.
     */
    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    // region getters

    public Activity getActivity() {
        return activity;
    }

    public HybridParamsInfo getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    /** The layout that holds the web view; loading and error views show over it. */
    public ViewGroup getContainerView() {
        return rootView;
    }

    /**
     * Returns the same layout as getContainerView.
     */
    public ViewGroup getRootContainer() {
        return rootView;
    }

    public ProviderManager getProviderManager() {
        return providerManager;
    }

    public PageConfigurer getPageConfigurer() {
        return pageConfigurer;
    }

    /**
     * After prepare with pageStatusExpand on, this is the DefaultPageStatus wrapper, not the
     * listener handed to the builder.
     */
    public PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    public CacheHybridWebView.UrlLoadListener getUrlLoadListener() {
        return urlLoadListener;
    }

    public View.OnLayoutChangeListener getLayoutChangeListener() {
        return layoutChangeListener;
    }

    /** True once the page finished loading without an error. */
    public boolean isPageReady() {
        return pageReady;
    }

    // endregion

    /** Shows the fixed title when there is one, else the page's own title. */
    public void updateTitle(String staticTitle, String webTitle) {
        // Skipped when there is no UI, no params, or the params hide the title bar.
        if (uiInterface == null || hybridParamsInfo == null || !hybridParamsInfo.isShowTitleBar) {
            return;
        }
        // An empty static title counts as absent. For example, staticTitle null with webTitle
        // "Home" shows "Home", while staticTitle "Quiz" wins over any page title. A null result
        // leaves the current title.
        String title = !TextUtils.isEmpty(staticTitle) ? staticTitle : webTitle;
        if (title != null) {
            uiInterface.setTitleText(title);
        }
    }

    // region lifecycle

    public void resume() {
        // Returns early once release has nulled the web view.
        if (webView == null) {
            return;
        }
        // A UI interface takes over resuming, so webView.onResume is not also called here.
        if (uiInterface != null) {
            uiInterface.onWebResume();
        } else {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView == null) {
            return;
        }
        if (uiInterface != null) {
            uiInterface.onWebPause();
        } else {
            webView.onPause();
        }
    }

    /** The screen went to the background: media in the page stops with the web view's pause. */
    public void stop() {
        // Unlike pause, this always goes to the web view directly, even when a UI interface is
        // set.
        if (webView != null) {
            webView.onPause();
        }
    }

    /** Unbinds the providers and takes the web view out of its layout. */
    public void detach() {
        if (bound && providerManager != null) {
            providerManager.unbind();
        }
        // Reset even when nothing was bound, so a second detach does nothing.
        bound = false;
        // Only the parent link is cut; the web view itself is kept and can be added to another
        // layout.
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /** Detaches and drops the listeners this controller set on the web view. */
    public void destroy() {
        // Providers are unbound before the web view's listeners are cleared.
        detach();
        if (webView != null) {
            webView.setPageStatusListener(null);
            webView.setUrlLoadListener(null);
            if (layoutChangeListener != null) {
                // Removes the same instance finish added; when layoutChangeExpand was off it was
                // never added, and removing it changes nothing.
                webView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }
    }

    /** Frees the web view; the controller can't be used after. */
    public void release() {
        // Neither unbinds providers nor clears listeners; that is destroy's work.
        if (webView != null) {
            webView.release();
        }
        // With both null, resume, pause, stop and updateTitle do nothing afterwards.
        webView = null;
        uiInterface = null;
    }

    // endregion

    private LoadingProvider loadingProvider() {
        // Null when there is no manager, so every caller checks before using it.
        return providerManager == null ? null : providerManager.getLoadingProvider();
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // If the lookup throws, the device counts as connected, so the retry view is shown
            // rather than the no-network view.
            return true;
        }
    }

    /** Follows the page load: loading view, load time, title, error view; then the page's own listener. */
    private final class DefaultPageStatus implements PageStatusListener {
        /**
         * The listener given to the builder, called after the default handling in each callback;
         * may be null.
         */
        private final PageStatusListener expand;

        DefaultPageStatus(PageStatusListener expand) {
            this.expand = expand;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load resets both flags, so an error from the last load does not carry over.
            pageReady = false;
            pageError = false;
            NlogProvider nlog = providerManager == null ? null : providerManager.getNlogProvider();
            if (nlog != null) {
                // Start time on the monotonic clock, paired with onNlogEnd in onPageFinished to
                // time the load.
                nlog.onNlogStart(SystemClock.elapsedRealtime());
            }
            if (expand != null) {
                expand.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            NlogProvider nlog = providerManager == null ? null : providerManager.getNlogProvider();
            if (nlog != null) {
                // The end time is recorded even when the load failed.
                nlog.onNlogEnd(SystemClock.elapsedRealtime());
            }
            // After onReceivedError in the same load, the page stays not ready and the error view
            // stays up.
            if (!pageError) {
                pageReady = true;
                if (hybridParamsInfo != null) {
                    // Stored on the params so later title updates can use the page title.
                    hybridParamsInfo.webTitle = view.getTitle();
                    if (defaultTitle) {
                        updateTitle(hybridParamsInfo.staticTitle, hybridParamsInfo.webTitle);
                    }
                    // hasShowShareIcon makes the share button appear once per params object, not
                    // on every finished load.
                    if (hybridParamsInfo.isShowShare && !hybridParamsInfo.hasShowShareIcon && uiInterface != null) {
                        uiInterface.showShareButton(true);
                        hybridParamsInfo.hasShowShareIcon = true;
                    }
                }
                LoadingProvider loading = loadingProvider();
                if (loading != null) {
                    // Replaces the loading view that finish showed with the page itself.
                    loading.showMainView();
                }
            }
            if (expand != null) {
                expand.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            pageError = true;
            pageReady = false;
            LoadingProvider loading = loadingProvider();
            if (loading != null) {
                // With a network present the failure is offered a retry; without one the
                // no-network view shows instead.
                if (isNetworkConnected(view.getContext())) {
                    loading.showLoadingErrorRetry();
                } else {
                    loading.showNoNetworkView();
                }
            }
            if (expand != null) {
                expand.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Each setter writes straight into the one controller it wraps, so a value set after build
     * still changes that controller.
     */
    public static class Builder {
        private final HybridController controller;

        Builder(Activity activity) {
            controller = new HybridController(activity);
        }

        public Builder uiInterface(UIHybridInterface ui) {
            controller.uiInterface = ui;
            return this;
        }

        public Builder paramsInfo(HybridParamsInfo params) {
            controller.hybridParamsInfo = params;
            return this;
        }

        public Builder webView(CacheHybridWebView webView) {
            controller.webView = webView;
            return this;
        }

        public Builder rootView(ViewGroup rootView) {
            controller.rootView = rootView;
            return this;
        }

        /** Show the page's title in the title bar. */
        public Builder defaultTitle(boolean enable) {
            controller.defaultTitle = enable;
            return this;
        }

        /** Show the loading view until the page finished. */
        public Builder defaultLoading(boolean enable) {
            controller.defaultLoading = enable;
            return this;
        }

        public Builder pageConfigurer(PageConfigurer configurer) {
            controller.pageConfigurer = configurer;
            return this;
        }

        public Builder providerManager(ProviderManager manager) {
            controller.providerManager = manager;
            return this;
        }

        public Builder urlLoader(DownloadCallback loader) {
            controller.urlLoader = loader;
            return this;
        }

        /** Register the layout-change listener on the web view. */
        public Builder layoutChangeExpand(boolean enable) {
            controller.layoutChangeExpand = enable;
            return this;
        }

        public Builder layoutChangeListener(View.OnLayoutChangeListener listener) {
            controller.layoutChangeListener = listener;
            return this;
        }

        /** Follow the page load (loading view, title, error view) in front of the listener. */
        public Builder pageStatusExpand(boolean enable) {
            controller.pageStatusExpand = enable;
            return this;
        }

        public Builder pageStatusListener(PageStatusListener listener) {
            controller.pageStatusListener = listener;
            return this;
        }

        /** Register the URL-load listener on the web view. */
        public Builder urlLoadExpand(boolean enable) {
            controller.urlLoadExpand = enable;
            return this;
        }

        public Builder urlLoadListener(CacheHybridWebView.UrlLoadListener listener) {
            controller.urlLoadListener = listener;
            return this;
        }

        public Builder config(HybridManager.WebConfig config) {
            controller.webConfig = config;
            return this;
        }

        /** Fills in the default parts: params, providers, loader, status. */
        public Builder prepare() {
            HybridController c = controller;
            // Default params give finish and build an object to read when none were given.
            if (c.hybridParamsInfo == null) {
                c.hybridParamsInfo = new HybridParamsInfo();
            }
            if (c.providerManager == null) {
                c.providerManager = new ShareController();
            }
            if (c.urlLoader == null) {
                c.urlLoader = new BaseWebLoader();
            }
            if (c.pageStatusExpand) {
                // Wraps whatever listener was set so far, so pageStatusListener must be given to
                // the builder before prepare.
                c.pageStatusListener = c.new DefaultPageStatus(c.pageStatusListener);
            }
            return this;
        }

        /** Configures the web view and binds the providers. */
        @SuppressWarnings("unchecked")
        public Builder finish() {
            HybridController c = controller;
            CacheHybridWebView webView = c.webView;
            // Without a web view nothing is configured or bound, and bound stays false.
            if (webView == null) {
                return this;
            }
            // A page configurer replaces the common setup below entirely.
            if (c.activity != null && c.pageConfigurer != null) {
                c.pageConfigurer.configure(c.activity, webView, c.hybridParamsInfo);
            } else {
                // Without a page configurer the page gets the common setup and its params' switches.
                WebViewConfig.configure(webView, c.hybridParamsInfo.useHybridCoreActionSwitch);
                webView.setBanAllHybridActionSwitch(c.hybridParamsInfo.isBanAllHybridActionFlag);
                webView.setIgnoreUnknownProtocol(c.hybridParamsInfo.ignoreUnknownProtocol);
            }
            if (c.webConfig != null && !TextUtils.isEmpty(c.webConfig.getUserAgentSuffix())) {
                String ua = webView.getSettings().getUserAgentString();
                String suffix = c.webConfig.getUserAgentSuffix();
                // The contains check keeps the suffix from being added twice when finish runs
                // again on the same web view.
                if (ua == null || !ua.contains(suffix)) {
                    // For example, "Agent/1" with suffix "App" becomes "Agent/1 App", and a null
                    // agent becomes just "App".
                    webView.getSettings().setUserAgentString((ua == null ? "" : ua + " ") + suffix);
                }
            }
            webView.setPageStatusListener(c.pageStatusListener);
            if (c.urlLoadExpand) {
                webView.setUrlLoadListener(c.urlLoadListener);
            }
            if (c.layoutChangeExpand && c.layoutChangeListener != null) {
                webView.addOnLayoutChangeListener(c.layoutChangeListener);
            }
            if (c.providerManager != null) {
                // bound records that this manager now needs unbinding in detach.
                c.providerManager.bind(c);
                c.bound = true;
                KeyBoardProvider keyBoard = c.providerManager.getKeyBoardProvider();
                if (keyBoard != null && c.activity != null) {
                    // The keyboard provider is handed a handler on the main thread, whatever
                    // thread finish runs on.
                    keyBoard.setupKeyBoard(c.activity, new Handler(Looper.getMainLooper()));
                }
            }
            if (c.uiInterface != null && c.defaultTitle) {
                // The title bar follows the params' switch, and the static title shows before any
                // page title exists, since webTitle is passed as null.
                c.uiInterface.setTitleBarVisible(c.hybridParamsInfo.isShowTitleBar);
                c.updateTitle(c.hybridParamsInfo.staticTitle, null);
            }
            LoadingProvider loading = c.loadingProvider();
            if (c.defaultLoading && loading != null) {
                // Shown before build starts the load, so it covers the page until
                // DefaultPageStatus, when in place, swaps it for the page or an error view.
                loading.showLoadingView();
            }
            return this;
        }

        /** Loads the page and hands over the controller. */
        public HybridController build() {
            HybridController c = controller;
            // Without a web view or loader, build still returns the controller but nothing is
            // loaded.
            if (c.webView != null && c.urlLoader != null) {
                c.urlLoader.loadContent(c.hybridParamsInfo, c.webView);
            }
            return c;
        }
    }
}
