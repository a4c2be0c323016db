/*
 * Writes info, warning and error lines to the Android log, with each tag prefixed by GTC-. For
 * example, tag MainGTC2Fragment is logged as GTC-MainGTC2Fragment.
 */
package com.dradenor.yike.home.gtc2.util;

import android.util.Log;

/**
 * 上课页日志：GTCLog.L.e(tag, msg)。
 */
public final class GTCLog {
    public static final Logger L = new Logger();

    private GTCLog() {
    }

    public static final class Logger {
        private static final String PREFIX = "GTC-";

        public void i(String tag, String msg) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(PREFIX + tag, String.valueOf(msg));
        }

        public void w(String tag, String msg) {
            Log.w(PREFIX + tag, String.valueOf(msg));
        }

        public void e(String tag, String msg) {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }
}
