package recommendparams;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/** The lesson context of the course recommendation: the lesson's room, course, class and lesson. */
public class LessonInfo extends LiveLessonContext {
    public long mClassId;

    public LessonInfo(LiveBaseActivity activity, long lessonId, long courseId, long classId, LessonType type) {
        super(activity, lessonId, courseId, type);
        this.mClassId = classId;
    }
}
