package com.dradenor.yike.screen.plugin.bar.input;

import android.view.View;

/**
 * What the room's media bar asks of its room: a screenshot, the line and clarity of the teacher's
 * video, the chat and test buttons, the help page's fixes, and leaving.
 */
public interface ScreenMediaControllerRequester {
    /** Takes a screenshot of the class; false when none could be taken. */
    boolean capture();

    /** Moves the video to another line (CDN). */
    void changeCDNLine(boolean changed);

    /** Plays the video at the clarity at {@code index} of the lesson's list. */
    void changeCliarity(int index);

    void chatBtnCLick(View view);

    /** Closes a question page the student is stuck in (help page). */
    void closeH5Question();

    /** The right edge of the video on the screen, 0 when it fills the screen. */
    int getScreenRight();

    /** Brings the class's interactions back (help page). */
    void interactRecover();

    void onHide();

    void onShow();

    void returnClick();

    void showRecommendCourse();

    void testBtnCLick();
}
