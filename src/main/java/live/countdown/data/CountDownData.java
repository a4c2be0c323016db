/*
 * Carries the activity, ids, room type, live stage, duration and used time for a countdown, each
 * stored by the constructor in its same-named field.
 */
package live.countdown.data;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

public class CountDownData {
    public LiveBaseActivity activity;
    public long lessonId;
    public long courseId;
    public long liveRoomId;
    public int roomType;
    public long duration;
    public long usedTime;
    public int liveStage;


    /**
     * The parameters put liveStage before duration and usedTime, unlike the field order, so
     * positional callers must follow this order.
     */
    public CountDownData(LiveBaseActivity activity, long lessonId, long courseId
            , long liveRoomId, int roomType, int liveStage, long duration, long usedTime) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.roomType = roomType;
        this.liveRoomId = liveRoomId;
        this.duration = duration;
        this.usedTime = usedTime;
        this.liveStage = liveStage;
    }
}
