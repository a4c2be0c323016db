package com.syronix.airclass.live.common.widget.draglayout;

import com.baidu.homework.livecommon.model.CourseExerciseModel;

import java.util.List;

/** An exercise the student answers by putting the option words in order (sentence, spelling). */
public interface SpellExerciseView<T> {
    /** The student moved a word: the answer so far may be complete or not. */
    interface SpellResultListener {
        void onDrawNotAllFinish();
    }

    /** The student started moving a word. */
    interface SpellBeginListener {
        void onActionDown();
    }

    /** The result is shown: whether the answer was right. */
    interface SpellAnswerFinishListener {
        void onAnswerFinished(boolean answerState);
    }

    void setTestData(CourseExerciseModel testData, int isChatPannel);

    List<T> getResult();

    void setResultListener(SpellResultListener listener);

    void setExerciseViewBeignListener(SpellBeginListener listener);

    void setEnable(boolean enable);

    void showResult();
}
