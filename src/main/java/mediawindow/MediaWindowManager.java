package mediawindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * The window side of the room's media bar: the bar's view is brought up over the room when shown,
 * and the screen goes full screen (the system bars away) while the class plays.
 */
public class MediaWindowManager {

    private final Activity activity;
    private View window;

    public MediaWindowManager(Activity activity) {
        this.activity = activity;
    }

    /** Brings the bar's view up over the room. */
    public void showWindow(boolean animate, View root) {
        window = root;
        if (root == null) {
            return;
        }
        root.setVisibility(View.VISIBLE);
        root.bringToFront();
        if (animate) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** The bar goes; its view stays in place for the next show. */
    public void hideWindow(boolean animate) {
        if (window != null) {
            window.animate().cancel();
            window.setAlpha(1f);
        }
    }

    public void setFullScreen(boolean full) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
