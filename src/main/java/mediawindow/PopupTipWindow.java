package mediawindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A one-time guide bubble of the room's bar: the guide's view shown by the bar item it explains
 * (above the bottom bar's items, below the top bar's, left of the right column's).
 */
public class PopupTipWindow {

    public static final int POSITION_CHAT = 1;
    public static final int POSITION_HELP = 2;
    public static final int POSITION_SCORE = 3;
    public static final int POSITION_TEST = 4;
    public static final int POSITION_SIGN = 5;
    public static final int POSITION_CLARITY = 6;

    private PopupWindow window;

    /** Shows {@code content} by {@code anchor}; nothing when the screen is going or the item is not on it. */
    public void show(Activity activity, View anchor, int position, View content) {
        if (activity == null || activity.isFinishing() || anchor == null || content == null
                || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        switch (position) {
            case POSITION_HELP:
            case POSITION_SCORE:
                // Top bar: under the item.
                window.showAsDropDown(anchor, 0, 0);
                break;
            case POSITION_SIGN:
                // Right column: to the item's left.
                window.showAsDropDown(anchor, -width, -anchor.getHeight());
                break;
            default:
                // Bottom bar: over the item.
                window.showAsDropDown(anchor, 0, -anchor.getHeight() - height);
                break;
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
