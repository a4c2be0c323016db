package app.live.lesson;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What every in-room plugin knows about its lesson: the room activity, the lesson and course ids
 * and the kind of lesson. Plugins subclass it to add their own data.
 */
public class LiveLessonContext {
    public LiveBaseActivity mActivity;
    public long mLessonId;
    public long mCourseId;
    public LessonType mType;

    public LiveLessonContext(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.mType = type;
    }

    public boolean isLive() {
        return mType != null && mType.isLive();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{lessonId=" + mLessonId + ", courseId=" + mCourseId + ", type=" + mType + "}";
    }
}
