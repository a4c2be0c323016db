package com.baidu.homework.activity.live.base;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the live pages.
 */
public class LiveUrlUtils {

    /**
     * Adds (or replaces) the query parameter key=value, keeping the rest of the URL and its
     * fragment as they are. An empty URL or key gives the URL back unchanged.
     */
    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (key.equals(name)) {
                continue;
            }
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }
}
