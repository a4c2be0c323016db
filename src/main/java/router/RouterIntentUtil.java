/*
 * Turns links into ways to open pages. An in-app link becomes a view Intent aimed at
 * WebRouteActivity, and the course cart page opens with stat parameters added, through
 * AdLandingOpener.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.router.WebRouteActivity;

import app.context.BelvoZoManager;
import stat.StatLogger;

/**
 * 链接和页面之间的换算：app 内链接变成打开它的 Intent，选课单（购物车）页带统计参数打开。
 */
public final class RouterIntentUtil {
    private static final String DEFAULT_CART_PATH = "/goods/na/course/cartlist";

    private RouterIntentUtil() {
    }

    /**
     * app 内链接（非 http/https，带路径）的 Intent，由 WebRouteActivity 按链接打开对应页面；
     * 网页地址或空链接返回 null，调用方自己用网页打开。
     */
    public static Intent buildIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        Context app = BelvoZoManager.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an application context the Intent keeps no explicit class and stays a plain view
        // Intent for the URI.
        if (app != null) {
            intent.setClass(app, WebRouteActivity.class);
        }
        return intent;
    }

    /** 打开选课单页：cartUrl 为空时用默认地址；地址上加 fr、lastfrom、logpath。 */
    public static boolean openSaleCart(Activity activity, String cartUrl, String fr, String lastFrom, String logPath) {
        // A null activity is refused before any URL is built.
        if (activity == null) {
            return false;
        }
        // An empty cartUrl falls back to the default cart path turned into a web address; the stat
        // parameters are added in either case.
        String url = TextUtils.isEmpty(cartUrl) ? BelvoZoManager.getWebViewUrl(DEFAULT_CART_PATH) : cartUrl;
        url = StatLogger.addStatParams(url, "", fr, "", lastFrom, logPath);
        return AdLandingOpener.openUrl(activity, url);
    }

    /** 平板首页的选课单按钮：同 openSaleCart */
    public static boolean updateShopUrl(Activity activity, String shopUrl, String fr, String lastFrom, String logPath) {
        return openSaleCart(activity, shopUrl, fr, lastFrom, logPath);
    }
}
