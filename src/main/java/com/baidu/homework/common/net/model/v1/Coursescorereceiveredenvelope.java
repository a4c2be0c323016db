/*
 * Opens a score red envelope for a given course and lesson by POST, and holds the result as
 * scoreInfo with a score and a comment. The two ids go from buildInput into both the body map and
 * the readable URL.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a red envelope of score points.
 */
public class Coursescorereceiveredenvelope implements Serializable {
    /**
     * Starts as an empty ScoreInfo with score 0 and comment "", so the default is never null.
     */
    public ScoreInfo scoreInfo = new ScoreInfo();

    public static class ScoreInfo implements Serializable {
        public int score = 0;
        public String comment = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/score/receiveredenvelope";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Coursescorereceiveredenvelope.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Both ids are boxed to Long when put.
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            return map;
        }

        @Override
        public String toString() {
            // For example, courseId 12 and lessonId 34 give "...?courseId=12&lessonId=34".
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId;
        }
    }
}
