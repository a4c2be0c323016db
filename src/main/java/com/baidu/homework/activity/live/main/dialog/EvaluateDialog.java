/*
 * A dialog with a text and up to two buttons, put together by Builder. create inflates the layout,
 * sets the text and binds each button. A button with empty text is hidden. Otherwise a tap calls
 * its listener with the dialog and BUTTON_NEGATIVE for the left or BUTTON_POSITIVE for the right,
 * and it closes the dialog only when no listener was given.
 */
package com.baidu.homework.activity.live.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syronix.airclass.sale.R;

/**
 * 邀请评价的弹窗：一段文字和左右两个按钮；点按钮时调用该按钮的监听（监听自己决定是否关闭）。
 */
public class EvaluateDialog extends Dialog {

    public EvaluateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * The texts start empty, so a button that is never set stays hidden.
         */
        private String content = "";
        private String leftText = "";
        private String rightText = "";
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public EvaluateDialog create() {
            final EvaluateDialog dialog = new EvaluateDialog(context);
            View root = View.inflate(context, R.layout.live_evaluate_dialog, null);
            ((TextView) root.findViewById(R.id.live_evaluate_dialog_content)).setText(content);
            bindButton(dialog, (TextView) root.findViewById(R.id.live_evaluate_dialog_left), leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) root.findViewById(R.id.live_evaluate_dialog_right), rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            // A tap outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private static void bindButton(final EvaluateDialog dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Empty or null text hides the button, so setLeftButton("", l) drops the left button
            // and l is never called.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                // With a listener the dialog stays open unless the listener closes it.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
