package app.log;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import service.ServiceLocator;

/**
 * Small helpers of the player and login screens: log lines, the log folder of an engine, short
 * messages to the user, and whether a screen is gone (so late callbacks leave it alone).
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    /** Tagged loggers of the stream, player and engine code. */
    public static final logging.Logger Logger = new logging.Logger("AppLog", true);
    public static final logging.Logger logger = new logging.Logger("AppLog", true);
    public static final logging.Logger LogUtil = new logging.Logger("LogUtil", true);
    public static final logging.Logger VideoLogger = new logging.Logger("Video", true);
    public static final logging.Logger player = new logging.Logger("Player", true);
    public static final logging.Logger sdk = new logging.Logger("Sdk", true);
    public static final logging.Logger playerLog = new logging.Logger("Player", true);
    public static final logging.Logger zmsLog = new logging.Logger("Zms", true);
    /** Whether the app runs as the inspection ("xunjian") build; the stream engines log more then. */
    public static boolean isXunjian;

    private AppLog() {
    }

    public static void e(String method, String msg) {
        Logger.e(method, msg);
    }

    /** A state change of the stream (push / pull succeeded or failed). */
    public static void logStatus(String status) {
        Log.i(TAG, "status: " + status);
    }

    public static void reportError(String error) {
        Log.e(TAG, "error: " + error);
    }

    /** True when the screen is missing, closing or destroyed. */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFiltered(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityIgnored(Activity activity) {
        return isActivityDestroyed(activity);
    }

    /** The folder an engine writes its logs to (made when missing), inside the app's files. */
    public static String getLogPath(String engine) {
        Application app = ServiceLocator.getApplication();
        File base = app == null ? new File(System.getProperty("java.io.tmpdir")) : app.getFilesDir();
        File dir = new File(new File(base, "log"), engine == null ? "app" : engine);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot make " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** The log folder of an engine, as getLogPath. */
    public static String LogUtil(String engine) {
        return getLogPath(engine);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(View view) {
        showView(view);
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    /** A short message to the user; nothing for an empty one. */
    public static void showToast(final String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Application app = ServiceLocator.getApplication();
                if (app != null) {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Shows {@code view} briefly in the middle of the screen, as a toast. */
    @SuppressWarnings("deprecation")
    public static void showView(final View view) {
        if (view == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(view.getContext().getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
