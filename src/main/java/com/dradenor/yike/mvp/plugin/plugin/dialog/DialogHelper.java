package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * Shared handling of the room dialogs' buttons.
 */
public class DialogHelper {

    /** The close mark of a dialog: the same as its cancel button. */
    public static void handleClose(OnDialogBtnClickListener listener) {
        if (listener != null) {
            listener.onCancelClick();
        }
    }
}
