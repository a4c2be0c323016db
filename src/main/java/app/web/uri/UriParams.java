/*
 * Reads typed values from a Uri's query string and falls back to a caller-supplied default when
 * the parameter is missing, empty or cannot be parsed. Every method first passes its arguments to
 * PatchProxy.proxy with the class-wide changeQuickRedirect. When the result reports isSupported,
 * that result is returned and the local body is skipped. The plain getters delegate to their Or
 * variants with fixed defaults: "" for strings, false for booleans and 0 for ints. A read that
 * throws UnsupportedOperationException, which Android's Uri raises for opaque URIs such as
 * mailto:, is logged and treated as absent. A null uri is not guarded.
 */
package app.web.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UriParams {
    /**
     * Passed to every PatchProxy.proxy call in this class; which calls get redirected is decided
     * by PatchProxy, not by the code here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UriParams() {
    }

    public static String getStringParamOr(Uri uri, String paramName, String defaultVal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName, defaultVal}, null, changeQuickRedirect, true, 25992, new Class[]{Uri.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // Starts empty and is overwritten by getQueryParameter, which yields null for an
            // absent name; both cases reach the isEmpty check below.
            String result = "";

            try {
                result = uri.getQueryParameter(paramName);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            // Empty and null both pick the default, so a query like ?title= returns defaultVal
            // rather than an empty string.
            return !TextUtils.isEmpty(result) ? result : defaultVal;
        }
    }

    /**
     * A missing or unreadable parameter gives false.
     */
    public static boolean getBooleanParam(Uri uri, String paramName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName}, null, changeQuickRedirect, true, 25995, new Class[]{Uri.class, String.class}, Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean)proxyResult.result : getBooleanParamOr(uri, paramName, false);
    }

    public static boolean getBooleanParamOr(Uri uri, String paramName, boolean defaultVal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName, new Byte(defaultVal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25994, new Class[]{Uri.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            boolean result = defaultVal;

            try {
                // Android interprets the value itself: an absent name gives defaultVal, "false" in
                // any letter case or "0" gives false, and any other value, even "no", gives true;
                // for example ?debug=0 gives false.
                result = uri.getBooleanQueryParameter(paramName, defaultVal);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Returns 0 when the parameter is missing or is not a plain non-negative integer.
     */
    public static int getIntParam(Uri uri, String paramName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName}, null, changeQuickRedirect, true, 25991, new Class[]{Uri.class, String.class}, Integer.TYPE);
        return proxyResult.isSupported ? (Integer)proxyResult.result : getIntParamOr(uri, paramName, 0);
    }

    public static int getIntParamOr(Uri uri, String paramName, int defaultVal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName, defaultVal}, null, changeQuickRedirect, true, 25990, new Class[]{Uri.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            String result = "";

            try {
                result = uri.getQueryParameter(paramName);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            // isDigitsOnly rejects signs, decimal points and spaces, so "-3" and "2.5" fall
            // through to defaultVal while "42" parses to 42; the empty check must come first
            // because isDigitsOnly reports true for an empty string.
            if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
                try {
                    return Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    // digits that do not fit into an int
                    return defaultVal;
                }
            }
            return defaultVal;
        }
    }

    /**
     * An absent or empty parameter gives "" rather than null, so callers need no null check.
     */
    public static String getStringParam(Uri uri, String paramName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName}, null, changeQuickRedirect, true, 25993, new Class[]{Uri.class, String.class}, String.class);
        return proxyResult.isSupported ? (String)proxyResult.result : getStringParamOr(uri, paramName, "");
    }

    public static float getFloatParamOr(Uri uri, String paramName, float defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, paramName, defaultValue}, null, changeQuickRedirect, true, 25996, new Class[]{Uri.class, String.class, Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float)proxyResult.result;
        } else {
            String result = "";

            try {
                result = uri.getQueryParameter(paramName);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            // Float.parseFloat also accepts forms such as "1e3", "NaN" and "Infinity" and ignores
            // surrounding whitespace, so "1e3" returns 1000.0f; text like "abc" throws and yields
            // defaultValue.
            if (!TextUtils.isEmpty(result)) {
                try {
                    return Float.parseFloat(result);
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
    }
}
