package com.baidu.homework.livecommon.util;

import android.text.TextUtils;

import com.baidu.homework.livecommon.model.CourseExerciseModel;

import java.util.ArrayList;

/**
 * Reading and checking in-class exercises: an answer is the option indices by question, joined
 * with commas ("2,0,1": question 0 takes option 2).
 */
public final class OfflineEvent {
    /** Per question: answered wrong, right, or not at all. */
    public static final int STATUS_WRONG = 0;
    public static final int STATUS_RIGHT = 1;
    public static final int STATUS_UNANSWERED = 2;

    private OfflineEvent() {
    }

    /** The questions' pictures, in order. */
    public static ArrayList<String> getLeftOptions(CourseExerciseModel model) {
        ArrayList<String> list = new ArrayList<>();
        for (CourseExerciseModel.QuestionListItem item : model.questionList) {
            list.add(item.pic);
        }
        return list;
    }

    /** The options' words, in order. */
    public static ArrayList<String> getRightOptions(CourseExerciseModel model) {
        ArrayList<String> list = new ArrayList<>();
        for (CourseExerciseModel.OptionListItem item : model.optionList) {
            list.add(item.word);
        }
        return list;
    }

    /** Whether question {@code index} of {@code userAnswer} takes the option {@code answer} names. */
    public static int checkAnswer(String userAnswer, String answer, int index) {
        String user = part(userAnswer, index);
        if (TextUtils.isEmpty(user)) {
            return STATUS_UNANSWERED;
        }
        return user.equals(part(answer, index)) ? STATUS_RIGHT : STATUS_WRONG;
    }

    /** Whether the whole answer is the exercise's. */
    public static boolean checkAnswer(String userAnswer, CourseExerciseModel model) {
        return userAnswer != null && model != null && userAnswer.equals(model.answer);
    }

    /** The word of the right option for question {@code index}; "" when the answer names none. */
    public static String getAnswerText(CourseExerciseModel model, int index) {
        try {
            return model.optionList.get(Integer.parseInt(part(model.answer, index))).word;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String part(String answer, int index) {
        if (answer == null) {
            return "";
        }
        String[] parts = answer.split(",");
        return index < parts.length ? parts[index].trim() : "";
    }
}
