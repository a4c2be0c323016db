package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.dradenor.privacy.ContextHolder;

/**
 * Screen sizes and dp/px conversion for the live screens. Sizes without a context come from the
 * application's display.
 */
public class DensityUtils {

    /** Smallest width, in dp, from which a screen counts as a tablet. */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    /** Whether the last {@link #setFullScreen} call hid the status bar. */
    private static volatile boolean statusBarHidden;

    private static DisplayMetrics metrics() {
        Context context = ContextHolder.getAppContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    private static int round(float px) {
        return (int) (px + (px >= 0 ? 0.5f : -0.5f));
    }

    public static int dp2px(float dp) {
        return round(dp * metrics().density);
    }

    /** Same as {@link #dp2px(float)}, for whole dp values (Kotlin passes Int). */
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dpInt(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    /** dp to px with the activity's own density, which may differ from the application's. */
    public static int dp2pxForActivity(Activity activity, float dp) {
        if (activity == null) {
            return dp2px(dp);
        }
        return round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        return round(px / metrics().density);
    }

    /** A dp size as px, unrounded, for comparing with touch coordinates. */
    public static float scaleValue(float dp) {
        return dp * metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** A tablet: the screen's smallest side is at least 600 dp. */
    public static boolean isPad(Context context) {
        if (context == null) {
            context = ContextHolder.getAppContext();
        }
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= PAD_SMALLEST_WIDTH_DP;
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isPad(context);
    }

    /** Screens of the platform's large or xlarge size class. */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Tablets show these pages in landscape. */
    public static boolean needLandscape(Context context) {
        return isPad(context);
    }

    public static boolean isPortrait(Context context) {
        if (context == null) {
            return true;
        }
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isAppDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return round(24 * resources.getDisplayMetrics().density);
    }

    /** Hides or shows the status bar of the activity's window. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        statusBarHidden = fullScreen;
    }

    public static boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    /** The depth of the display cutout (notch) on the activity's window, 0 without one. */
    public static int getSafeInset(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }
}
