/*
 * Reports whether the device counts as a tablet, by delegating, and gives the current display
 * metrics.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.homework.livecommon.util.DensityUtils;

/**
 * Device facts: tablet or phone, and display metrics.
 */
public class DeviceHelper {

    public static boolean isTablet(Context context) {
        return DensityUtils.isPad(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system-wide resources instead of throwing.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }
}
