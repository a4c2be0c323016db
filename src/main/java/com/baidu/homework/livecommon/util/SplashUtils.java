package com.baidu.homework.livecommon.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a tap that comes less than {@value #MIN_INTERVAL_MS} ms after the
 * last accepted one is reported as too fast, and the caller ignores it. All the checks share one
 * clock, so a quick tap on a second button is caught too.
 */
public class SplashUtils {

    static final long MIN_INTERVAL_MS = 500;

    private static long lastAccepted = -MIN_INTERVAL_MS;

    /** True when this tap follows the last accepted one too closely; otherwise it is accepted. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAccepted < MIN_INTERVAL_MS) {
            return true;
        }
        lastAccepted = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isSplashShowing() {
        return isFastClick();
    }

    public static boolean isShowing() {
        return isFastClick();
    }

    public static boolean isBusy() {
        return isFastClick();
    }
}
