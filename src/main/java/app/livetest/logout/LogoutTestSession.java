/*
 * Lesson context for the logout test that stores an end time next to the base lesson data; super
 * receives lessonId before classId, the reverse of this constructor's parameter order.
 */
package app.livetest.logout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LiveLessonContext;
import app.live.lesson.LessonType;

public class LogoutTestSession extends LiveLessonContext {
    public long endTime;

    public LogoutTestSession(LiveBaseActivity mActivity, long classId, long lessonId, LessonType lessonType, long endTime) {
        super(mActivity, lessonId, classId, lessonType);
        this.endTime = endTime;
    }
}
