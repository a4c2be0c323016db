package com.baidu.homework.livecommon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in an app store.
 */
public class MarketUtils {

    /**
     * Opens the store page of the package; with no store app the user is told so. Returns whether
     * a store opened.
     */
    public static boolean openMarket(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil2.showToast("未找到应用市场");
            return false;
        }
    }

    public static boolean gotoMarket(Context context, String packageName) {
        return openMarket(context, packageName);
    }
}
