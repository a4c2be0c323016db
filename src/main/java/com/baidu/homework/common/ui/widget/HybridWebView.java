package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import hybridstatus.PageStatusListener;

/**
 * The web view that pages talk to through the JS bridge.
 * <p>
 * A page calls an action by name in one of two ways:
 * <ul>
 * <li>the JS object {@value #JS_BRIDGE_NAME}: {@code HybridBridge.call(action, dataJson, callbackFun)};</li>
 * <li>navigating to {@code zybhybrid://<action>?data=<url-encoded json>&callback=<callbackFun>}.</li>
 * </ul>
 * The call goes to every {@link ActionListener}; the answer goes back to the page through the
 * {@link ReturnCallback}, which runs {@code callbackFun(answer)} in the page. A name that no
 * {@code @FeAction} class carries is answered at once with an error
 * ({@code {"code":404,"msg":"..."}}); while the ban-all switch is on every call is answered
 * with {@code code 403} and no listener hears it; so are page actions (BaseHybridPageAction)
 * while the hybrid-core switch is off.
 */
public class HybridWebView extends WebView {

    private static final String TAG = "HybridWebView";

    /** Request code of the page's file chooser (input type=file). */
    public static final int REQUEST_CODE_OPENFILECHOOSER = 0x1F01;

    /** Name of the JS object a page calls. */
    public static final String JS_BRIDGE_NAME = "HybridBridge";
    /** Scheme of bridge calls made by navigation. */
    public static final String BRIDGE_SCHEME = "zybhybrid";
    /** Page function that receives the native events sent by {@link #callNativeCallback(String)}. */
    public static final String NATIVE_CALLBACK_FUN = "nativeCallback";

