/*
 * Holds the activity, ids, room type, live stage, duration, used time and url for a sell
 * countdown, and formats them for logging. The constructor takes liveStage before duration,
 * usedTime and url, and copies each into its field.
 */
package live.sellcountdown.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SellCountDownInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveBaseActivity activity;
    public long lessonId;
    public long courseId;
    public long liveRoomId;
    public int roomType;
    public long duration;
    public long usedTime;
    public String url;
    public int liveStage;

    public SellCountDownInfo(LiveBaseActivity activity, long lessonId, long courseId
            , long liveRoomId, int roomType, int liveStage, long duration, long usedTime, String url) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.roomType = roomType;
        this.liveStage = liveStage;
        this.duration = duration;
        this.usedTime = usedTime;
        this.url = url;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14115, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The text is labelled SellCountDownInputer and names lessonId and courseId as mLessonId
        // and mCourseId, so log searches must use those labels. The activity is left out. url is
        // quoted, so a null url prints as 'null'.
        return "SellCountDownInputer{" +
                "mLessonId=" + lessonId +
                ", mCourseId=" + courseId +
                ", liveRoomId=" + liveRoomId +
                ", roomType=" + roomType +
                ", duration=" + duration +
                ", usedTime=" + usedTime +
                ", url='" + url + '\'' +
                ", liveStage=" + liveStage +
                '}';
    }
}
