package router;

import android.content.Context;

import com.baidu.homework.router.WebRouteActivity;

/**
 * Opens the landing page of an ad, banner or row: a web address in the app's web page, an app
 * link in its screen. Empty links do nothing.
 */
public class AdLandingOpener {

    public static boolean open(Context context, String url) {
        return context != null && WebRouteActivity.route(context, url);
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url);
    }

    public static boolean openLanding(Context context, String url) {
        return open(context, url);
    }

    public static boolean openPage(Context context, String url) {
        return open(context, url);
    }
}
