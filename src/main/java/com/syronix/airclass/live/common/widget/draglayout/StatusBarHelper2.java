/*
 * The API 30 variant falls back to the plain lookup when it has no window manager or reads a zero
 * inset, so callers on newer systems still get the plain value.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.baidu.homework.livecommon.util.DensityUtils;

/** The status bar's height, in pixels: from the system dimension, or on Android 11+ from the window's insets. */
public class StatusBarHelper2 {
    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static int getStatusBarHeightApi30(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return getStatusBarHeight(context);
        }
        // Ignoring visibility gives the bar's height even while it is hidden, as in full screen.
        int top = windowManager.getCurrentWindowMetrics().getWindowInsets()
                .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top;
        // Zero means no status bar inset was reported.
        return top > 0 ? top : getStatusBarHeight(context);
    }
}
