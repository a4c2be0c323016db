package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Submits the student's answer to an in-class answer card and answers whether it is right, the
 * credit won and the right answer.
 */
public class Submitexercise implements Serializable {
    /** 1 when the answer is right. */
    public int isCorrect = 0;
    /** Credit won by this answer. */
    public int score = 0;
    public String rightAnswer = "";
    /** How many students have answered right so far (for the correction feedback page). */
    public int multiCorrectNum = 0;
    /** Whether the wrong answer was saved to the wrong-question book (1) or not (0). */
    public int errorPrompt = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/exercise/submitexercise";
        public long courseId;
        public long lessonId;
        public long exerciseId;
        public String answer;
        public int duration;
        /** 1 when answered in playback. */
        public int isPlayback;

        private Input(long courseId, long lessonId, long exerciseId, String answer, int duration, int isPlayback) {
            __aClass = Submitexercise.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.exerciseId = exerciseId;
            this.answer = answer;
            this.duration = duration;
            this.isPlayback = isPlayback;
        }

        public static Input buildInput(long courseId, long lessonId, long exerciseId, String answer, int duration, int isPlayback) {
            return new Input(courseId, lessonId, exerciseId, answer, duration, isPlayback);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("exerciseId", exerciseId);
            map.put("answer", answer);
            map.put("duration", duration);
            map.put("isPlayback", isPlayback);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId
                    + "&exerciseId=" + exerciseId + "&answer=" + answer + "&duration=" + duration
                    + "&isPlayback=" + isPlayback;
        }
    }
}
