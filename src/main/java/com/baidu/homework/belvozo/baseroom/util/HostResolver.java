/*
 * Reduces a request URL to the scheme and host picked by the app's URL rewriter, or leaves it as
 * it is. getHost first offers the call to PatchProxy, which returns the patch's result when it
 * reports the call as handled. Otherwise it asks RequestUtil for the current rewriter, rewrites
 * the URL and keeps only the protocol and host of the rewritten URL.
 */
package com.baidu.homework.belvozo.baseroom.util;

import android.text.TextUtils;

import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.base.RequestUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URL;

import logging.Logger;

public class HostResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("UrlHostFetcher", true);

    public static String getHost(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { url }, null,
              changeQuickRedirect, true, 13000, new Class[] { String.class }
        , String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        HurlStack.UrlRewriter rewriter = RequestUtil.getUrlRewriter();
        if (rewriter != null) {
            String rewrite = rewriter.rewriteUrl(url);
            logger.e("getHost","双云切换url---> " + url + " rewrite=" + rewrite);
            if (!TextUtils.isEmpty(rewrite)){
                try {
                    URL u = new URL(rewrite);
                    // Port, path and query of the rewritten URL are dropped, so the result is only
                    // protocol, "://" and host.
                    String resHost = u.getProtocol()+"://"+u.getHost();
                    logger.e("getHost","双云切换url---> resHost="+resHost);
                    return resHost;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no rewriter, when the rewrite is empty or when it fails to parse;
        // the whole original URL is returned then, not just its host.
        return url;
    }
}
