/*
 * Builds a confirm dialog in code. init makes a rounded white frame that holds a vertical body
 * (title, message and a row of two equal-width buttons) and a close mark in the top end corner,
 * hidden at first. updateAttrs fills the texts and hides any view whose text is empty. Each click
 * handler first dismisses the dialog and then calls the matching listener method. init must run
 * before the other methods: dp reads the activity's resources, and show, dismiss and the flag
 * setters do nothing while the Dialog is null.
 */
package com.dradenor.yike.mvp.plugin.plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The room's confirm dialog: a title, a message, a left (cancel) and a right (confirm) button and
 * a close mark. A button whose text is empty is hidden. Each button closes the dialog, then tells
 * the listener.
 */
public class LiveRoomDialog {
    protected Activity activity;
    protected Dialog dialog;
    protected TextView titleView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;
    protected TextView closeView;
    protected LinearLayout body;
    /**
     * The click handlers read this at click time, so setListener works whether it is called before
     * or after init.
     */
    private OnDialogBtnClickListener listener;
    /**
     * This flag and the next are kept as fields so that values set before init are applied when
     * init creates the Dialog.
     */
    private boolean cancelable = true;
    private boolean outsideTouchCancel = true;

    /** Builds the dialog's views on this activity; call before the other methods. */
    public void init(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The radius goes through dp: on a screen of density 2.0, 16 dp becomes 32 px.
        bg.setCornerRadius(dp(16));
        root.setBackground(bg);

        body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(dp(24), dp(24), dp(24), dp(20));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, dp(12), 0, dp(12));
        body.addView(titleView);
        body.addView(contentView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(activity);
        rightButton = new Button(activity);
        leftButton.setTextColor(Color.parseColor("#333333"));
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.parseColor("#FF7A2E"));
        // A width of 0 with weight 1 splits the row's width equally between the two buttons, and
        // each button gets a 6 dp margin on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(dp(6), 0, dp(6), 0);
        buttons.addView(leftButton, lp);
        // The second button gets a copy of lp, so the two buttons do not share one LayoutParams
        // object. The copy keeps the weight and the margins.
        buttons.addView(rightButton, new LinearLayout.LayoutParams(lp));
        body.addView(buttons);
        root.addView(body);

        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setTextColor(Color.parseColor("#999999"));
        closeView.setPadding(dp(10), dp(4), dp(10), dp(4));
        // The close mark stays hidden until setCloseVisible(true) is called.
        closeView.setVisibility(View.GONE);
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));

        // The dialog is dismissed before the listener is told. With no listener set, a button only
        // closes the dialog.
        leftButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        rightButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
        closeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The default onCloseBtnClick in OnDialogBtnClickListener calls onCancelClick, so
                // a listener that does not override it treats the close mark as cancel.
                listener.onCloseBtnClick();
            }
        });
        // The content has a fixed width of 340 dp, and its height follows the content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(340), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchCancel);
    }

    /** Message, title, left (cancel) and right (confirm) texts; a null or empty text hides its view. */
    public void updateAttrs(String content, String title, String leftText, String rightText) {
        setText(contentView, content);
        setText(titleView, title);
        setText(leftButton, leftText);
        setText(rightButton, rightText);
    }

    /** Shows the close mark in the corner. */
    public void setCloseVisible(boolean visible) {
        if (closeView != null) {
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // TextUtils.isEmpty is true only for null or zero length. A text of only spaces, such as "
        // ", stays visible.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public OnDialogBtnClickListener getListener() {
        return listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Before init the dialog is null, and only the field keeps the value until init applies
        // it.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setOutsideTouchCancel(boolean cancel) {
        this.outsideTouchCancel = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the dialog unless its activity is finishing. */
    public void show() {
        // Showing is skipped when the activity is finishing, and a second show while the dialog is
        // already showing does nothing.
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Calling this before init or when the dialog is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    protected int dp(float value) {
        // The float result is truncated: 6 dp at density 1.75 is 10.5, which gives 10 px. This
        // needs activity, which is set only by init.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
