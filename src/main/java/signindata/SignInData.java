package signindata;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/**
 * A sign-in session's lesson and its H5 page: the page's url and plugin id (pageName), and the
 * width, layer and anchor it is shown with.
 */
public class SignInData extends LiveLessonContext {
    public String url;
    public int pageName = -1;
    public int width = -1;
    public int layer;
    public int anchor;

    public SignInData(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        super(activity, lessonId, courseId, type);
    }
}
