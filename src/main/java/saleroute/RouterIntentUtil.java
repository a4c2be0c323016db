package saleroute;

import android.app.Activity;
import android.text.TextUtils;

import app.context.BelvoZoManager;
import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 打开选课单（购物车）页，地址上带来源统计参数。
 */
public final class RouterIntentUtil {
    private static final String DEFAULT_CART_PATH = "/goods/na/course/cartlist";

    private RouterIntentUtil() {
    }

    public static boolean openSaleCart(Activity activity, String cartUrl, String fr, String lastFrom, String logPath) {
        if (activity == null) {
            return false;
        }
        String url = TextUtils.isEmpty(cartUrl) ? BelvoZoManager.getWebViewUrl2(DEFAULT_CART_PATH) : cartUrl;
        url = StatLogger.addStatParams(url, "", fr, "", lastFrom, logPath);
        return AdLandingOpener.openUrl(activity, url);
    }
}
