/*
 * Counts home popup displays per image string in private preferences; an answer under the limit
 * also counts as one display.
 */
package adlimit;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.BaseAppContext;

/**
 * 首页弹窗广告的展示次数：每张广告图最多展示 maxNum 次（0 或负数不限）。每问一次算展示一次。
 */
public final class AdDisplayLimiter {
    private static final String PREF = "live_ad_display_count";

    private AdDisplayLimiter() {
    }

    /** 已达上限返回 true（不再展示）；否则记一次展示并返回 false。 */
    public static synchronized boolean isLimitReached(int maxNum, String adImg) {
        // A missing image is never shown.
        if (adImg == null || adImg.isEmpty()) {
            return true;
        }
        Context context = BaseAppContext.getApplication();
        // Without an application context nothing is counted and the ad shows.
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        int shown = sp.getInt(adImg, 0);
        // Example: maxNum 3 with 3 stored returns true; with 2 stored, the count becomes 3 and the
        // call returns false.
        if (maxNum > 0 && shown >= maxNum) {
            return true;
        }
        sp.edit().putInt(adImg, shown + 1).apply();
        return false;
    }
}
