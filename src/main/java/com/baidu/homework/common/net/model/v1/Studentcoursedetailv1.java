/*
 * Requests one course of the student by id and holds its name and lessons. Each LessonItem repeats
 * the courseId beside its own lessonId, name, start time and status, so a lesson can be used
 * without its parent course. The Input sends only the course id.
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
 * A course of the student with its lessons.
 */
public class Studentcoursedetailv1 implements Serializable {
    public long courseId = 0;
    public String courseName = "";
    /**
     * Empty, not null, on a fresh instance.
     */
    public List<LessonItem> lessonList = new ArrayList<>();

    public static class LessonItem implements Serializable {
        public long courseId = 0;
        public long lessonId = 0;
        public String lessonName = "";
        /**
         * Start time as a long, 0 when unset; its unit is not defined here.
         */
        public long startTime = 0;
        /**
         * An int code whose values are not defined in this class.
         */
        public int status = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/coursedetail";
        public long courseId;

        private Input(long courseId) {
            __aClass = Studentcoursedetailv1.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
        }

        public static Input buildInput(long courseId) {
            return new Input(courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            return map;
        }

        @Override
        public String toString() {
            // For courseId 8 this gives the host, then /mcourse/student/coursedetail?courseId=8.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId;
        }
    }
}
