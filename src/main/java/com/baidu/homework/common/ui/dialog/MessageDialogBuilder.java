package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

/** A dialog with a title, a message and up to two buttons. */
public class MessageDialogBuilder extends BaseDialogBuilder<MessageDialogBuilder> {

    private CharSequence message;

    public MessageDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }

    public MessageDialogBuilder message(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    protected CharSequence messageText() {
        return message;
    }
}
