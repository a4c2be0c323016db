package lesson;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/**
 * The lesson as the in-class exercises (drag, sentence, spelling and line matching) see it: the
 * room's lesson, the student's class and group, and the exercise the teacher's signal brought.
 */
public class LessonContext extends LiveLessonContext {
    public long classId;
    /** The student's group in the class; null when not known. */
    public Lessonstatus.NodeData nodeData;
    private CourseExerciseModel courseExercise;

    public LessonContext(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        super(activity, lessonId, courseId, type);
    }

    /** The exercise of a show signal: its id, type (5 to 8), questions, options and answer. */
    public void setCourseExercise(JSONObject data) {
        courseExercise = new Gson().fromJson(data.toString(), CourseExerciseModel.class);
    }

    public CourseExerciseModel getCourseExercise() {
        return courseExercise;
    }
}
