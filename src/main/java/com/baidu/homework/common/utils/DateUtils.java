package com.baidu.homework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers: the current time as the server sees it, and short text forms.
 */
public class DateUtils {

    /**
     * The server's current time in milliseconds. Nothing in the app reports the server clock, so
     * the device clock stands in for it.
     */
    public static long getApproximateServerTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date getApproximateServerTime() {
        return new Date(getApproximateServerTimeMillis());
    }

    /** Two digits at least: 5 gives "05", 42 gives "42", 125 gives "125"; negatives give "00". */
    public static String unitFormat(int value) {
        if (value < 0) {
            return "00";
        }
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The local date and time to the minute, e.g. "2024-03-05 14:07". */
    public static String revertToDateHourMinute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
