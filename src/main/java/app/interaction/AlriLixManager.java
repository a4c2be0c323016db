/*
 * Connects a live lesson to the plugin controller's embedded H5 pages. After construction,
 * setListener supplies the one AlriLixListener, and bindActivity installs three controller
 * callbacks that pass show, hide, error and no-page events to that listener and send show success,
 * failures and hides to ErrorReporter. The show path creates a KeyboardBinder for each shown web
 * view and the hide path unbinds it, with keyboardHelper holding the latest one.
 * notifyLessonStatus pushes a JSON message into loaded pages, checkAlriLixView reopens unfinished
 * or background pages after a short delay, and release stops that delayed work. Every public
 * method except the constructor and setListener first asks PatchProxy.proxy whether the call is
 * redirected, and runs its own body only when it is not.
 */
package app.interaction;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.base.StatOnShowAlriLixCurStatusAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

import eventbus.EventBusHelper;
import floating.FloatingPickUpManager;
import app.plugin.KeyboardBinder;
import app.live.lesson.LiveLessonContext;
import logging.DebugLogger;
import report.ErrorReporter;

/**
 * Wraps an AlriLixController for a live lesson. It forwards the controller's show, hide and error
 * callbacks to one listener, reports them through ErrorReporter, and binds the keyboard to the
 * shown page's web view.
 */
public class AlriLixManager {
    /**
     * Every guarded method of this class passes this field as the redirect argument to
     * PatchProxy.proxy; each anonymous class below declares and passes its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to delay checkAlriLixView's pass; release clears it, and after that no new pass is
     * scheduled.
     */
    private Handler handler;
    /**
     * Holds the binder of the most recently shown page; onHided clears it only when the page being
     * hidden owns that same binder.
     */
    private KeyboardBinder keyboardHelper;
    /**
     * Set only by the constructor, and every method that uses it checks it for null first, so a
     * manager built with a null controller silently does nothing.
     */
    private AlriLixController controller;
    private LiveLessonContext lessonContext;
    /**
     * The single receiver of forwarded events; null is allowed and every forwarding site checks
     * for it.
     */
    private AlriLixListener listener;

    /**
     * A listener that does nothing. Because it is an inner class, it can only be created through
     * an AlriLixManager instance.
     */
    public class EmptyH5Listener implements AlriLixListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EmptyH5Listener() {
        }

        @Override
        public void notifyNothing() {
        }

        @Override
        public void onHided(AlriLixConfig alriLixConfig) {
        }

        @Override
        public void onShowing(AlriLixConfig alriLixConfig) {
        }

