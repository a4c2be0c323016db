package com.baidu.homework.activity.user.passport;

import android.app.Activity;
import android.content.res.Configuration;

/** Page checks of the passport screens. */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** True while the page is shown in landscape. */
    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
