/*
 * Builds in code a white rounded card with one padded text view and a close button laid over its
 * top end corner. The close tap, and the card's attach to and detach from a window, reach the
 * ActionCallback set by setOperationCallBack as onCloseClick, onActionShown and onActionHidden;
 * with no callback set, none of these does anything.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.callback3.ActionCallback;

/**
 * The body of an operation dialog: a white rounded card with the operation's text and a close
 * button. The callback hears when the card is shown and hidden, and when close is tapped.
 */
public class OperationDialogView extends FrameLayout {

    private final TextView contentView;
    private ActionCallback callback;
    private int cornerRadius;

    public OperationDialogView(Context context, String content) {
        super(context);
        cornerRadius = TemplateViews.dp(context, 12);
        setBackground(TemplateViews.rounded(Color.WHITE, cornerRadius));
        int pad = TemplateViews.dp(context, 24);
        contentView = TemplateViews.text(context, 16, TemplateViews.TEXT_DARK, false);
        contentView.setText(content);
        // The padding is on the text view rather than the card, so the close button sits right in
        // the card's corner, over that padding.
        contentView.setPadding(pad, pad, pad, pad);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = TemplateViews.text(context, 20, TemplateViews.TEXT_GREY, false);
        close.setText("×");
        close.setContentDescription("关闭");
        LayoutParams closeParams = new LayoutParams(TemplateViews.dp(context, 40), TemplateViews.dp(context, 40));
        // END follows the layout direction, so in right-to-left layouts the button is at the top
        // left.
        closeParams.gravity = Gravity.END | Gravity.TOP;
        addView(close, closeParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // radius goes straight to TemplateViews.rounded, so it is in the same units as the
        // constructor's TemplateViews.dp value.
        setBackground(TemplateViews.rounded(Color.WHITE, radius));
    }

    public void setOperationCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is read at attach time, so it must be set before the card is shown for
        // onActionShown to fire.
        if (callback != null) {
            callback.onActionShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onActionHidden();
        }
    }
}
