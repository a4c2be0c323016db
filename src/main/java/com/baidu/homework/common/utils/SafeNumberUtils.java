package com.baidu.homework.common.utils;

/**
 * Number parsing that never throws: text that is not a number gives the fallback.
 */
public class SafeNumberUtils {

    public static int toInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 0.0 when the text is not a number. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
