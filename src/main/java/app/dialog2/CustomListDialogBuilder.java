/*
 * Configures and shows a bottom-sheet custom-list dialog, with a title and a confirm button, on a
 * CustomHeightBottomSheetDialog passed to the constructor. The setters keep the title, confirm
 * text and PopupListener. buildDialog copies these, together with the inherited items, cancel
 * flags and background, into a newly created SlideCustomListView, makes it the dialog's content
 * and shows the dialog. The work is done only when the inherited type is 10; any other type
 * returns the dialog unchanged.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.callback3.PopupListener;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.SlideCustomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class CustomListDialogBuilder extends SheetBuilder<CustomListDialogBuilder> {
    /**
     * Static hook field that the Robust patch proxy consults for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SlideCustomListView customListView;
    private PopupListener slideCustomCallBack;
    private String titleText;
    private String confirmText;

    public CustomListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int dialogType) {
        super(activity, dialog, dialogType);
    }


    public CustomListDialogBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CustomListDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CustomListDialogBuilder setSlideCustomCallBack(PopupListener slideCustomCallBack) {
        this.slideCustomCallBack = slideCustomCallBack;
        return this;
    }

    public BottomSheetDialog buildDialog() {
        // Robust hot-fix hook: a patch may replace this method's result
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23099, new Class[0], BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog) result.result;
        }
        // Any type other than 10 skips configuration and returns the stored dialog, which may be
        // null. With type 10, a null dialog yields null immediately.
        if (type == 10) {
            if (dialog == null) {
                return null;
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A new view is built on each call, so calling buildDialog again replaces the content
            // view and drops the earlier view's items.
            customListView = new SlideCustomListView(activity);
            customListView.setTitleText(titleText);
            customListView.setConfirmText(confirmText);
            dialog.setContentView(customListView);
            // The listener is attached after setContentView, so it goes on the view that is now
            // the dialog's content.
            customListView.setSlideCustomCallBack(slideCustomCallBack);
            customListView.setConfirmText(confirmText);
            customListView.addItems(items);
            Drawable background = this.background;
            // With no background on the builder, the design library's round-topped sheet shape is
            // used.
            if (background == null) {
                background = activity.getResources().getDrawable(com.syronix.design.R.drawable.common_ui_dialog_bottom_sheet_shape_t_round);
            }
            // Styles the Material bottom-sheet container (design_bottom_sheet) inside the dialog
            // window rather than the list view itself.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(background);
            // show() is skipped when the dialog is already showing, so rebuilding only refreshes
            // its content.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return dialog;
    }
}
