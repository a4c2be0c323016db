package hybridutil;

import android.view.ViewGroup;

/**
 * Side padding of a page shown on a wide screen.
 */
public class PadSpaceUtil {

    /**
     * Pads the page on the left and right by {@code space} of the width each side (a ratio, e.g.
     * 0.1 on 2000 px gives 200 px each side). A ratio outside (0, 0.5) changes nothing.
     */
    public static void applyPadSpace(ViewGroup rootView, int width, float space) {
        if (rootView == null || width <= 0 || space <= 0f || space >= 0.5f) {
            return;
        }
        int pad = Math.round(width * space);
        rootView.setPadding(pad, rootView.getPaddingTop(), pad, rootView.getPaddingBottom());
    }
}
