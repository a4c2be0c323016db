package com.dradenor.yike.mvp.plugin.plugin.dialog;

import android.app.Activity;

/**
 * The room's alert dialog with a close mark in its corner (the exit-style dialog): a title, a
 * message and the buttons given to {@link #updateAttrs}. Once shown, {@link DialogCloser} can
 * close it from its listener.
 */
public class MvpExitDialogHelper extends LiveRoomDialog {

    @Override
    public void init(Activity activity) {
        super.init(activity);
        setCloseVisible(true);
    }

    @Override
    public void show() {
        super.show();
        if (isShowing()) {
            DialogCloser.register(this);
        }
    }
}
