/*
 * Caches the default display's pixel size, density and dp size in static fields, so dpToPx and
 * other callers can convert units without a Context once init has run.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil2 {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int widthDp;
    public static int heightDp;

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating to round: 10dp at density 2.625 gives 26.25 + 0.5, which
        // truncates to 26. Before init, density is 0 and every result is 0.
        return (int) (dp * density + 0.5f);
    }

    public static void init(Context ctx) {
        if (ctx == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        // Truncates rather than rounds: 1080 px at density 2.625 is 411.4, stored as 411.
        widthDp = (int) (screenWidth / density);
        heightDp = (int) (screenHeight / density);
    }
}
