/*
 * Keeps a map from a "pid|url" key to the state of each open page and drives it from signals.
 * optPlugin parses a signal's text into an AlriLixData and dispatches on its opType to show, hide
 * or sendData. show builds a container and a CacheHybridWebView inside a shared RelativeLayout
 * layer, registers the page and loads its url; data reaches a page only after it reports finished.
 * hide detaches, destroys and unregisters a page and notifies the listeners, and the lifecycle
 * methods forward resume and pause to every open page.
 */
package com.syronix.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syronix.common.web.WebView;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.listener.OnShowAlriLixCurStatus;
import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import hybridstatus.PageStatusListener;

/**
 * The H5 plugin layer of a screen: opens, feeds and closes the web pages that a teacher's signal
 * asks for, laid over the lecture area (or the whole screen), one page per url and plugin id.
 * A signal's data names the step in {@code optype} (1 open, 2 close, 3 hand data to the open page)
 * and the page in {@code webBudelData} ({@code url}, {@code pid}).
 */
public class AlriLixController {
    /**
     * Compared against AlriLixData.opType in optPlugin.
     */
    public static final int OP_OPEN = 1;
    public static final int OP_CLOSE = 2;
    public static final int OP_DATA = 3;

    private final Activity activity;
    private final boolean showErrorPage;
    /**
     * Linked map, so iteration follows opening order. Keys come from key(url, id), so one url
     * opened under two plugin ids gives two separate pages.
     */
    private final Map<String, AlriLixConfig> webViewMap = new LinkedHashMap<>();
    /**
     * The shared layer that every page container sits in; layer() creates it lazily and replaces
     * it when its parent changes.
     */
    private RelativeLayout layer;
    private OnShowAlriLixCurStatus showStatus;
    private OnHideAlriLixListener hideListener;
    private OnListenNoneH5Pages noneListener;
    private IGetLectureAreaListener lectureAreaListener;

    public AlriLixController(Activity activity, boolean showErrorPage) {
        this.activity = activity;
        this.showErrorPage = showErrorPage;
    }

    public void setShowAlriLixCurStatus(OnShowAlriLixCurStatus listener) {
        this.showStatus = listener;
    }

    public void setHideAlriLixListener(OnHideAlriLixListener listener) {
        this.hideListener = listener;
    }

    public void setOnListenNoneH5Pages(OnListenNoneH5Pages listener) {
        this.noneListener = listener;
    }

    public void setLectureAreaListener(IGetLectureAreaListener listener) {
        this.lectureAreaListener = listener;
    }

    public Map<String, AlriLixConfig> getWebViewMap() {
        return webViewMap;
    }

    public AlriLixConfig getAlriLixConfig(String url, int id) {
        return webViewMap.get(key(url, id));
    }

    public void show(String url) {
        show(url, -1);
    }

    public void show(String url, int pluginId) {
        AlriLixData data = new AlriLixData();
        data.opType = OP_OPEN;
        data.url = url;
        data.pid = pluginId;
        show(data);
    }

