package praise;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/** The lesson context of the single praise: the room and the kind of lesson that styles the card. */
public class PraiseHost extends LiveLessonContext {

    public PraiseHost(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        super(activity, lessonId, courseId, type);
    }
}
