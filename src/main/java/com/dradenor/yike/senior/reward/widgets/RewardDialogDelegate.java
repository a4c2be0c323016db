package com.dradenor.yike.senior.reward.widgets;

/**
 * What a reward dialog's view can ask of the dialog that holds it.
 */
public interface RewardDialogDelegate {
    /** The user took the dialog's action (claim, look at logistics): the dialog reports it and closes. */
    void applyClick();

    /** Closes the dialog. */
    void dismiss();
}
