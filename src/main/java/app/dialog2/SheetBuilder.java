/*
 * Abstract base holding the state that sheet builders share: the activity, the target dialog, the
 * type code, the cancel flags, a background and the picker items. The self type T lets setItems
 * return the concrete subclass for chaining.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import java.util.List;

import pickerdata.PickerItemInterface;

public abstract class SheetBuilder<T extends SheetBuilder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected boolean cancelable = true;

    protected boolean canceledOnTouchOutside = true;

    protected CustomHeightBottomSheetDialog dialog;

    protected Activity activity;

    protected int type;

    protected List<? extends PickerItemInterface> items;

    protected Drawable background;

    public SheetBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int type) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }


    public T setItems(List<? extends PickerItemInterface> items) {
        this.items = items;
        // Unchecked cast that holds only when a subclass names itself as T.
        return (T) this;
    }
}
