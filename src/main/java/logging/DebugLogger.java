/*
 * Static helpers over android.util.Log under one fixed tag. The short aliases d, debug, logDebug
 * and logMessage all go through log(msg), and e and logError go through error(msg, e), so changing
 * either base method changes its aliases too. info and warn write at their own levels.
 */
package logging;

import android.util.Log;

/** The classroom's debug log: one line per call under the tag "DebugLogger". */
public final class DebugLogger {
    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so a null never reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    /** A line under the caller's own tag. */
    public static void log(String tag, String msg) {
        // A null tag falls back to the class tag.
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** A warning; further parts follow on the same line. */
    public static void warn(String msg, Object... more) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (more != null) {
            for (Object m : more) {
                // Each extra part is appended after one space by its toString, so warn("x", 1,
                // null) logs "x 1 null".
                sb.append(' ').append(m);
            }
        }
        Log.w(TAG, sb.toString());
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void e(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logException(Throwable e) {
        // A null throwable logs the text "null". A throwable without a message also logs "null",
        // through String.valueOf, along with its stack trace.
        Log.e(TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }
}
