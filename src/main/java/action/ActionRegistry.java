package action;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

import app.console.SignalConsoleStore;
import app.console.SignalMessage;
import app.debugplugin.history.ActionHistoryManager;
import app.message.Message2;
import app.net.NetStore;
import app.net.record.RequestRecord;
import app.net.record.ResponseRecord;
import bus.EventBus;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.WebRouteActivity;
import com.work.debugplugin.base.LogRecord;
import console.ConsoleLogManager;
import debug.info.model.DebugInfo;
import debug.plugin.DebugFloatPlugin;
import debugconfig.ActionHandler;
import debugconfig.BusinessView;
import debugconfig.SignRequest;
import lannora.SignHistory;
import lcs.LcsManager;
import logpage.LogSink;
import logpage.LogStore;
import message.webaction.ActionManager;
import message.webaction.model.ActionRequest;
import message.webaction.model.ActionResponse;
import payload.ConsoleMessage;
import service.ServiceLocator;
import storage.CacheStore;
import prefs.DebugPrefs;

/**
 * The debug tool's front: it switches debug mode, opens the floating panel on the activity in
 * front, records what the panel lists (web actions and their answers, console lines, signals,
 * API calls, log lines) as messages on the debug EventBus, and holds what the app registers for
 * the panel to act on (the web-action handler, the signal injector, the page's business view,
 * the room-entry request).
 */
public class ActionRegistry {

    private static final String TAG = "debug_plugin";
    private static final String KEY_DEBUG_MODE = "debug_plugin_debug_mode";

    private static final ActionRegistry INSTANCE = new ActionRegistry();

    private final Registration registration = new Registration();

    /** Never null: forwards to the registered handler, if any. */
    private final ActionHandler panelHandler = new ActionHandler() {
        @Override
        public void onAction(String actionName, String params) {
            ActionHandler handler = registration.getHandler();
            if (handler != null) {
                handler.onAction(actionName, params);
            }
        }

        @Override
        public void onToggle() {
            ActionHandler handler = registration.actionHandler;
            if (handler != null) {
                handler.onToggle();
            }
        }
    };

    /** Fires an action into the current web page, as if the page had called it. */
    private final ActionHandler pageHandler = new ActionHandler() {
        @Override
        public void onAction(String actionName, String params) {
            HybridWebView page = currentWebView.get();
            if (page != null) {
                page.handleAction(actionName, params, "");
            }
        }
    };

    private Context appContext;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<HybridWebView> currentWebView = new WeakReference<>(null);
    private DebugFloatPlugin floatPlugin;
    private Activity pluginActivity;
    private DebugInfo debugInfo;
    private boolean debugMode;
    private boolean modeChosen;
    private boolean storesReady;

    public static ActionRegistry getInstance() {
        return INSTANCE;
    }

    public static ActionRegistry get() {
        return INSTANCE;
    }

    private ActionRegistry() {
        // The panel's pages and rows find the debug bus through the service locator.
        ServiceLocator.getInstance().register(EventBus.class, EventBus.getInstance());
    }

    // ---- mode and panel ----

