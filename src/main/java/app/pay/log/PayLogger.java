/*
 * Sends pay module failures to the Android error log under tag Pay, with stack trace.
 */
package app.pay.log;

import android.util.Log;

/**
 * Log of the pay module.
 */
public final class PayLogger {
    public static final String TAG = "Pay";

    private PayLogger() {
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "pay error", e);
    }
}
