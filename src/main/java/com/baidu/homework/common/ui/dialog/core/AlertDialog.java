/*
 * A Dialog whose setters only store values in its AlertController; the views are built from those
 * values in onCreate, which the platform calls on the first show. Setters called after that first
 * show change the stored fields but not the visible views. The nested Builder collects the common
 * parts and copies them onto a new dialog in create.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zhilinzhixue.R;

/**
 * The app's alert dialog: a plain Dialog whose content the AlertController binds from the
 * iknow_alert_dialog layout when it is first shown.
 */
public class AlertDialog extends Dialog {

    final AlertController mAlert;

    public AlertDialog(Context context) {
        super(context, R.style.IknowAlertDialog);
        // Built with the themed context from getContext(), so inflation inside the controller
        // picks up the IknowAlertDialog style.
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    public AlertController getController() {
        return mAlert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before installContent, which calls setContentView, because the platform
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlert.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The layout's title view is filled from mAlert.mTitle, not from the window title.
        super.setTitle(title);
        mAlert.mTitle = title;
    }

    public void setMessage(CharSequence message) {
        mAlert.mMessage = message;
    }

    public void setView(View view) {
        mAlert.mView = view;
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Only the positive and negative buttons exist; any other which value, such as
        // BUTTON_NEUTRAL, is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mAlert.mPositiveText = text;
            mAlert.mPositiveListener = listener;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            mAlert.mNegativeText = text;
            mAlert.mNegativeListener = listener;
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called.
         */
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /** The positive button is the left one. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Copies only these fields; items, the modifier, panel settings and dismiss flags must be
         * set through getController() on the returned dialog before it is shown. A null title,
         * message or button text leaves that part hidden.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setView(mView);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            dialog.setCancelable(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            return dialog;
        }

        /**
         * The returned dialog is already showing, so later controller settings no longer change
         * its layout.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
