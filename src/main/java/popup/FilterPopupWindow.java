package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down of a list's filters (subject, course type), shown under the filter bar.
 */
public class FilterPopupWindow extends PopupWindow {
    public FilterPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
