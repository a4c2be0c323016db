/*
 * Formats an epoch-millisecond timestamp as a 24-hour "HH:mm:ss" string in the device's default
 * time zone, building a new formatter on each call.
 */
package com.work.debugplugin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * 将时间戳转化成HH:mm:ss
     *
     * @param millisecond 时间戳
     * @return HH:mm:ss
     */
    public static String formatTime(long millisecond) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String result = formatter.format(new Date(millisecond));
        return result;
    }


}
