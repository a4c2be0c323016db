package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;

/** A dialog around a caller's view, with the same title and buttons as a message dialog. */
public class ViewDialogBuilder extends BaseDialogBuilder<ViewDialogBuilder> {

    private View view;
    private boolean noBackground;
    private int[] padding;
    private int[] margin;

    public ViewDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }

    public ViewDialogBuilder view(View view) {
        this.view = view;
        return this;
    }

    /** true drops the white panel behind the view, so only the view itself shows. */
    public ViewDialogBuilder noBackground(boolean noBackground) {
        this.noBackground = noBackground;
        return this;
    }

    /** Padding of the slot around the view, in pixels. */
    public ViewDialogBuilder padding(int left, int top, int right, int bottom) {
        this.padding = new int[]{left, top, right, bottom};
        return this;
    }

    /** Margins of the dialog panel inside the window, in pixels. */
    public ViewDialogBuilder margin(int left, int top, int right, int bottom) {
        this.margin = new int[]{left, top, right, bottom};
        return this;
    }

    /** Runs when the dialog is cancelled (back key, outside touch). */
    public ViewDialogBuilder onCancel(final Runnable onCancel) {
        this.cancelListener = onCancel == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancel.run();
            }
        };
        return this;
    }

    @Override
    protected View contentView() {
        return view;
    }

    @Override
    protected void prepare(AlertDialog dialog) {
        dialogUtil.setPanel(dialog, noBackground, padding, margin);
    }
}
