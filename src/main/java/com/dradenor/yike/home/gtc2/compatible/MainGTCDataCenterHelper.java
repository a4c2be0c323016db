/*
 * Keeps the score entry's red-dot flag in the app's private preferences and caches it in a static
 * field after the first read or write. Both methods are synchronized, so the cache and the store
 * change together.
 */
package com.dradenor.yike.home.gtc2.compatible;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.BaseAppContext;

/**
 * 上课页共用的小状态。学分入口的红点：点过一次后记下，之后不再显示（isCanShowRedDot 为 true 表示已点过）。
 */
public final class MainGTCDataCenterHelper {
    private static final String PREF = "main_gtc_data_center";
    private static final String KEY_RED_DOT_CLICKED = "score_red_dot_clicked";

    /**
     * Null until the first read or write, then holds the clicked flag.
     */
    private static Boolean redDotClicked;

    private MainGTCDataCenterHelper() {
    }

    public static synchronized boolean isCanShowRedDot() {
        if (redDotClicked == null) {
            SharedPreferences sp = prefs();
            // Without an application context the flag reads as false and is cached that way until
            // setRedDotClick is called.
            redDotClicked = sp != null && sp.getBoolean(KEY_RED_DOT_CLICKED, false);
        }
        return redDotClicked;
    }

    public static synchronized void setRedDotClick(boolean clicked) {
        redDotClicked = clicked;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes asynchronously, but the cached field is already set, so reads in this
            // process see the new value at once.
            sp.edit().putBoolean(KEY_RED_DOT_CLICKED, clicked).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = BaseAppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
