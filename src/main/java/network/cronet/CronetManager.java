/*
 * Static holder for the Cronet networking setup. init stores the application context and starts
 * the loader, and it must run before calls that use that context, such as getStoragePath,
 * getUserAgent and setup. Setup records the project and report names, applies the user agent and
 * can send a report request. Connection observers and sessions live in copy-on-write collections,
 * so code that iterates them, such as EffectiveConnectionListener, reads a snapshot while others
 * register.
 */
package network.cronet;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradenor.org.chromium.net.X509Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class CronetManager
{
    static final ConnectionMonitor connectionMonitor;
    static final CronetLoader cronetLoader;
    private static Context appContext;
    private static Logger logger;
    private static ErrorReporter reporter;

    /**
     * Handed over once by takePendingParams, which swaps in null.
     */
    private static volatile Map<String, String> pendingParams = new HashMap<>();
    private static boolean ready = false;
    private static final CopyOnWriteArrayList<Session> sessions = new CopyOnWriteArrayList<Session>();
    private static boolean enabled = false;
    private static Integer sdkVersion;
    private static CopyOnWriteArraySet<ConnectionObserver> observers = new CopyOnWriteArraySet<>();
    private static long cacheSizeMb = 0;
    private static String storagePath;

    static final MetricsProvider metricsProvider = new DefaultMetricsProvider();
    private static String projectName;
    private static String reportName;

    static {
        connectionMonitor = new ConnectionMonitor();
        cronetLoader = new CronetLoader();
        appContext = null;
        logger = null;
        reporter = null;
    }

    /**
     * Returns the current map and clears the field, so a second call returns null. Synchronized so
     * that two callers cannot both receive the same map.
     */
    static synchronized Map<String, String> takePendingParams() {
        Map<String, String> pendingParams = CronetManager.pendingParams;
        CronetManager.pendingParams = null;
        return pendingParams;
    }

    public static String getProjectName() {
        return projectName;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void addObserver(@NonNull ConnectionObserver observer) {
        CronetManager.observers.add(observer);
    }

    public static Logger getLogger() {
        return logger;
    }

    static synchronized CopyOnWriteArrayList<Session> getCallbacks() {
        return sessions;
    }

    static long getCacheSizeBytes() {
        // Converts megabytes to bytes with a long multiply, so 50 becomes 52,428,800.
        return cacheSizeMb * 1048576L;
    }

    static synchronized CopyOnWriteArraySet<ConnectionObserver> getObservers() {
        return observers;
    }

    static synchronized boolean isReady() {
        return ready;
    }

    public static NetworkConfig getNetworkConfig() {
        return null;
    }

    public static ErrorReporter getReporter() {
        return reporter;
    }

    public static String getReportName() {
        return reportName;
    }

    public static String getUserAgent() {
        return UserAgentProvider.create(CronetManager.getAppContext());
    }

    static synchronized boolean isEnabled() {
        return enabled;
    }

    public static void setLogger(Logger logger) {
        CronetManager.logger = logger;
    }


    /**
     * 为指定域名添加证书校验规则
     *
     * @param requestSubHost 域名
     */
    public static void addCertificateRule(String requestSubHost) {
        // A null or empty host is ignored and no rule is registered.
        if (TextUtils.isEmpty(requestSubHost)) {
            return;
        }
        X509Util.Rule rule = new X509Util.Rule(requestSubHost, requestSubHost, true);
        X509Util.RuleManager.getInstance().addRules(rule);
    }

    public static void setStoragePath(String storagePath) {
        CronetManager.storagePath = storagePath;
    }

    public static void setup(String projectName, String reportName, String userAgent) {
        setupWithReport(projectName, reportName, userAgent, true);
    }

    public static void setReporter(ErrorReporter reporter) {
        CronetManager.reporter = reporter;
    }

    /**
     * Reads the stored application context, so init must have run first. When enableReport is set,
     * it builds a ReportRequest and passes 10000 to await before returning.
     */
    public static void setupWithReport(String projectName, String reportName, String userAgent, boolean enableReport) {
        CronetManager.projectName = projectName;
        CronetManager.reportName = reportName;
        UserAgentProvider.apply(CronetManager.getAppContext(), userAgent);
        if (enableReport) {
            new ReportRequest(reportName, userAgent, CronetManager.getAppContext()).await(10000L);
        }
    }

    public static Integer getSdkVersion() {
        return sdkVersion;
    }

    public static void init(Context context) {
        CronetManager.appContext = context;
        cronetLoader.init(context);
    }

    /**
     * Chooses a cache folder in this order: the configured path if it is an existing directory,
     * then a per-process folder under the files directory, then cronet-cache under the cache
     * directory, and finally the cache directory itself.
     */
    public static String getStoragePath() {
        if (storagePath != null && new File(storagePath).isDirectory()) {
            return storagePath;
        }
        String storagePath = createDefaultStoragePath();
        if (storagePath != null) {
            return storagePath;
        }
        File cacheDir = new File(appContext.getCacheDir(), "cronet-cache");
        // mkdirs returns false when the folder already exists as well as when it fails, so
        // the plain cache directory is used only when the folder is still not a directory.
        if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) {
            cacheDir = appContext.getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }

    private static String createDefaultStoragePath() {
        // The folder name carries the process name from ProcessUtil, so separate processes of the
        // app get separate folders.
        File file = new File(appContext.getFilesDir(), "cronet-cache-" + ProcessUtil.getProcessName(appContext.getApplicationContext()));
        // A failed mkdirs is only logged; the existence check below decides whether null is
        // returned so that the caller falls back.
        if (!file.exists() && !file.mkdirs()) {
            KeyboardHelper.logError("defaultStoragePath mkdir failed!");
        }
        if (!file.exists()) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
