package com.dradenor.base;

import android.util.Log;

/**
 * Reports a caught exception: it goes to the error log with its stack trace.
 */
public class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    public static void report(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "caught: " + throwable, throwable);
        }
    }
}
