package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Where a bottom sheet must be lifted: when the screen's navigation bar covers the bottom of the
 * activity's window, the sheet moves up by the bar's height so its last row stays visible.
 */
public class SheetOffsetUtil {

    public static boolean needsOffset(Activity activity) {
        return getOffsetY(activity) > 0;
    }

    /** The navigation bar height over the window's bottom edge, in pixels; 0 when none. */
    public static int getOffsetY(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        // The stable inset leaves out the keyboard; the system window inset is 0 while the bar is
        // hidden.
        return Math.max(0, Math.min(insets.getSystemWindowInsetBottom(), insets.getStableInsetBottom()));
    }
}
