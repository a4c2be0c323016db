package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion. The overloads without a Context read the system display
 * metrics, which need no application and give the same density as any Context on the device.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Rounds to the nearest pixel; a positive dp never gives 0 px. */
    public static int dp2px(Context context, float dp) {
        float px = dp * metrics(context).density;
        int rounded = (int) (px + (px >= 0 ? 0.5f : -0.5f));
        if (rounded == 0 && dp > 0) {
            return 1;
        }
        return rounded;
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }
}
