package rewrite;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.base.RequestUtil;

/**
 * The API server's address for the calls that build their own URLs (uploads, long links).
 */
public final class Callbacks {

    private Callbacks() {
    }

    /** The API server's host with its port when it has one, e.g. "api.example.com" or "127.0.0.1:8080". */
    public static String getHost() {
        Uri uri = Uri.parse(RequestUtil.getHost());
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }

    /**
     * A URL as it is to be called: passed through the app's URL rewriter (RequestUtil) when one is
     * set, else as it is.
     */
    public static String rewriteUrl(String url) {
        HurlStack.UrlRewriter rewriter = RequestUtil.getUrlRewriter();
        if (rewriter == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String rewritten = rewriter.rewriteUrl(url);
        return rewritten == null ? url : rewritten;
    }
}
