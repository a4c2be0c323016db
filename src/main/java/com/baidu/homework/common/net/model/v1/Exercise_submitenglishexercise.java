/*
 * Submits answers to an in-class exercise for a course and lesson by POST, and reads back the
 * credit won in scoreInfo. The answers travel as one JSON text that this class neither builds nor
 * checks. buildInput passes that text, with the two ids, into the body map and the readable URL.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Submits the answers to an in-class exercise (drag, sentence, spelling, line) and answers its credit. */
public class Exercise_submitenglishexercise implements Serializable {
    /**
     * Starts as a ScoreInfo with score 0, so an answer without it reads as no credit.
     */
    public ScoreInfo scoreInfo = new ScoreInfo();

    public static class ScoreInfo implements Serializable {
        /** Credit won; 0 for none. */
        public int score = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/exercise/submitenglishexercise";
        public long courseId;
        public long lessonId;
        /** The answers, a JSON list of {exerciseId, result}. */
        public String result;

        /**
         * result is stored as given; nothing here parses it.
         */
        private Input(long courseId, long lessonId, String result) {
            __aClass = Exercise_submitenglishexercise.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.result = result;
        }

        public static Input buildInput(long courseId, long lessonId, String result) {
            return new Input(courseId, lessonId, result);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            // The JSON text goes as one string value, not split into keys.
            map.put("result", result);
            return map;
        }

        @Override
        public String toString() {
            // The JSON is put in raw, so its braces and quotes appear unescaped in this text.
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId + "&result=" + result;
        }
    }
}
