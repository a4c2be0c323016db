package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a recommended course.
 */
public class Addcollect implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/course/addcollect";
        public long courseId;
        public long fromCourseId;

        private Input(long courseId, long fromCourseId) {
            __aClass = Addcollect.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.fromCourseId = fromCourseId;
        }

        public static Input buildInput(long courseId, long fromCourseId) {
            return new Input(courseId, fromCourseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("fromCourseId", fromCourseId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "fromCourseId=" + fromCourseId;
        }
    }
}
