/*
 * Binds a popup to one lesson by passing the activity, lesson id, course id and lesson type
 * unchanged to LiveLessonContext.
 */
package live.popup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

public class ActivityPopup extends LiveLessonContext {

    public ActivityPopup(LiveBaseActivity liveBaseActivity, long lessonId, long courseId, LessonType lessonType) {
        super(liveBaseActivity, lessonId, courseId, lessonType);
    }
}
