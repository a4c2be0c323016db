/*
 * Builds a centred alert dialog whose body is a HeadImageDialogView with an image, title,
 * subtitle, message and confirm and cancel buttons. The setters only store values. show() checks
 * the builder's dialogType. At 6, it creates the view from the stored values, adds a window
 * adjustment to the shared modifier and has the DialogFactory create the dialog around that view.
 * Any other dialogType falls through to the inherited show().
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.callback3.SheetCallback;
import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.HeadImageDialogView;
import com.dradenor.lib.R;

public class HeadImageDialogBuilder extends BaseDialogBuilder<HeadImageDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cancelText;
    private String confirmText;
    private String subtitle;
    /**
     * Starts as an empty string rather than null, so the view gets a non-null message unless
     * setMessage(null) is called.
     */
    private String message = "";
    /**
     * When true, the view is built with a round image, and cornerRadius is then not applied.
     */
    private boolean roundImage;
    private SheetCallback headImageCallBack;
    private String title;
    private int cornerRadius;
    private Drawable imageDrawable;
    private HeadImageDialogView headImageView;
    /**
     * Kept alongside the copy given to super so that show() can call viewDialog on it directly.
     */
    private DialogFactory dialogFactory;

    public HeadImageDialogBuilder(DialogFactory dialogFactory, Activity activity, int dialogType) {
        super(dialogFactory, activity, dialogType);
        this.dialogFactory = dialogFactory;
    }

    public HeadImageDialogBuilder setRoundImage(boolean roundImage) {
        this.roundImage = roundImage;
        return this;
    }

    public HeadImageDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public HeadImageDialogBuilder setHeadImageCallBack(SheetCallback callback) {
        this.headImageCallBack = callback;
        return this;
    }

    public HeadImageDialogBuilder setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
        return this;
    }

    public HeadImageDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public HeadImageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public HeadImageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public AlertDialog show() {
        // Robust hot-fix hook: a patch may replace this method's result
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23094, new Class[0], AlertDialog.class);
        if (result.isSupported) {
            return (AlertDialog) result.result;
        } else if (dialogType != 6) {
            return super.show();
        } else {
            // A modifier already on the builder is reused and extended; a new one is created only
            // if none exists. Each call to show() therefore adds one more modification to that
            // same modifier.
            if (modifier == null) {
                modifier = new BaseDialogModifier();
            }
            // The view is recreated on every show(), taking whatever the setters hold at that
            // moment.
            headImageView = new HeadImageDialogView(mActivity, title, subtitle, confirmText, message, roundImage);
            headImageView.setCancelButton(cancelText);
            headImageView.setImageDrawable(imageDrawable);
            headImageView.setHeadImageCallBack(headImageCallBack);
            // Applied only for a positive radius on a non-round image. For example, cornerRadius
            // 12 with roundImage false sets 12, but with roundImage true it is ignored.
            if (cornerRadius > 0 && !roundImage) {
                headImageView.setCornerRadius(cornerRadius);
            }
            // Drop the default dialog background, side margins and content padding
            modifier.addModify(new BaseDialogModifier.IDialogModify() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void modify(AlertController alertController, View window) {
                    if (PatchProxy.proxy(new Object[]{alertController, window}, this, changeQuickRedirect, false, 23095, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    window.setBackground(null);
                    // The cast requires the window's layout params to be margin params. Zeroing
                    // both side margins lets the dialog span the full width.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) window.getLayoutParams();
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                    // The custom-content container is looked up by its library id so the head
                    // image view can sit flush against the dialog edges.
                    View customView = window.findViewById(R.id.iknow_alert_dialog_custom_content);
                    customView.setPadding(0, 0, 0, 0);
                }
            });
            // Title, message and button texts are passed as empty strings and null because the
            // custom view draws its own. The builder's cancelable, outside-touch, width and height
            // settings are still passed through to the factory.
            return dialogFactory.viewDialog(mActivity, "", "", "", null, headImageView, cancelable,
                    isCanceledOnTouchOutside, null, modifier, true, true, width, height, null);
        }
    }
}
