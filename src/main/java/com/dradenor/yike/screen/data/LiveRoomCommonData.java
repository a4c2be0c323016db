package com.dradenor.yike.screen.data;

/**
 * What the live room's screen bar and its "more" panel share while a room is open: the chosen
 * video clarity, the student's score in the lesson, and whether the lesson has a course
 * recommendation (1). The room resets them when a lesson is entered.
 */
public final class LiveRoomCommonData {
    /** The index of the chosen clarity in the lesson's clarity list. */
    public static int clarityCheckedIndex = 0;
    /** The student's score in this lesson; below 0 while unknown. */
    public static int courseScore = -1;
    /** 1 when the lesson has a course recommendation. */
    public static int hasRecommend = 0;

    private LiveRoomCommonData() {
    }

    /** Back to a fresh room's values. */
    public static void reset() {
        clarityCheckedIndex = 0;
        courseScore = -1;
        hasRecommend = 0;
    }
}
