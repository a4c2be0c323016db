package com.dradenor.yike.mvp.plugin.plugin.dialog;

/**
 * Buttons of a {@link LiveRoomDialog}: the left button cancels, the right one confirms, and the
 * close mark in the corner counts as cancel unless a listener says otherwise.
 */
public interface OnDialogBtnClickListener {
    void onConfirmClick();

    void onCancelClick();

    default void onCloseBtnClick() {
        DialogHelper.handleClose(this);
    }
}
