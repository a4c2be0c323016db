/*
 * Adapts one AlriLixController for a live lesson. The constructor creates the controller and a
 * main-looper Handler, then registers three controller callbacks through setupCallbacks. After
 * that, showUrl and showByConstructor hand requests to the controller. The callbacks share the
 * keyboardHelper field: onShowing fills it for the page just shown and onHided releases it, so
 * only the latest page's binder is held. The observer fields are read when each callback fires, so
 * setListener works before or after a show. release() clears the handler queue and the controller,
 * after which both show methods do nothing.
 */
package alrilix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.base.StatOnShowAlriLixCurStatusAdapter;
import com.baidu.homework.belvozo.config.AppSwitchConfig;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

import app.live.lesson.LessonType;
import h5config.H5ConfigKey;
import keyboard.KeyboardBinder;
import report.ErrorReporter;
import logging.DebugLogger;

/**
 * Wraps one AlriLixController and forwards its show, hide and error callbacks to h5Observer and
 * listener, binds a KeyboardBinder to each shown page and reports show, hide and error events.
 */
public class AlriLixManager {
    /**
     * Null after release(), which turns showUrl, showByConstructor and getPluginController into
     * no-op or null results.
     */
    private AlriLixController pluginController;
    /**
     * Only touched by release(), which drops any queued callbacks before discarding it.
     */
    private Handler mainHandler;
    private AlriLixListener h5Observer;
    /**
     * Binder for the page most recently passed to onShowing; onHided releases it and sets it back
     * to null.
     */
    private KeyboardBinder keyboardHelper;
    /**
     * May be null; callbacks read the current value each time, so a later setListener takes effect
     * on the next event.
     */
    private NoOpAlriLixListener listener;

    public void setListener(NoOpAlriLixListener listener) {
        this.listener = listener;
    }

    public AlriLixManager(LiveBaseActivity mActivity) {
        // The controller's error-page flag is true only when the switch's match value equals 1.
        pluginController = new AlriLixController(mActivity, AppSwitchConfig.get(H5ConfigKey.alriLixErrorPage).match == 1);
        mainHandler = new Handler(Looper.getMainLooper());
        setupCallbacks(mActivity);
    }

