/*
 * Turns a byte count into a short string with at most one decimal and a B, K, M or G suffix,
 * chosen by 1024-based ranges. Zero is shown as 0K rather than 0B.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 *
 * 单位换算， B K M G
 * 1024 Byte = 1 K
 * 1024 K = 1 M
 * 1024 M = 1 G
 *
 */
public class FormatFileSizeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String format(long size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{size}, null, changeQuickRedirect, true, 57244, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        DecimalFormat df = new DecimalFormat("0.#");
        // HALF_DOWN rounds an exact tie down: 1310720 bytes is 1.25M and prints as 1.2M.
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        String strVal = "";

        if (size == 0) {
            strVal = "0K";
        } else if (size < 1024) {
            strVal = df.format(size) + "B";
        } else if (size < (1024 * 1024)) {
            // Shifting left by 10 and then dividing by 2^20 equals dividing by 1024: 1536 bytes
            // gives 1572864 / 1048576 = 1.5, so 1.5K.
            long kb = size <<10;
            double kbVal = kb * 1.0 / (1l << 20);
            strVal = df.format(kbVal) + "K";
        } else if (size < (1024 * 1024 * 1024)) {
            long mb = 1024 * 1024L;
            double kbVal = size * 1.0 / mb;
            strVal = df.format(kbVal) + "M";
        } else {
            long mb = 1024 * 1024 * 1024L;
            double kbVal = size * 1.0 / mb;
            strVal = df.format(kbVal) + "G";
        }
        return strVal;
    }
}