    private void attachContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DebugPrefs.init(appContext);
            CacheStore.init(appContext);
            if (modeChosen) {
                // chosen before the tool had a context: keep it now
                DebugPrefs.putBoolean(KEY_DEBUG_MODE, debugMode);
            } else {
                debugMode = DebugPrefs.getBoolean(KEY_DEBUG_MODE, false);
            }
        }
    }

    public Context getContext() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : appContext;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        this.modeChosen = true;
        if (appContext != null) {
            DebugPrefs.putBoolean(KEY_DEBUG_MODE, debugMode);
        }
        if (debugMode) {
            initStores();
        } else {
            releasePanel();
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Creates the stores so that records arriving before the panel is first opened are kept.
     */
    private void initStores() {
        if (storesReady) {
            return;
        }
        storesReady = true;
        LogSink.setReceiver(this::log);
        ActionManager.getInstance();
        ActionHistoryManager.getInstance();
        ActionRequestManager.getInstance();
        ConsoleLogManager.getInstance();
        SignHistory.getInstance();
        SignalConsoleStore.getInstance();
        NetStore.getInstance();
        LogStore.getInstance();
    }

    /**
     * Puts the floating debug button on the activity; the button opens the panel.
     */
    public void openDebugPanel(Activity activity) {
        if (activity == null) {
            return;
        }
        attachContext(activity);
        currentActivity = new WeakReference<>(activity);
        if (!debugMode) {
            return;
        }
        initStores();
        if (floatPlugin != null && pluginActivity == activity) {
            return;
        }
        releasePanel();
        floatPlugin = new DebugFloatPlugin(activity);
        floatPlugin.initView();
        pluginActivity = activity;
    }

    public DebugFloatPlugin getFloatPlugin() {
        return floatPlugin;
    }

    private void releasePanel() {
        if (floatPlugin != null) {
            floatPlugin.release();
            floatPlugin = null;
            pluginActivity = null;
        }
    }

    /**
     * In debug mode the panel follows the activity in front.
     */
    public void onActivityResume(Activity activity) {
        attachContext(activity);
        currentActivity = new WeakReference<>(activity);
        if (debugMode) {
            openDebugPanel(activity);
        }
    }

    public void onResume(Activity activity) {
        onActivityResume(activity);
    }

    public void onActivityPause() {
        currentActivity = new WeakReference<>(null);
    }

    public void onPause() {
        onActivityPause();
    }

    // ---- registrations ----

    public Registration getRegistry() {
        return registration;
    }

    public Registration getRequest() {
        return registration;
    }

    public Registration getHandlers() {
        return registration;
    }

    public Registration getSignAction() {
        return registration;
    }

    public Registration getCurrentPage() {
        return registration;
    }

    public Registration getLive() {
        return registration;
    }

    public Registration getTagSource() {
        return registration;
    }

    /**
     * The panel's handler: never null, it passes calls to the registered handler.
     */
    public ActionHandler getHandler() {
        return panelHandler;
    }

    public void setActionHandler(ActionHandler handler) {
        registration.actionHandler = handler;
    }

    public void setSignRequest(SignRequest signRequest) {
        registration.signRequest = signRequest;
    }

    public void setBusinessView(BusinessView businessView) {
        registration.business = businessView;
    }

    public void setEnterRequest(LcsManager enterRequest) {
        registration.enterRequest = enterRequest;
    }

    public void addHotWord(String word) {
        if (word != null && !word.isEmpty() && !registration.hotWords.contains(word)) {
            registration.hotWords.add(word);
        }
    }

    /**
     * The info shown by the panel, built on first use. Its signal injector is the registered
     * SignRequest at the time of each call.
     */
    public DebugInfo getDebugInfo() {
        if (debugInfo == null) {
            debugInfo = new DebugInfo.DebugInfoBuilder()
                    .webInfo(new SignRequest() {
                        @Override
                        public void onSignTest(SignalMessage message) {
                            SignRequest request = registration.signRequest;
                            if (request != null) {
                                request.onSignTest(message);
                            }
                        }
                    })
                    .logConfig(panelHandler)
                    .build();
        }
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    // ---- records ----

    private void post(Message2 message) {
        if (debugMode) {
            initStores();
            EventBus.getInstance().post(message);
        }
    }

    /**
     * A new web page: its user agent is shown in the info tab, every action it calls is recorded
     * for the action list and history, and it becomes the page the panel fires actions into.
     */
    public void registerActions(HybridWebView webView) {
        if (webView == null) {
            return;
        }
        attachContext(webView.getContext());
        currentWebView = new WeakReference<>(webView);
        try {
            DebugInfo.userAgent = webView.getSettings().getUserAgentString();
        } catch (RuntimeException e) {
            Log.w(TAG, "no user agent: " + e);
        }
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, HybridWebView.ReturnCallback callback) {
                recordAction(callback == null ? "" : callback.getCallbackFun(), action,
                        params == null ? "{}" : params.toString());
            }
        });
    }

    public HybridWebView getCurrentWebView() {
        return currentWebView.get();
    }

    /**
     * A page called a web action; the request id (its callback function) pairs it with the answer.
     */
    public void recordAction(String requestId, String actionName, String params) {
        post(new Message2<>(new ActionRequest(requestId, actionName, params), 3));
        post(new Message2<>(new app.message.request.ActionRequest(actionName, params, requestId), 10));
    }

    /**
     * A web action answered its page through its callback function.
     */
    public void recordCallback(String eventName, String callbackFun, String result) {
        post(new Message2<>(new ActionResponse(callbackFun, result), 4));
    }

    /**
     * A console line written by a web page; level 1 verbose to 5 error.
     */
    public void recordConsole(int level, String content) {
        post(new Message2<>(new ConsoleMessage(level, System.currentTimeMillis(), content), 5));
    }

    /**
     * A signal the classroom received.
     */
    public void dispatch(String data, int signNo) {
        post(new Message2<>(new SignalMessage(signNo, data, 1), 7));
    }

    public void recordRequest(String apiName, HashMap<String, String> params) {
        post(new Message2<>(new RequestRecord(apiName, params), 1));
    }

    public void recordResponse(String apiName, int status, String response) {
        post(new Message2<>(new ResponseRecord(apiName, status, response), 2));
    }

    /**
     * A log line for the log tab; level 1 verbose to 5 error.
     */
    public void log(int level, String tag, String content) {
        LogRecord record = new LogRecord(level, System.currentTimeMillis(), content);
        record.setTag(tag);
        post(new Message2<>(record, 6));
    }

    /**
     * What the app registers for the panel. Each getter answers null while nothing is registered,
     * except the room-entry request, which by default opens the route through the app's link entry.
     */
    public class Registration {
        private ActionHandler actionHandler;
        private SignRequest signRequest;
        private BusinessView business;
        private LcsManager enterRequest;
        private final LinkedList<String> hotWords = new LinkedList<>();

        private final LcsManager openRoute = new LcsManager() {
            @Override
            public void enterRoom(String router) {
                Context context = getContext();
                if (context == null) {
                    Log.w(TAG, "enterRoom without context: " + router);
                    return;
                }
                // The app's own link entry: routed screens and route services (the replay links).
                if (!WebRouteActivity.route(context, router)) {
                    Log.w(TAG, "no screen for " + router);
                }
            }
        };

        /**
         * The handler that runs a web action: the registered one, else the current web page;
         * null while neither exists.
         */
        public ActionHandler getHandler() {
            if (actionHandler != null) {
                return actionHandler;
            }
            return currentWebView.get() != null ? pageHandler : null;
        }

        public SignRequest getSignRequest() {
            return signRequest;
        }

        public SignRequest getSignalSource() {
            return signRequest;
        }

        public BusinessView getBusiness() {
            return business;
        }

        public LcsManager getEnterRequest() {
            return enterRequest != null ? enterRequest : openRoute;
        }

        public LinkedList<String> getHotWords() {
            return hotWords;
        }
    }
}
