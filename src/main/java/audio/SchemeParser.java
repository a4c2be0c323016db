package audio;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads query parameters from a scheme or web URL, with defaults for missing or bad values.
 */
public class SchemeParser {

    private static String param(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasParam(String url, String key) {
        return param(url, key) != null;
    }

    public static int getIntParam(String url, String key, int defaultValue) {
        String value = param(url, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The int value of the parameter, 0 when missing or not a number. */
    public static int parseIntParam(String url, String key) {
        return getIntParam(url, key, 0);
    }

    /** True when the parameter is 1. */
    public static boolean getFlag(String url, String key) {
        return getIntParam(url, key, 0) == 1;
    }

    /** "1" or "true" (any case) are true, "0" or "false" false; anything else gives the default. */
    public static boolean getBooleanParam(String url, String key, boolean defaultValue) {
        String value = param(url, key);
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static String getStringParam(String url, String key, String defaultValue) {
        String value = param(url, key);
        return value == null ? defaultValue : value;
    }
}