        @Override
        public void onErrorWhenShow(String url, String reason) {
        }
    }

    /**
     * No callbacks are installed here; bindActivity must be called before show, hide and error
     * events reach the listener and the reports.
     */
    public AlriLixManager(AlriLixController alriLixController, Handler handler, LiveLessonContext lessonContext) {
        this.controller = alriLixController;
        this.handler = handler;
        this.lessonContext = lessonContext;
    }

    /**
     * The status goes to every page whose onPageFinished flag is set, as a JSON string built by
     * concatenation; for status 2 each such page receives
     * {"action_type":"lessonStatus","data":"2"}, with the number quoted as a string. Nothing is
     * sent when the map is null or empty.
     */
    public void notifyLessonStatus(int status) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, 17774, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.controller != null) {
            Map<String, AlriLixConfig> webViewMap = this.controller.getWebViewMap();
            if (webViewMap != null && webViewMap.size() > 0) {
                // Only pages that finished loading can receive the native callback
                for (Map.Entry<String, AlriLixConfig> entry : webViewMap.entrySet()) {
                    if (entry.getValue().onPageFinished) {
                        entry.getValue().webView.callNativeCallback("{\"action_type\":\"lessonStatus\",\"data\":\"" + status + "\"}");
                    }
                }
            }
        }
    }

    /**
     * The pass runs 100 ms after the call, on the handler, and walks the map reference obtained
     * now, so it sees entries added or removed in between. Nothing is posted if the map is empty
     * at call time or release has already run.
     */
    public void checkAlriLixView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17775, new Class[0], Void.TYPE).isSupported && this.controller != null) {
            final Map<String, AlriLixConfig> webViewMap = this.controller.getWebViewMap();
            DebugLogger.log("AlriLixUtil.checkAlriLixView alriLixConfig=[" + webViewMap + "]");
            if (webViewMap != null && webViewMap.size() > 0) {
                DebugLogger.log("AlriLixUtil.checkAlriLixView requestLayout handler=[" + this.handler + "]");
                if (this.handler != null) {
                    this.handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17780, new Class[0], Void.TYPE).isSupported) {
                                try {
                                    // Re-open plugins that are still in the background or have not finished loading
                                    for (Iterator<Map.Entry<String, AlriLixConfig>> iterator = webViewMap.entrySet().iterator(); iterator.hasNext(); ) {
                                        AlriLixConfig alriLixConfig = iterator.next().getValue();
                                        // A page with onPageFinished true and onBackgroundShowing
                                        // false is left alone, while any page whose onPageFinished
                                        // flag is false is reopened even if it is in the
                                        // foreground. Null entries are skipped.
                                        if (alriLixConfig != null && (alriLixConfig.onBackgroundShowing || !alriLixConfig.onPageFinished)) {
                                            // The plugin is reopened from the data the controller
                                            // looks up again by url and id, not from the map entry
                                            // itself.
                                            AlriLixManager.this.controller.optPlugin(AlriLixManager.this.controller.getAlriLixConfig(alriLixConfig.url, alriLixConfig.id).lcsModel);
                                        }
                                    }
                                } catch (ConcurrentModificationException e) {
                                    // If the map changes while it is being walked, the pass stops
                                    // there and the remaining entries are not reopened until the
                                    // next call.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 100L);
                }
            }
        }
    }

    /**
     * Installs three callbacks on the controller that read this manager's fields when each event
     * fires, so setListener may be called before or after this. Nothing is installed when the
     * activity or the controller is null.
     */
    public void bindActivity(final LiveBaseActivity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17777, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported && activity != null && this.controller != null) {
            this.controller.setShowAlriLixCurStatus(new StatOnShowAlriLixCurStatusAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShowing(AlriLixConfig alriLixConfig) {
                    if (!PatchProxy.proxy(new Object[]{alriLixConfig}, this, changeQuickRedirect, false, 17781, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        // The adapter's own handling runs before the listener hears of the page.
                        super.onShowing(alriLixConfig);
                        if (AlriLixManager.this.listener != null) {
                            AlriLixManager.this.listener.onShowing(alriLixConfig);
                        }
                        if (alriLixConfig != null) {
                            CacheHybridWebView cacheHybridWebView = alriLixConfig.webView;
                            // Each shown page gets a fresh binder, which replaces the field. The
                            // tag makes the binder reachable from the web view, and onHided unbinds
                            // the hidden page's own binder through it.
                            AlriLixManager.this.keyboardHelper = new KeyboardBinder(alriLixConfig.activity, alriLixConfig.contentView, cacheHybridWebView);
                            cacheHybridWebView.setTag(R.id.live_keyboard_tag, AlriLixManager.this.keyboardHelper);
                        }
                    }
                }

                @Override
                public void onErrorBeforeShow(String url, String reason) {
                    if (!PatchProxy.proxy(new Object[]{url, reason}, this, changeQuickRedirect, false, 17782, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        // This error is both forwarded to the listener as onErrorWhenShow and
                        // reported below.
                        super.onErrorBeforeShow(url, reason);
                        if (AlriLixManager.this.listener != null) {
                            AlriLixManager.this.listener.onErrorWhenShow(url, reason);
                        }
                        // No config exists yet, so the report carries plugin id -1.
                        ErrorReporter.reportError(AlriLixManager.this.lessonContext.mType, 0, 0L, "h5页面展示失败，原因：\n" + reason + "\n url=[" + url + "]", -1);
                    }
                }

                @Override
                public void onShowError(AlriLixConfig alriLixConfig, String url, String errorUrl, String description, int errorCode) {
                    if (!PatchProxy.proxy(new Object[]{alriLixConfig, url, errorUrl, description, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 17783, new Class[]{AlriLixConfig.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        super.onShowError(alriLixConfig, url, errorUrl, description, errorCode);
                        // Unlike the pre-show error, this one reaches only ErrorReporter and is
                        // never forwarded to the listener; the plugin id falls back to -1 when no
                        // config is given.
                        ErrorReporter.reportError(AlriLixManager.this.lessonContext.mType, 0, 0L, "h5页面展示失败，原因:\n" + description + " \t 报错地址：" + errorUrl + " \t错误码： " + errorCode, alriLixConfig == null ? -1 : alriLixConfig.id);
                    }
                }

                @Override
                public void onShowSuccess(AlriLixConfig alriLixConfig) {
                    if (!PatchProxy.proxy(new Object[]{alriLixConfig}, this, changeQuickRedirect, false, 17784, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        super.onShowSuccess(alriLixConfig);
                        // Defaults stand when parts are missing: a null config reports url "",
                        // plugin id -1, signo 0 and msgId 0, while a config without lcsModel keeps
                        // its url and id but still reports 0 and 0.
                        AlriLixData alriLixData = null;
                        int pluginId = -1;
                        String url = "";
                        if (alriLixConfig != null) {
                            url = alriLixConfig.url;
                            pluginId = alriLixConfig.id;
                            alriLixData = alriLixConfig.lcsModel;
                        }
                        int signo = 0;
                        long msgId = 0;
                        if (alriLixData != null) {
                            signo = alriLixData.signo;
                            msgId = alriLixData.msgId;
                        }
                        ErrorReporter.reportSuccess(AlriLixManager.this.lessonContext.mType, signo, msgId, url, pluginId);
                    }
                }
            });
            this.controller.setOnListenNoneH5Pages(new OnListenNoneH5Pages() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notifyNothing() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17785, new Class[0], Void.TYPE).isSupported) {
                        if (AlriLixManager.this.listener != null) {
                            // Called when the controller reports no H5 page; it reaches the
                            // listener as notifyNothing and is not reported.
                            AlriLixManager.this.listener.notifyNothing();
                        }
                    }
                }
            });
            this.controller.setHideAlriLixListener(new OnHideAlriLixListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHided(AlriLixConfig alriLixConfig) {
                    if (!PatchProxy.proxy(new Object[]{alriLixConfig}, this, changeQuickRedirect, false, 17786, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        if (AlriLixManager.this.listener != null) {
                            AlriLixManager.this.listener.onHided(alriLixConfig);
                        }
                        // The hidden page's own binder is unbound, so a page hidden after a later
                        // page was shown neither keeps its binder nor takes the later page's.
                        // Clearing the field means a second hide without a new show skips the
                        // unbind.
                        Object hiddenBinder = alriLixConfig == null ? AlriLixManager.this.keyboardHelper
                                : alriLixConfig.webView == null ? null : alriLixConfig.webView.getTag(R.id.live_keyboard_tag);
                        // With a null config the field's binder is taken, so it is unbound and
                        // then cleared; a config whose web view is null or carries no
                        // KeyboardBinder tag unbinds nothing and leaves the field as it is.
                        if (hiddenBinder instanceof KeyboardBinder) {
                            ((KeyboardBinder) hiddenBinder).unbind();
                        }
                        if (AlriLixManager.this.keyboardHelper == hiddenBinder) {
                            AlriLixManager.this.keyboardHelper = null;
                        }
                        AlriLixData alriLixData = null;
                        int pluginId = -1;
                        if (alriLixConfig != null) {
                            pluginId = alriLixConfig.id;
                            alriLixData = alriLixConfig.lcsModel;
                            // The event bus is told of the hide only when a config identifies the
                            // plugin; the report below is sent either way, with plugin id -1 and
                            // signo and msgId 0 when data is missing.
                            EventBusHelper.notifyHided(pluginId);
                        }
                        int signo = 0;
                        long msgId = 0;
                        if (alriLixData != null) {
                            signo = alriLixData.signo;
                            msgId = alriLixData.msgId;
                        }
                        ErrorReporter.reportHide(AlriLixManager.this.lessonContext.mType, signo, msgId, 1, "AlriLixUtil-onHided", pluginId);
                    }
                }
            });
        }
    }

    /**
     * Passes the key code to the controller unchanged; nothing is returned, so callers cannot tell
     * whether a page consumed the key.
     */
    public void onKeyButton(int keyCode) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode)}, this, changeQuickRedirect, false, 17776, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.controller != null) {
            this.controller.onKeyButton(keyCode);
        }
    }

    public void release() {
        // After the first call the handler is null, so later calls do nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17779, new Class[0], Void.TYPE).isSupported && this.handler != null) {
            // This drops every pending callback and message on this handler, not only the ones
            // this class posted, including a pending checkAlriLixView pass. Once the handler is
            // nulled, later checkAlriLixView calls post nothing.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * Forwarded straight to the controller and dropped when the controller is null; this manager
     * keeps no reference to the listener.
     */
    public void setLectureAreaListener(IGetLectureAreaListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17778, new Class[]{IGetLectureAreaListener.class}, Void.TYPE).isSupported && this.controller != null) {
            this.controller.setLectureAreaListener(listener);
        }
    }

    /**
     * A null or empty url returns before logging; otherwise the url is logged even when the
     * controller is null and nothing is shown.
     */
    public void show(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17770, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(url)) {
            FloatingPickUpManager.log("AlriLixUtil.show url = [" + url + "]");
            if (this.controller != null) {
                this.controller.show(url);
            }
        }
    }

    /**
     * Not guarded by PatchProxy; the last value set replaces any earlier one, and null stops
     * forwarding.
     */
    public void setListener(AlriLixListener listener) {
        this.listener = listener;
    }

    /**
     * Fed by bindActivity's controller callbacks: onShowing fires before the keyboard binder is
     * created, onHided before it is unbound, onErrorWhenShow only for errors raised before a page
     * shows, and notifyNothing when the controller reports no H5 pages.
     */
    public interface AlriLixListener {
        void notifyNothing();

        void onErrorWhenShow(String url, String reason);

        void onHided(AlriLixConfig alriLixConfig);

        void onShowing(AlriLixConfig alriLixConfig);
    }
}
