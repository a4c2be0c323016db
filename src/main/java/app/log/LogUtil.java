package app.log;

import android.util.Log;

/**
 * Console lines of the QA and debug builds: "[method] message" under a tag, at the level given as
 * a letter (v, d, i, w, e).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void printLog(String level, String tag, String method, String msg) {
        Log.println(priority(level), tag, "[" + method + "] " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printThrowable(String level, String tag, String method, Throwable throwable) {
        Log.println(priority(level), tag, "[" + method + "] " + Log.getStackTraceString(throwable));
    }

    private static int priority(String level) {
        if (level == null) {
            return Log.INFO;
        }
        switch (level) {
            case "v":
                return Log.VERBOSE;
            case "d":
                return Log.DEBUG;
            case "w":
                return Log.WARN;
            case "e":
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }
}
