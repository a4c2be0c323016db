package com.dradenor.log;

import android.util.Log;

/**
 * Error log of the shared modules.
 */
public class SLog {

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