    public void setupCallbacks(final LiveBaseActivity mActivity) {
        // With a null activity no callbacks are registered, so show, hide and error events reach
        // neither observer nor the reporter.
        if (mActivity == null) {
            return;
        }

        if (pluginController != null) {
            // Each override calls super first, so the adapter's own status handling runs before
            // the forwarding and reporting here.
            pluginController.setShowAlriLixCurStatus(new StatOnShowAlriLixCurStatusAdapter() {

                @Override
                public void onShowSuccess(AlriLixConfig config) {
                    super.onShowSuccess(config);
                    // Fallbacks for a null config: url "", id -1; for a config without lcsModel,
                    // signo and msgid stay 0.
                    String url = "";
                    int currentId = -1;
                    AlriLixData currHLSignaling = null;
                    if (config != null) {
                        url = config.url;
                        currentId = config.id;
                        currHLSignaling = config.lcsModel;
                    }
                    int signo = 0;
                    long msgid = 0;
                    if (currHLSignaling != null) {
                        signo = currHLSignaling.signo;
                        msgid = currHLSignaling.msgId;
                    }
                    ErrorReporter.reportShowSuccess(LessonType.LIVE_LESSON,
                            signo, msgid, url, currentId);
                }

                @Override
                public void onShowing(AlriLixConfig config) {
                    super.onShowing(config);
                    // Order per show: h5Observer, then listener, then the keyboard binding for the
                    // page.
                    if (h5Observer != null) {
                        h5Observer.onShowing(config);
                    }
                    if (listener != null) {
                        listener.onShowing(config);
                    }
                    if (config != null) {
                        //设置键盘
                        CacheHybridWebView webView = config.webView;
                        // The binder is built from the shown page's activity, content view and web
                        // view, and stored as a tag on the web view under R.id.live_keyboard_tag
                        // so code holding only the web view can look it up.
                        keyboardHelper = new KeyboardBinder(config.activity, config.contentView, webView);
                        webView.setTag(R.id.live_keyboard_tag, keyboardHelper);
                    }
                }

                @Override
                public void onErrorBeforeShow(String errorId, String errorMsg) {
                    super.onErrorBeforeShow(errorId, errorMsg);
                    if (h5Observer != null) {
                        h5Observer.onErrorWhenShow(errorId, errorMsg);
                    }
                    if (listener != null) {
                        listener.onErrorWhenShow(errorId, errorMsg);
                    }
                    // No config is available here, so signo and msgid are 0 and the id is -1; the
                    // message carries errorMsg and puts errorId in the url slot.
                    ErrorReporter.report(LessonType.LIVE_LESSON, 0, 0l,
                            "h5页面展示失败，原因：\n" + errorMsg + "\n url=[" + errorId + "]", -1);
                }

                @Override
                public void onShowError(AlriLixConfig config, String url, String errorUrl, String description, int errorCode) {
                    super.onShowError(config, url, errorUrl, description, errorCode);

                    // Unlike onErrorBeforeShow, this error is only reported and not forwarded to
                    // the observers; the id is -1 for a null config.
                    ErrorReporter.report(LessonType.LIVE_LESSON, 0, 0l,
                            "h5页面展示失败，原因:\n" + description + " \t 报错地址：" + errorUrl + " \t错误码： " + errorCode, config == null ? -1 : config.id);
                }

            });


            pluginController.setOnListenNoneH5Pages(new OnListenNoneH5Pages() {
                @Override
                public void notifyNothing() {
                    // Forwards the controller's no-H5-pages notice to both observers, each only if
                    // set.
                    if (h5Observer != null) {
                        h5Observer.notifyNothing();
                    }
                    if (listener != null) {
                        listener.notifyNothing();
                    }
                }
            });

            pluginController.setHideAlriLixListener(new OnHideAlriLixListener() {
                @Override
                public void onHided(AlriLixConfig config) {
                    if (h5Observer != null) {
                        h5Observer.onHided(config);
                    }
                    if (listener != null) {
                        listener.onHided(config);
                    }
                    // The binder is released as soon as the page hides, so the next onShowing
                    // starts with a fresh one.
                    if (keyboardHelper != null) {
                        keyboardHelper.release();
                        keyboardHelper = null;
                    }
                    int pid = -1;
                    AlriLixData currHLSignaling = null;
                    if (config != null) {
                        pid = config.id;
                        currHLSignaling = config.lcsModel;
                    }
                    int signo = 0;
                    long msgid = 0;
                    if (currHLSignaling != null) {
                        signo = currHLSignaling.signo;
                        msgid = currHLSignaling.msgId;
                    }
                    // Same fallbacks as onShowSuccess: pid -1, signo 0, msgid 0, with a fixed 1
                    // and the tag "AlriLixUtil-onHided".
                    ErrorReporter.reportHided(LessonType.LIVE_LESSON,
                            signo, msgid, 1, "AlriLixUtil-onHided", pid);
                }
            });
        }
    }

    public AlriLixController getPluginController() {
        return pluginController;
    }


    /**
     * @param url h5的url
     */
    public void showUrl(String url, int pluginId) {
        DebugLogger.log("AlriLixUtil.show url = [" + url + "], pid =[" + pluginId + "]");
        // The log line is written even when the call is skipped for an empty or null url or after
        // release().
        if (!TextUtils.isEmpty(url) && pluginController != null) {
            pluginController.show(url, pluginId);
        }
    }

    public void showByConstructor(int pluginId, long misstimes, String constructor) {
        DebugLogger.log("AlriLixUtil.show constructor = [" + constructor + "]");

        // Skipped for an empty or null constructor string or after release(); pluginId and
        // misstimes are passed through unchanged.
        if (!TextUtils.isEmpty(constructor) && pluginController != null) {
            pluginController.optPlugin(pluginId, misstimes, constructor);
        }
    }

    /**
     * Safe to call twice, since each field is nulled after being cleared.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (pluginController != null) {
            pluginController.release();
            pluginController = null;
        }
    }

    /**
     * Receives the same four events that the controller callbacks above forward.
     */
    public interface AlriLixListener {
        void onErrorWhenShow(String url, String errorMsg);

        void onShowing(AlriLixConfig config);

        void notifyNothing();

        void onHided(AlriLixConfig config);
    }

    /**
     * All four methods are empty, so a subclass overrides only the events it needs.
     */
    public static class NoOpAlriLixListener implements AlriLixListener {
        @Override
        public void onErrorWhenShow(String url, String errorMsg) {
        }

        @Override
        public void onShowing(AlriLixConfig config) {
        }

        @Override
        public void notifyNothing() {
        }

        @Override
        public void onHided(AlriLixConfig config) {
        }
    }
}
