/*
 * Opens a sale-page link through AdLandingOpener, returning false before any routing when the
 * context is null or the link is null or empty.
 */
package saleroute;

import android.content.Context;

import router.AdLandingOpener;

/**
 * 售卖页跳转：url 可以是网页地址或 app 路由（zyb:// / homework://），由 AdLandingOpener 分派。
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    public static boolean navigate(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        return AdLandingOpener.open(context, url);
    }
}
