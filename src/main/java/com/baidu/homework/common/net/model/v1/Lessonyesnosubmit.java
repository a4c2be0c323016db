/*
 * Sends one yes/no answer for a lesson and declares no answer fields. Input carries the course id,
 * lesson id and isYes; getParams posts them under the same names, and toString prints them on the
 * host from __pid.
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
 * Sends the student's yes (1) or no (0) answer in a lesson.
 */
public class Lessonyesnosubmit implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/yesnosubmit";
        public long courseId;
        public long lessonId;
        /**
         * isYes is a plain int, so values other than 0 and 1 are not rejected here and reach the
         * map unchanged.
         */
        public int isYes;

        private Input(long courseId, long lessonId, int isYes) {
            __aClass = Lessonyesnosubmit.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.isYes = isYes;
        }

        public static Input buildInput(long courseId, long lessonId, int isYes) {
            return new Input(courseId, lessonId, isYes);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            // For example, courseId 5, lessonId 9 and isYes 1 give the entries courseId=5,
            // lessonId=9 and isYes=1, in HashMap order.
            map.put("isYes", isYes);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId + "&" + "isYes=" + isYes;
        }
    }
}