    public static final int ERROR_BANNED = 403;
    public static final int ERROR_UNKNOWN_ACTION = 404;
    public static final int ERROR_BAD_PARAMS = 400;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ActionListener> actionListeners = new ArrayList<>();
    private final List<WebAction> actions = new ArrayList<>();
    private boolean banAllHybridAction = false;
    private boolean hybridCoreActionEnabled = false;
    private boolean ignoreUnknownProtocol = false;
    private String openWindowClassName;
    private PageStatusListener pageStatusListener;
    private ScrollChangeListener scrollChangeListener;
    private ValueCallback<Uri[]> pendingFileChooser;
    private ActionListener pluginActionListener;
    private PageStatusListener errorPageStatusListener;
    private ReceivedErrorListener receivedErrorListener;
    private OverScrollListener overScrollListener;
    private RenderProcessListener renderProcessListener;
    private InterceptDestroyDelegate interceptDestroyDelegate;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, boolean isX5Kit) {
        super(context, isX5Kit);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        getSystemWebView().setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollChanged(HybridWebView.this, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    // region bridge: page -> native

    /**
     * The bridge entry: runs a page call on the main thread.
     *
     * @param action      the action name
     * @param data        the action's JSON data; empty means {}
     * @param callbackFun the page function that receives the answer; may be empty
     */
    public void handleAction(String action, String data, String callbackFun) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchAction(action, data, callbackFun);
        } else {
            mainHandler.post(() -> dispatchAction(action, data, callbackFun));
        }
    }

    private void dispatchAction(String action, String data, String callbackFun) {
        ReturnCallback callback = new ReturnCallback(callbackFun, this);
        if (banAllHybridAction) {
            callback.call(errorAnswer(ERROR_BANNED, "all hybrid actions are banned on this page"));
            return;
        }
        if (TextUtils.isEmpty(action)) {
            callback.call(errorAnswer(ERROR_BAD_PARAMS, "action name is empty"));
            return;
        }
        JSONObject params;
        try {
            params = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            callback.call(errorAnswer(ERROR_BAD_PARAMS, "data is not a JSON object"));
            return;
        }
        Class<? extends WebAction> actionClass = HybridActionManager.getInstance().getActionClass(action);
        if (actionClass != null && !hybridCoreActionEnabled
                && com.syronix.action.base.BaseHybridPageAction.class.isAssignableFrom(actionClass)) {
            callback.call(errorAnswer(ERROR_BANNED, "page actions are off on this web view: " + action));
            return;
        }
        if (actionClass == null) {
            Log.w(TAG, "unknown action: " + action);
            callback.call(errorAnswer(ERROR_UNKNOWN_ACTION, "unknown action: " + action));
        }
        // Listeners may also handle names of their own (a float window's "exit"), so they hear
        // every call; for a registered name the answer comes from the action.
        if (pluginActionListener != null) {
            try {
                pluginActionListener.onAction(action, params, callback);
            } catch (RuntimeException e) {
                Log.e(TAG, "plugin action " + action + " failed", e);
            }
        }
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            try {
                listener.onAction(action, params, callback);
            } catch (RuntimeException e) {
                Log.e(TAG, "action " + action + " failed", e);
            }
        }
    }

    /** The answer a page gets when its call can't run. */
    public static JSONObject errorAnswer(int errNo, String errstr) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", errNo);
            json.put("msg", errstr);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** True for a URL that is a bridge call ({@code zybhybrid://...}). */
    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(BRIDGE_SCHEME + "://");
    }

    /** Runs a bridge call given as a URL. */
    public void handleBridgeUrl(String url) {
        Uri uri = Uri.parse(url);
        String action = uri.getHost();
        handleAction(action, uri.getQueryParameter("data"), uri.getQueryParameter("callback"));
    }

    @Override
    protected boolean onOverrideUrlLoading(String url) {
        if (isBridgeUrl(url)) {
            handleBridgeUrl(url);
            return true;
        }
        if (super.onOverrideUrlLoading(url)) {
            return true;
        }
        return handleOtherProtocol(url);
    }

    /**
     * A scheme the web view can't load (an app scheme) goes to the app that knows it; with
     * ignoreUnknownProtocol it is dropped.
     */
    private boolean handleOtherProtocol(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        if (ignoreUnknownProtocol) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "no app for " + scheme);
        }
        return true;
    }

    public class JsBridge {
        @JavascriptInterface
        public void call(String action, String data, String callbackFun) {
            handleAction(action, data, callbackFun);
        }
    }

    // endregion

    // region native -> page

    /**
     * Runs {@code fun(data)} in the page if the page defines it. Data that is not JSON text is
     * passed as a JS string.
     */
    public void callPageFunction(String fun, String data) {
        if (TextUtils.isEmpty(fun)) {
            return;
        }
        String arg = data == null ? "" : data.trim();
        if (!(arg.startsWith("{") || arg.startsWith("["))) {
            arg = JSONObject.quote(data == null ? "" : data);
        }
        String script = "try{if(typeof " + fun + "==='function'){" + fun + "(" + arg + ")}}catch(e){}void(0);";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /** Sends a native event (JSON text) to the page's {@value #NATIVE_CALLBACK_FUN}. */
    public void callNativeCallback(String json) {
        callPageFunction(NATIVE_CALLBACK_FUN, json);
    }

    /** Runs the page's global function {@code command} with {@code data}. */
    public void runJsCommand(String command, String data) {
        callPageFunction("window." + command, data);
    }

    // endregion

    // region listeners and switches

    /** Adds a listener for page calls; null removes all listeners. */
    public void addActionListener(ActionListener listener) {
        if (listener == null) {
            actionListeners.clear();
        } else if (!actionListeners.contains(listener)) {
            actionListeners.add(listener);
        }
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    /** While on, the page can call no action. */
    public void setBanAllHybridActionSwitch(boolean ban) {
        banAllHybridAction = ban;
    }

    /**
     * The hybrid-core switch (webview.WebViewConfig): on, the page may call page actions
     * (BaseHybridPageAction: title bar, window, share); off, those calls are refused with 403.
     */
    public void setHybridCoreActionEnabled(boolean enabled) {
        hybridCoreActionEnabled = enabled;
    }

    public boolean isHybridCoreActionEnabled() {
        return hybridCoreActionEnabled;
    }

    public boolean isBanAllHybridAction() {
        return banAllHybridAction;
    }

    public void setIgnoreUnknownProtocol(boolean ignore) {
        ignoreUnknownProtocol = ignore;
    }

    /** The Activity class that pages opened in a new window start in. */
    public void setOpenWindowClassName(String className) {
        openWindowClassName = className;
    }

    public String getOpenWindowClassName() {
        return openWindowClassName;
    }

    public void setPageStatusListener(PageStatusListener listener) {
        pageStatusListener = listener;
    }

    public PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    /** One listener a plugin sets; it hears each call before the other action listeners. */
    public void setPluginActionListener(ActionListener listener) {
        pluginActionListener = listener;
    }

    /** A second page-status listener, for the error view over the page. */
    public void setErrorPageStatusListenerAdapter(PageStatusListener listener) {
        errorPageStatusListener = listener;
    }

    public void setiReceivedErrorListener(ReceivedErrorListener listener) {
        receivedErrorListener = listener;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public void setRenderProcessListener(RenderProcessListener listener) {
        renderProcessListener = listener;
    }

    /** Asked by {@link #release()} whether the kernel view must stay alive (e.g. kept for reuse). */
    public void setWhetherInterceptDestroyMethodDelegate(InterceptDestroyDelegate delegate) {
        interceptDestroyDelegate = delegate;
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        if (pageStatusListener != null) {
            pageStatusListener.onPageStarted(this, url, favicon);
        }
        if (errorPageStatusListener != null) {
            errorPageStatusListener.onPageStarted(this, url, favicon);
        }
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        if (pageStatusListener != null) {
            pageStatusListener.onPageFinished(this, url);
        }
        if (errorPageStatusListener != null) {
            errorPageStatusListener.onPageFinished(this, url);
        }
    }

    @Override
    protected void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedError(this, errorCode, description, failingUrl);
        }
        if (errorPageStatusListener != null) {
            errorPageStatusListener.onReceivedError(this, errorCode, description, failingUrl);
        }
        if (receivedErrorListener != null) {
            receivedErrorListener.onReceivedError(this, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /** The render-process listener decides; without one the kernel's default applies. */
    @Override
    protected boolean onRenderProcessGone(boolean didCrash) {
        if (renderProcessListener != null) {
            return renderProcessListener.onRenderProcessGone(this, didCrash);
        }
        return false;
    }

    // endregion

    // region actions waiting for activity results

    /** Keeps an action so it receives the host's activity results. */
    public void putAction(WebAction action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
    }

    public void removeAction(WebAction action) {
        actions.remove(action);
    }

    public void addActivityResultAction(WebAction action) {
        putAction(action);
    }

    /** The kept actions (the live list). */
    public List<WebAction> allActivityResultActions() {
        return actions;
    }

    /** The host forwards its activity results here: the file chooser, then each kept action. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        handleOnActivityResult(requestCode, resultCode, data);
        for (WebAction action : new ArrayList<>(actions)) {
            action.onActivityResult(activity, this, requestCode, resultCode, data);
        }
    }

    /** Answers a pending file chooser; a cancelled or empty result answers null. */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_OPENFILECHOOSER || pendingFileChooser == null) {
            return;
        }
        ValueCallback<Uri[]> callback = pendingFileChooser;
        pendingFileChooser = null;
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                result = new Uri[count];
                for (int i = 0; i < count; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        callback.onReceiveValue(result);
    }

    @Override
    protected boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String[] acceptTypes) {
        if (pendingFileChooser != null) {
            pendingFileChooser.onReceiveValue(null);
        }
        pendingFileChooser = filePathCallback;
        // ChooserHelper (com.baidu.homework.base) shows the camera/album/file sheet and answers
        // through handleOnActivityResult. It is looked up by name so this view does not depend on
        // the photo and camera modules it needs; without it the request is answered as cancelled.
        try {
            Class.forName("com.baidu.homework.base.ChooserHelper")
                    .getMethod("openFileChooser", HybridWebView.class, String[].class)
                    .invoke(null, this, acceptTypes);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "no file chooser: " + e);
            handleOnActivityResult(REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null);
        }
        return true;
    }

    // endregion

    /** Frees the view: listeners and kept actions are dropped, the kernel view destroyed. */
    public void release() {
        HybridActionManager.getInstance().release(this);
        actionListeners.clear();
        actions.clear();
        pageStatusListener = null;
        scrollChangeListener = null;
        if (pendingFileChooser != null) {
            pendingFileChooser.onReceiveValue(null);
            pendingFileChooser = null;
        }
        pluginActionListener = null;
        errorPageStatusListener = null;
        receivedErrorListener = null;
        overScrollListener = null;
        renderProcessListener = null;
        mainHandler.removeCallbacksAndMessages(null);
        try {
            stopLoading();
        } catch (Exception ignored) {
        }
        InterceptDestroyDelegate delegate = interceptDestroyDelegate;
        interceptDestroyDelegate = null;
        if (delegate != null && delegate.interceptDestroy(this)) {
            return;
        }
        destroy();
    }

    /** Receives the page's calls. */
    public interface ActionListener {
        void onAction(String action, JSONObject params, ReturnCallback callback);
    }

    public interface ReceivedErrorListener {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface OverScrollListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    public interface RenderProcessListener {
        /** @return true when handled (the app keeps running). */
        boolean onRenderProcessGone(HybridWebView view, boolean didCrash);
    }

    public interface InterceptDestroyDelegate {
        /** @return true to keep the kernel view alive instead of destroying it. */
        boolean interceptDestroy(HybridWebView view);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /** A PageStatusListener that does nothing; override what you need. */
    public static class PageStatusAdapter implements PageStatusListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * Sends one answer back to the page: the page function named at the call receives it.
     */
    public static class ReturnCallback {
        private final String callbackFun;
        private final HybridWebView webview;

        public ReturnCallback(String callbackFun, HybridWebView webview) {
            this.callbackFun = callbackFun;
            this.webview = webview;
        }

        public String getCallbackFun() {
            return callbackFun;
        }

        public HybridWebView getWebview() {
            return webview;
        }

        public void call(JSONObject jsonObject) {
            call(jsonObject == null ? "{}" : jsonObject.toString());
        }

        public void call(String node) {
            if (webview != null) {
                webview.callPageFunction(callbackFun, node);
            }
        }
    }
}
