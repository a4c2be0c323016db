/*
 * Configures and shows a bottom-sheet list dialog on a CustomHeightBottomSheetDialog handed in at
 * construction. The setters store the cancel text and item-click listener. buildDialog then
 * applies the inherited cancel flags, items and background to a newly created SlideBottomListView,
 * installs it as the dialog's content and shows the dialog. All of this happens only when the
 * inherited type is 9; otherwise the dialog comes back untouched.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.callback3.ItemClickListener;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.SlideBottomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class BottomListDialogBuilder extends SheetBuilder<BottomListDialogBuilder> {
    /**
     * Static hook field that the Robust patch proxy consults for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SlideBottomListView bottomListView;
    private ItemClickListener slideCallBack;
    private String cancelText;

    public BottomListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int dialogType) {
        super(activity, dialog, dialogType);
    }

    public BottomListDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BottomListDialogBuilder setSlideCallBack(ItemClickListener slideCallBack) {
        this.slideCallBack = slideCallBack;
        return this;
    }

    public BottomSheetDialog buildDialog() {
        // Robust hot-fix hook: a patch may replace this method's result
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23100, new Class[0], BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog) result.result;
        }
        // For any type other than 9, the stored dialog is returned as is, possibly null. With type
        // 9, a null dialog returns null before anything is configured.
        if (type == 9) {
            if (dialog == null) {
                return null;
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A fresh list view is created on every call, so building again replaces the dialog's
            // content view and its items.
            bottomListView = new SlideBottomListView(activity);
            bottomListView.setCancle(cancelText);
            dialog.setContentView(bottomListView);
            bottomListView.setSlideCallBack(slideCallBack);
            bottomListView.setCancle(cancelText);
            bottomListView.addItems(items);
            Drawable background = this.background;
            // Falls back to the design library's round-topped sheet shape when no background was
            // given to the builder.
            if (background == null) {
                background = activity.getResources().getDrawable(com.syronix.design.R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
            }
            // The background goes on the Material bottom-sheet container found by
            // design_bottom_sheet in the dialog window, not on the list view.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(background);
            // Calls show() only if the dialog is not already visible, so a repeat build just swaps
            // in the new content.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return dialog;
    }
}
