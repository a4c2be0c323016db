package audio;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * Facts about an activity's screen.
 */
public class ActivityUtils {

    /** True when the screen has a cutout (notch, punch hole) in this activity's window. */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
