package com.dradenor.yike.mvp.record.uiconfig;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the recorded/mixed classroom's screen: the pickers and panels over the video scale
 * with the screen in landscape (the longer side is the width).
 */
public class RcdInClassSizeUtils {

    private RcdInClassSizeUtils() {
    }

    /** The landscape screen width in pixels (the longer side). */
    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** The landscape screen height in pixels (the shorter side). */
    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
