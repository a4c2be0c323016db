package com.syronix.common.logger;

import android.util.Log;

/** Error lines to logcat under the tag "LogcatHelper". */
public final class LogcatHelper {
    private static final String TAG = "LogcatHelper";

    private LogcatHelper() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable error) {
        Log.e(TAG, error == null ? "null" : String.valueOf(error.getMessage()), error);
    }

    public static void e(String msg, Throwable error) {
        Log.e(TAG, String.valueOf(msg), error);
    }

    /** A line led by the place it comes from. */
    public static void e(String where, String msg) {
        Log.e(TAG, "[" + where + "] " + msg);
    }
}
