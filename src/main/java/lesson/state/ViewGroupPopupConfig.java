/*
 * Lesson context that also carries a ViewGroup container; the constructor passes activity, lesson
 * id, class id and lesson type to LiveLessonContext and keeps the container.
 */
package lesson.state;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/**
 * 弹框配置
 */

public class ViewGroupPopupConfig extends LiveLessonContext {
    public ViewGroup container;

    public ViewGroupPopupConfig(LiveBaseActivity activity, long lessonId, long classId, LessonType liveLessonType, ViewGroup container) {
        super(activity, lessonId, classId, liveLessonType);
        this.container = container;
    }

}
