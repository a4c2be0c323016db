package com.syronix.common.logger;

/** Writes the app's shared lines to logcat under one tag. */
public class LogcatHelper {

    private static final String TAG = "LogcatHelper";

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable error) {
        android.util.Log.e(TAG, String.valueOf(message), error);
    }
}
