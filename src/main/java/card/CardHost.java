package card;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;

/**
 * The lesson context of an answer card: the lesson, the question the last card signal carried
 * (with the student's answer) and the class PK that runs with it.
 */
public class CardHost extends LiveLessonContext {
    /** 1 when the result page offers the correction feedback (how many answered right). */
    public int multiCorrectSupport;
    private QuestionData questionData = new QuestionData();
    private PkInfo pkInfo;

    public CardHost(LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        super(activity, lessonId, courseId, type);
    }

    /** Takes the question of a card signal's "data" object (or its "exercise" object). */
    public void bindData(JSONObject data) {
        if (data == null) {
            questionData = new QuestionData();
            return;
        }
        multiCorrectSupport = data.optInt("multiCorrectSupport", 0);
        JSONObject exercise = data.optJSONObject("exercise");
        questionData = QuestionData.parse(exercise != null ? exercise : data);
    }

    public boolean isDataEmpty() {
        return questionData == null || questionData.isEmpty();
    }

    public QuestionData getExercise() {
        return questionData;
    }

    public QuestionData getQuestionData() {
        return questionData;
    }

    public QuestionData getData() {
        return questionData;
    }

    public QuestionData getModel() {
        return questionData;
    }

    public void updatePk(PkInfo info) {
        this.pkInfo = info == null ? null : info.normalize();
    }

    public PkInfo getPkInfo() {
        return pkInfo;
    }
}
