package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;

/**
 * Collects the parts of a dialog and shows it through the DialogUtil that made the builder, so
 * that DialogUtil can dismiss it later. T is the concrete builder, so chained calls keep its
 * own methods.
 */
public class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    protected final DialogUtil dialogUtil;
    protected final Activity mActivity;
    protected final int dialogType;

    protected CharSequence title;
    protected CharSequence leftButton;
    protected CharSequence rightButton;
    protected DialogUtil.ButtonClickListener clickListener;
    protected BaseDialogModifier modifier;
    protected boolean cancelable = true;
    protected boolean isCanceledOnTouchOutside = true;
    protected DialogInterface.OnCancelListener cancelListener;
    /** 0 keeps the layout's own size. */
    protected int width;
    protected int height;

    public BaseDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        this.dialogUtil = dialogUtil;
        this.mActivity = activity;
        this.dialogType = dialogType;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T title(CharSequence title) {
        this.title = title;
        return self();
    }

    public T leftButton(CharSequence text) {
        this.leftButton = text;
        return self();
    }

    public T rightButton(CharSequence text) {
        this.rightButton = text;
        return self();
    }

    public T clickListener(DialogUtil.ButtonClickListener listener) {
        this.clickListener = listener;
        return self();
    }

    public T modifier(BaseDialogModifier modifier) {
        this.modifier = modifier;
        return self();
    }

    public T cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
        return self();
    }

    /** The view that goes into the dialog's custom content slot; none for plain dialogs. */
    protected View contentView() {
        return null;
    }

    /** The message text; none for plain dialogs. */
    protected CharSequence messageText() {
        return null;
    }

    /** Shows the dialog, or returns null when the activity is gone or finishing. */
    public AlertDialog show() {
        AlertDialog dialog = dialogUtil.buildDialog(mActivity, title, leftButton, rightButton, clickListener,
                messageText(), contentView(), cancelable, isCanceledOnTouchOutside, cancelListener, modifier,
                true, true, width, height, null);
        if (dialog == null) {
            return null;
        }
        prepare(dialog);
        dialogUtil.showTracked(dialog, contentView() != null);
        return dialog;
    }

    /** Last changes to the controller before the dialog shows. */
    protected void prepare(AlertDialog dialog) {
    }
}
