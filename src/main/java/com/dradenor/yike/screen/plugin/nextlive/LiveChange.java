package com.dradenor.yike.screen.plugin.nextlive;

import android.app.Activity;

import com.dradenor.yike.screen.LiveRoomActivity;

/**
 * Moves the student from the room they are in to the live room of another lesson (the page's
 * switchNextLesson): the new room opens and, when asked, the current one closes.
 */
public class LiveChange {
    private final Activity activity;
    private final long courseId;
    private final long lessonId;
    private final int source;
    private final boolean finishCurrent;

    /**
     * @param source        where the change comes from (0: the page), for the new room's from
     * @param finishCurrent whether the room the student is in closes
     */
    public LiveChange(Activity activity, long courseId, long lessonId, int source, boolean finishCurrent) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.source = source;
        this.finishCurrent = finishCurrent;
    }

    /** Opens the next lesson's room; returns false when there is nothing to open. */
    public boolean changeLive() {
        if (activity == null || activity.isFinishing() || courseId <= 0 || lessonId <= 0) {
            return false;
        }
        activity.startActivity(LiveRoomActivity.createIntent(activity, courseId, lessonId, "nextlive_" + source));
        if (finishCurrent) {
            activity.finish();
        }
        return true;
    }
}
