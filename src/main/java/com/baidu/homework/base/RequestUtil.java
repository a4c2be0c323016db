package com.baidu.homework.base;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.HWRequest;

import java.util.List;

/**
 * Helpers of the network layer: the API host, product path prefixes, cookies, and delivering an
 * error to a request's listener.
 *
 * <p>The API host is a setting: the system property {@value #HOST_PROPERTY} (the start command and
 * the tests point it at the local backend), else the host of the app's {@link NetworkBridge}.
 */
public class RequestUtil {
    /** System property holding the API base URL, e.g. "http://127.0.0.1:8080". */
    public static final String HOST_PROPERTY = "backend.url";

    private static volatile HurlStack.UrlRewriter urlRewriter;
    private static volatile boolean deliverCacheResponse = true;

    /** The API base URL, without a trailing slash; empty when none is configured. */
    public static String getHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            NetworkBridge bridge = BaseAppContext.getBaseUtil();
            host = bridge != null ? bridge.getHost() : null;
        }
        if (host == null) {
            return "";
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /** The API base URL followed by the product prefix of {@code pid}. */
    public static String getHost(String pid) {
        return getHost() + getPidPrefix(pid);
    }

    /** "/" + pid for a product id, or "" when there is none. */
    public static String getPidPrefix(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        return pid.startsWith("/") ? pid : "/" + pid;
    }

    /** Decrypts with the app's bridge; text stays as it is when no bridge is installed. */
    public static String decryptString(String text) {
        NetworkBridge bridge = BaseAppContext.getBaseUtil();
        if (bridge == null || text == null) {
            return text;
        }
        return bridge.decryptString(text);
    }

    /**
     * Adds the cookies every API request carries: the bridge's cookie string split into its
     * parts, and the login token when there is one.
     */
    public static void addExtraCookies(Class<?> responseClass, List<String> cookies) {
        if (cookies == null) {
            return;
        }
        NetworkBridge bridge = BaseAppContext.getBaseUtil();
        String cookie = bridge != null ? bridge.getCookie() : null;
        if (!TextUtils.isEmpty(cookie)) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (!p.isEmpty() && !cookies.contains(p)) {
                    cookies.add(p);
                }
            }
        }
        if (!TextUtils.isEmpty(Net.TOKEN)) {
            String token = "token=" + Net.TOKEN;
            if (!cookies.contains(token)) {
                cookies.add(token);
            }
        }
    }

    /** Delivers an error to the request's error listener (once), as if the request had failed. */
    public static void callError(Request<?> request, ErrorCode errorCode) {
        if (request instanceof HWRequest) {
            ((HWRequest<?>) request).deliverNetError(new NetError(errorCode, errorCode.getErrorInfo()));
        } else if (request != null) {
            request.deliverError(new com.android.volley.VolleyError(errorCode.getErrorInfo()));
        }
    }

    /** Whether cached responses may reach listeners' onCacheResponse. */
    public static boolean canDeliverCacheResponse() {
        return deliverCacheResponse;
    }

    public static void setDeliverCacheResponse(boolean deliver) {
        deliverCacheResponse = deliver;
    }

    /** The rewriter that moves request URLs to another host, or null when none is set. */
    public static HurlStack.UrlRewriter getUrlRewriter() {
        return urlRewriter;
    }

    public static void setUrlRewriter(HurlStack.UrlRewriter rewriter) {
        urlRewriter = rewriter;
    }
}
