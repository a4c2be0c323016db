package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An in-class exercise: 5 drag, 6 sentence, 7 spelling, 8 line matching. The answer is the option
 * indices by question, joined with commas.
 */
public class CourseExerciseModel implements Serializable {
    public long exerciseId;
    public int exerciseType;
    public String answer = "";
    public List<QuestionListItem> questionList = new ArrayList<>();
    public List<OptionListItem> optionList = new ArrayList<>();

    /** The exercise type as the statistics name it. */
    public int getStatisticType() {
        return exerciseType;
    }

    public static class QuestionListItem implements Serializable {
        public String pic = "";
        public String desc = "";
    }

    public static class OptionListItem implements Serializable {
        public String word = "";
    }
}
