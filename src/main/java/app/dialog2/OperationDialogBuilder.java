/*
 * Builds a centred alert dialog whose body is an OperationDialogView showing the stored content
 * text and reporting actions to an ActionCallback. The setters store the callback and content.
 * show() checks dialogType. At 5, it creates the view, adds a window adjustment to the builder's
 * modifier, applies any positive corner radius, attaches the callback, and has the DialogFactory
 * create the dialog around that view. Any other dialogType uses the inherited show().
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.callback3.ActionCallback;
import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.OperationDialogView;
import com.dradenor.lib.R;

public class OperationDialogBuilder extends BaseDialogBuilder<OperationDialogBuilder> {
    /**
     * Static hook field that the Robust patch proxy consults for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private OperationDialogView operationView;
    private ActionCallback operationCallBack;
    private int cornerRadius;
    private String content;
    /**
     * Held directly so show() can call viewDialog on it; the same factory also goes to the
     * superclass.
     */
    private DialogFactory dialogFactory;

    public OperationDialogBuilder(DialogFactory dialogFactory, Activity activity, int dialogType) {
        super(dialogFactory, activity, dialogType);
        this.dialogFactory = dialogFactory;
    }

    public OperationDialogBuilder setOperationCallBack(ActionCallback operationCallBack) {
        this.operationCallBack = operationCallBack;
        return this;
    }

    public OperationDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public AlertDialog show() {
        // Robust hot-fix hook: a patch may replace this method's result
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23096, new Class[0], AlertDialog.class);
        if (result.isSupported) {
            return (AlertDialog) result.result;
        } else if (dialogType != 5) {
            return super.show();
        } else {
            // An existing modifier on the builder is kept and extended, so each show() call
            // appends one more modification to it.
            if (modifier == null) {
                modifier = new BaseDialogModifier();
            }
            // A new view is made on every show() from the content held at that moment, which may
            // be null if setContent was never called.
            operationView = new OperationDialogView(mActivity, content);
            // Drop the default dialog background, side margins and content padding
            modifier.addModify(new BaseDialogModifier.IDialogModify() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void modify(AlertController alertController, View window) {
                    if (PatchProxy.proxy(new Object[]{alertController, window}, this, changeQuickRedirect, false, 23097, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    window.setBackground(null);
                    // Requires margin layout params on the window. Clearing left and right margins
                    // lets the operation view use the full dialog width.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) window.getLayoutParams();
                    params.rightMargin = 0;
                    params.leftMargin = 0;
                    View customView = window.findViewById(R.id.iknow_alert_dialog_custom_content);
                    customView.setPadding(0, 0, 0, 0);
                }
            });
            // A radius of zero or less leaves the view's own corners unchanged; for example, 8
            // sets 8 and 0 is skipped.
            if (cornerRadius > 0) {
                operationView.setCornerRadius(cornerRadius);
            }
            operationView.setOperationCallBack(operationCallBack);
            // Empty strings and nulls stand in for the title, message and buttons because the
            // operation view renders everything itself. The builder's cancel, outside-touch and
            // size settings are forwarded to the factory.
            return dialogFactory.viewDialog(mActivity, "", "", "", null, operationView, cancelable,
                    isCanceledOnTouchOutside, null, modifier, true, true, width, height, null);
        }
    }
}
