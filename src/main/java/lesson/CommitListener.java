package lesson;

import app.live.lesson.LessonData;
import result.ExerciseResult;

/** What the room does around an in-class exercise: eye protection, its lower layers and the result. */
public interface CommitListener extends LessonData {
    /** Whether the eye-protection filter is on, so the exercise lays it over itself too. */
    boolean isEyeShow();

    /** The exercise closed, answered or not. */
    void onCommitFinish(ExerciseResult result);

    /** The exercise came up: the room closes what lies at its lowest level. */
    void closeLowestLevel();
}
