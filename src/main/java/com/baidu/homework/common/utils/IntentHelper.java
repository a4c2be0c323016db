package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.router.WebRouteActivity;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

/**
 * Links of the app ("zyb" links): web addresses show in the app's web page, app links in the
 * screen their path is routed to.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /** The intent that shows url: the web page for a web address, else the link entry that routes it. */
    public static Intent getZYBIntent(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return ServiceProvider.get(PageJumpService.class).createWebIntent(context, url);
        }
        return new Intent(context, WebRouteActivity.class).setData(Uri.parse(url));
    }

    /** Opens url; false when nothing can show it. */
    public static boolean processZYBIntent(Context context, String url) {
        return WebRouteActivity.route(context, url);
    }
}
