/*
 * Shows a themed dialog whose layout holds a spinner and a message line. The message is kept in
 * mMessage and bound both when it is set and in onCreate, because setMessage can run before the
 * layout exists. An empty message hides the line. The static show overloads create, configure and
 * show the dialog in one call, and none of them lets an outside touch cancel it.
 */
package com.syronix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhilinzhixue.R;

/** A small dialog with a turning spinner and a line of text, shown while work is in progress. */
public class WaitingDialog extends Dialog {

    private CharSequence mMessage;

    public WaitingDialog(Context context) {
        super(context, R.style.IknowAlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_dialog);
        bindMessage();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        bindMessage();
    }

    private void bindMessage() {
        TextView view = findViewById(R.id.waiting_dialog_message);
        // Before onCreate sets the layout the view is missing, so setMessage only stores the text
        // and onCreate binds it later.
        if (view == null) {
            return;
        }
        view.setText(mMessage);
        view.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
    }

    /** Shows a waiting dialog that the back key can cancel. */
    public static WaitingDialog show(Context context, CharSequence message) {
        return show(context, message, true, null);
    }

    public static WaitingDialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    /**
     * Outside touches never cancel here. cancelable decides whether the back key can cancel, and
     * cancelListener, if not null, hears that cancel.
     */
    public static WaitingDialog show(Context context, CharSequence message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        WaitingDialog dialog = new WaitingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * showDialog and showWaitingDialog forward to show with the same defaults.
     */
    public static WaitingDialog showDialog(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    public static WaitingDialog showWaitingDialog(Context context, CharSequence message) {
        return show(context, message);
    }
}
