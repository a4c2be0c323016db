/*
 * Bundles the activity, the lesson, course and live-room ids, the room type and the host teacher
 * for a countdown. The constructor copies each argument unchanged into its public field.
 */
package app.belvozo;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

public class CountDownParams {
    public LiveBaseActivity activity;
    public long lessonId;
    public long courseId;
    public long liveRoomId;
    public TeacherInfo2 host;
    public int roomType;

    public CountDownParams(LiveBaseActivity activity, long lessonId, long courseId, long liveRoomId, int roomType, TeacherInfo2 host) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.roomType = roomType;
        this.host = host;
    }
}
