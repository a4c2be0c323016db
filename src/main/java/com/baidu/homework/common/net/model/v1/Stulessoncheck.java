/*
 * Asks whether the student takes a given lesson of a course. The reply's isHaveStuLesson stays 0
 * unless it is set, and 1 means yes. Unlike most requests in this package, both ids travel as
 * strings, so callers pass them already formatted.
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
 * Whether the student takes a lesson.
 */
public class Stulessoncheck implements Serializable {
    /** 1: the student has this lesson */
    public int isHaveStuLesson = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/lessoncheck";
        public String lessonId;
        public String courseId;

        /**
         * Arguments come as lessonId then courseId, the reverse of the other requests here;
         * swapping them at a call site sends each id under the other's key.
         */
        private Input(String lessonId, String courseId) {
            __aClass = Stulessoncheck.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.courseId = courseId;
        }

        public static Input buildInput(String lessonId, String courseId) {
            return new Input(lessonId, courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("courseId", courseId);
            return map;
        }

        @Override
        public String toString() {
            // For example lessonId "7" and courseId "3" give the host followed by
            // /mcourse/student/lessoncheck?lessonId=7&courseId=3.
            return RequestUtil.getHost(__pid) + URL + "?" + "lessonId=" + lessonId + "&" + "courseId=" + courseId;
        }
    }
}
