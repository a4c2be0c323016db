/*
 * Static wrappers over android.util.Log that skip a call when logLevel is above that method's
 * threshold.
 */
package app.util;

import android.util.Log;

public class Logger {
    /**
     * Private and never assigned in this class, so it stays 0 and every level logs; verbose needs
     * 0, debug at most 1, info at most 2, error at most 4.
     */
    private static int logLevel;

    public static void debug(String tag, String msg) {
        if (logLevel > 1) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (logLevel > 1) {
            return;
        }
        // String.format runs only when args are given, so a message with a literal percent sign
        // and no args is logged unchanged.
        String msg = args.length > 0 ? String.format(format, args) : format;
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logLevel > 4) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel > 2) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String format, Object... args) {
        if (logLevel > 0) {
            return;
        }
        String msg = args.length > 0 ? String.format(format, args) : format;
        Log.v(tag, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (logLevel > 2) {
            return;
        }
        String msg = args.length > 0 ? String.format(format, args) : format;
        Log.i(tag, msg);
    }
}
