package com.syronix.down.control.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the resource downloader.
 */
public class UrlUtil {

    /**
     * The key of a resource url: its path without scheme, host and query, so the same file served
     * by two CDN hosts, or signed twice, has one key. A url without a path is its own key.
     */
    public static String toUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (uri.getHost() != null && !TextUtils.isEmpty(path)) {
                return path;
            }
        } catch (Exception ignored) {
            // fall through: the url is its own key
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** The host of a url, or "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
