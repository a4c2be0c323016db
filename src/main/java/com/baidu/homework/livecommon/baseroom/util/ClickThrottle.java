/*
 * Detects repeated taps by comparing the current time with the timestamp left by the previous
 * call. The three isRepeatTap variants each keep their own static timestamp, so a call to one
 * never affects the others. Each call returns true when it comes within 1000 ms of the previous
 * call of the same variant, and then records its own time.
 */
package com.baidu.homework.livecommon.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ClickThrottle {
    private static long lastTapTime2;

    private static long lastTapTime;
    private static long lastTapTime3;
    /**
     * Robust hot-patch hook: when a patch is installed for a method, PatchProxy returns the
     * patched result and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRepeatTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12949, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            long now = System.currentTimeMillis();
            boolean is = now - lastTapTime <= 1000;
            // The timestamp also updates on a repeat, so taps every 800 ms keep returning true.
            // The first call returns false because the timestamp starts at 0.
            lastTapTime = now;
            return is;
        }
    }

    public static boolean isRepeatTap2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12950, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            long now = System.currentTimeMillis();
            boolean is = now - lastTapTime2 <= 1000;
            lastTapTime2 = now;
            return is;
        }
    }

    public static boolean isRepeatTap3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12951, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            long now = System.currentTimeMillis();
            boolean is = now - lastTapTime3 <= 1000;
            lastTapTime3 = now;
            return is;
        }
    }
}
