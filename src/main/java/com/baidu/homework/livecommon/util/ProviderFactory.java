package com.baidu.homework.livecommon.util;

/** Reads the numbers that the room data carries as text, and writes times as text. */
public final class ProviderFactory {
    private ProviderFactory() {
    }

    /** The number in {@code text}, 0 when there is none. */
    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time in ms as "yyyy-MM-dd HH:mm" on this device's clock zone. */
    public static String formatTime(long timeMs) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(timeMs));
    }
}
