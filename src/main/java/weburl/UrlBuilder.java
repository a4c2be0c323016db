package weburl;

import app.context.BelvoZoManager;

/** Adds the app's common client parameters (token, version, channel, place) to a page's URL. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildUrl(String url) {
        return BelvoZoManager.buildUrl(url);
    }

    public static String build(String url) {
        return buildUrl(url);
    }

    public static String addCommonParams(String url) {
        return buildUrl(url);
    }
}