    /** Opens a page {@code width} wide (a positive width; else the whole layer) at the layer's {@code layer} and {@code anchor} rules. */
    public void show(String url, int pluginId, int width, int layer, int anchor) {
        show(url, pluginId);
        // The page is looked up after show, so the layout also applies when show only refreshed an
        // open page; when show bailed out, config is null and nothing changes.
        AlriLixConfig config = getAlriLixConfig(url, pluginId);
        if (config != null && config.webContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) config.webContainer.getLayoutParams();
            // Values of 0 or less keep the match-parent width and add no rule. For example, width
            // 400, layer 0 and anchor ALIGN_PARENT_RIGHT give a page 400 px wide against the
            // layer's right edge.
            if (width > 0) {
                params.width = width;
            }
            if (layer > 0) {
                params.addRule(layer);
            }
            if (anchor > 0) {
                params.addRule(anchor);
            }
            config.webContainer.setLayoutParams(params);
        }
    }

    /** Opens the page of {@code data}; an open page for the same url and id gets the data again. */
    public void show(AlriLixData data) {
        // With no url to name the page, the error is reported under the plugin id, or "" when
        // there is no data at all.
        if (data == null || TextUtils.isEmpty(data.url)) {
            if (showStatus != null) {
                showStatus.onErrorBeforeShow(data == null ? "" : String.valueOf(data.pid), "empty url");
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (showStatus != null) {
                showStatus.onErrorBeforeShow(data.url, "activity finishing");
            }
            return;
        }
        // An open page is not rebuilt: its model is replaced, and the new data reaches it only if
        // it has finished loading; otherwise onPageFinished sends it later from the updated model.
        AlriLixConfig open = getAlriLixConfig(data.url, data.pid);
        if (open != null) {
            open.lcsModel = data;
            sendData(open, data.data);
            return;
        }
        final AlriLixConfig config = new AlriLixConfig();
        config.url = data.url;
        config.id = data.pid;
        config.lcsModel = data;
        config.activity = activity;
        // layer() may create a layer or move to a new parent before the container is added to it.
        config.contentView = layer();
        config.webContainer = new FrameLayout(activity);
        config.webView = new CacheHybridWebView(activity);
        config.webContainer.addView(config.webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        config.contentView.addView(config.webContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        config.webView.setPageStatusListener(new PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once for one web view; the flag lets only the
                // first call send the initial data and report success.
                if (config.onPageFinished) {
                    return;
                }
                config.onPageFinished = true;
                // Reads the current model, so data from a re-show that arrived during loading is
                // the data delivered.
                sendData(config, config.lcsModel == null ? null : config.lcsModel.data);
                if (showStatus != null) {
                    showStatus.onShowSuccess(config);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (showStatus != null) {
                    showStatus.onShowError(config, config.url, failingUrl, description, errorCode);
                }
                // With error pages off, a load error closes the page at once; with them on, the
                // page stays and shows the error.
                if (!showErrorPage) {
                    hide(config);
                }
            }
        });
        // Registered before loadUrl, so a re-show or data signal that arrives while the page loads
        // finds it instead of opening a second page.
        webViewMap.put(key(config.url, config.id), config);
        if (showStatus != null) {
            // onShowing fires before loading starts; onShowSuccess fires after the first finish.
            showStatus.onShowing(config);
        }
        config.webView.loadUrl(config.url);
    }

    public void optPlugin(int signNo, long msgId, String data) {
        // Data that parses to no model is dropped without any callback.
        AlriLixData model = parse(data);
        if (model == null) {
            return;
        }
        model.signo = signNo;
        model.msgId = msgId;
        optPlugin(model);
    }

    /** A PK page: {@code mergeData} (the signal's data with the PK state) drives the page. */
    public void optPlugin(int signNo, long msgId, String mergeData, String data) {
        // Falls back to the plain data when the merged data is empty or null.
        optPlugin(signNo, msgId, TextUtils.isEmpty(mergeData) ? data : mergeData);
    }

    public void optPlugin(String data) {
        // Signal number and message id are both 0 for data that arrived without a signal.
        optPlugin(0, 0L, data);
    }

    public void optPlugin(AlriLixData data) {
        if (data == null) {
            return;
        }
        // Any opType other than close or data, 0 included, is handled as open.
        if (data.opType == OP_CLOSE) {
            hide(getAlriLixConfig(data.url, data.pid));
        } else if (data.opType == OP_DATA) {
            // Data for a page that is not open is dropped.
            AlriLixConfig config = getAlriLixConfig(data.url, data.pid);
            if (config != null) {
                sendData(config, data.data);
            }
        } else {
            show(data);
        }
    }

    public void hide(String url, int id) {
        hide(getAlriLixConfig(url, id));
    }

    /** Tells each loaded page of a key press. */
    public void onKeyButton(int keyCode) {
        // Iterates over a copy. Only pages that have finished loading get the key, sent as a
        // string inside the data field, e.g. "4" for key code 4.
        for (AlriLixConfig config : new ArrayList<>(webViewMap.values())) {
            if (config.onPageFinished) {
                config.webView.callNativeCallback("{\"action_type\":\"keyButton\",\"data\":\"" + keyCode + "\"}");
            }
        }
    }

    public void onResume(boolean isHomeClick) {
        for (AlriLixConfig config : webViewMap.values()) {
            config.webView.onResume();
            // Resume clears the background flag that onStop set.
            config.onBackgroundShowing = false;
        }
    }

    public void onPause(boolean isHomeClick) {
        for (AlriLixConfig config : webViewMap.values()) {
            config.webView.onPause();
        }
    }

    public void onStart() {
    }

    public void onStop(boolean isHomeClick) {
        // The flag is true after a stop caused by the home key and false after any other stop;
        // onResume clears it.
        for (AlriLixConfig config : webViewMap.values()) {
            config.onBackgroundShowing = isHomeClick;
        }
    }

    /** Closes every page. */
    public void onDestroy() {
        // Iterates over a copy, because hide removes entries from the map.
        for (AlriLixConfig config : new ArrayList<>(webViewMap.values())) {
            hide(config);
        }
    }

    public void release() {
        // The map is emptied without calling hide, so no hide or none callbacks fire. Only an
        // onDestroy that runs before this call destroys the pages' web views.
        webViewMap.clear();
        showStatus = null;
        hideListener = null;
        noneListener = null;
        lectureAreaListener = null;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    private void hide(AlriLixConfig config) {
        // Removing by key first makes a second hide of the same page do nothing, and a null
        // config, meaning no such page, does nothing either.
        if (config == null || webViewMap.remove(key(config.url, config.id)) == null) {
            return;
        }
        config.contentView.removeView(config.webContainer);
        config.webView.destroy();
        if (hideListener != null) {
            hideListener.onHided(config);
        }
        // Fires only when the last open page closes, so the none listener hears once each time the
        // layer empties.
        if (webViewMap.isEmpty() && noneListener != null) {
            noneListener.notifyNothing();
        }
    }

    private void sendData(AlriLixConfig config, String data) {
        // Data sent before the page finishes is not queued here. It goes out as a quoted JSON
        // string, so data {"a":1} arrives as "{\"a\":1}".
        if (config.onPageFinished && !TextUtils.isEmpty(data)) {
            config.webView.callNativeCallback("{\"action_type\":\"pluginData\",\"data\":" + JSONObject.quote(data) + "}");
        }
    }

    private RelativeLayout layer() {
        // Prefers the lecture area from the listener and falls back to the activity's content
        // view.
        ViewGroup parent = lectureAreaListener == null ? null : lectureAreaListener.getLectureArea();
        if (parent == null) {
            parent = activity.findViewById(android.R.id.content);
        }
        // When the parent has changed, the old layer is detached and a new empty one is made.
        // Pages already open keep their contentView pointing at the old layer, so hide still
        // removes them from it.
        if (layer == null || layer.getParent() != parent) {
            if (layer != null && layer.getParent() instanceof ViewGroup) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
            layer = new RelativeLayout(activity);
            parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layer;
    }

    private static AlriLixData parse(String data) {
        return H5ParseDataHelper.parseH5Data(data);
    }

    private static String key(String url, int id) {
        // The id comes first, then a bar: url "a.html" with id 3 gives "3|a.html", and with id -1
        // gives "-1|a.html".
        return id + "|" + url;
    }
}
