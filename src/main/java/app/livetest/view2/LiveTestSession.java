/*
 * Lesson context for a live test that adds class type, start and end times, the stream player and
 * its URL, a live flag, duration, stream id and a room suffix to the base lesson data.
 */
package app.livetest.view2;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.StreamPlayer;

import app.live.lesson.LiveLessonContext;
import app.live.lesson.LessonType;

public class LiveTestSession extends LiveLessonContext {
    public int classType;
    public long startTime;
    public long endTime;
    public StreamPlayer streamPlayer;
    public String streamUrl;
    public boolean isLive;
    public long duration;
    public String streamId;
    /** Added to the lesson id to name the student's mic caller (lessonId_suffix). */
    public String roomSuffix = "";

    /**
     * super receives lessonId before classId, the reverse of this constructor's order; the
     * calssType argument is stored as classType, and roomSuffix stays empty until a caller sets
     * it.
     */
    public LiveTestSession(LiveBaseActivity mActivity, long classId, long lessonId, int calssType, LessonType lessonType, long st, long et, StreamPlayer streamPlayer, String streamUrl, boolean isLive, long duration, String streamId) {
        super(mActivity, lessonId, classId, lessonType);
        this.classType = calssType;
        this.startTime = st;
        this.endTime = et;
        this.streamPlayer = streamPlayer;
        this.streamUrl = streamUrl;
        this.isLive = isLive;
        this.duration = duration;
        this.streamId = streamId;
    }
}
