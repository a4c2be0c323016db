package com.dradenor.yike.mvp.plugin.record.score;

import android.app.Activity;

/**
 * What the credits plugin works in: the room's screen and the lesson, room and group it belongs to.
 */
public class RcdScoreInputer {
    public final Activity mActivity;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final long groupId;

    public RcdScoreInputer(Activity activity, long lessonId, long courseId, long liveRoomId, long groupId) {
        this.mActivity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
    }
}
