/*
 * Converts strings to int or long, returning 0 for null, for empty text and for any text that is
 * not all digits, so signs, spaces and decimal points all give 0.
 */
package com.baidu.homework.belvozo.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NumberParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Example: "42" gives 42, "-42" and "4.2" give 0 through the digit check, and an empty string
     * gives 0 before that check.
     */
    public static int parseIntSafe(String intStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intStr}, null, changeQuickRedirect, true, 14349, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (TextUtils.isEmpty(intStr)) {
            return 0;
        } else {
            if (TextUtils.isDigitsOnly(intStr)) {
                // A digit-only string above Integer.MAX_VALUE, e.g. "3000000000", reaches
                // parseInt and its NumberFormatException gives 0.
                try {
                    return Integer.parseInt(intStr);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * Runs the same checks as parseIntSafe. Example: "9000000000" is beyond int range but fits a
     * long and gives 9000000000, while "12a" gives 0.
     */
    public static long parseLongSafe(String longStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{longStr}, null, changeQuickRedirect, true, 14350, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        } else if (TextUtils.isEmpty(longStr)) {
            return 0;
        } else {
            if (TextUtils.isDigitsOnly(longStr)) {
                // For long: digits above Long.MAX_VALUE throw.
                return Long.parseLong(longStr);
            }
            return 0;
        }
    }
}
