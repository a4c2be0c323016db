package com.baidu.homework.activity.live.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 去应用商店本应用的详情页升级。
 */
public final class AppStoreRouter {
    private AppStoreRouter() {
    }

    public static boolean goToMarket(Context context) {
        return goToMarket(context, false);
    }

    /**
     * @param newTask 非 Activity 的 context 也能打开
     * @return 有应用商店接住时为 true
     */
    public static boolean goToMarket(Context context, boolean newTask) {
        if (context == null) {
            return false;
        }
        // The package name comes from the given context, so the page shown is that of the running
        // app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // A non-activity context needs NEW_TASK to start an activity; the flag is also added when
        // the caller asks for it.
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No activity handles the intent, so it returns false without trying to start it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // Resolving and starting are separate steps, so the start can still throw; that case also
        // returns false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
