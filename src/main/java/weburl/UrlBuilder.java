package weburl;

import app.context.BelvoZoManager;

/**
 * The URL of an H5 page with the app's common parameters (token, version, channel, location ...)
 * added, so the page knows the user and the client.
 */
public class UrlBuilder {

    public static String build(String url) {
        return BelvoZoManager.buildUrl(url);
    }

    public static String buildUrl(String url) {
        return build(url);
    }

    public static String addCommonParams(String url) {
        return build(url);
    }
}
