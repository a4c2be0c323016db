package com.baidu.homework.common.utils;

import android.webkit.CookieManager;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cookies that identify the app to the server (device id, app id, version, channel, system),
 * for requests made outside the network layer and for web pages.
 */
public class CookieHelper {

    /** "name=value" cookies describing this app and device, fixed for the process. */
    public static final String[] COMMON_COOKIES = {
            "cuid=" + BaseAppContext.getCuid(),
            "appId=" + BaseAppContext.getAppId(),
            "vc=" + BaseAppContext.getVersionCode(),
            "vcname=" + BaseAppContext.getVersionName(),
            "channel=" + BaseAppContext.getChannel(),
            "os=android",
    };

    /** Gives the web view the common and login cookies for the page's address before it loads. */
    public static void setupCookie(String url) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        List<String> cookies = new ArrayList<>();
        Collections.addAll(cookies, COMMON_COOKIES);
        RequestUtil.addExtraCookies(String.class, cookies);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (String cookie : cookies) {
            manager.setCookie(url, cookie);
        }
        manager.flush();
    }
}
