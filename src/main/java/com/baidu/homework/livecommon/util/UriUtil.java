package com.baidu.homework.livecommon.util;

import android.net.Uri;

/**
 * Typed reads of a route's query parameters; a missing or malformed parameter gives the fallback.
 */
public class UriUtil {

    public static String getString(Uri uri, String key, String fallback) {
        if (uri == null || key == null) {
            return fallback;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? fallback : value;
        } catch (UnsupportedOperationException e) {
            // not a hierarchical uri
            return fallback;
        }
    }

    /** 0 when missing or not a number. */
    public static long getLong(Uri uri, String key) {
        String value = getString(uri, key, null);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int getInt(Uri uri, String key, int fallback) {
        String value = getString(uri, key, null);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
