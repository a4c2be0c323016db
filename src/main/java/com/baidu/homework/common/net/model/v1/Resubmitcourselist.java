/*
 * Requests the courses offered for sign-up again after one course, and holds a title, a hasMore
 * value and the list. The items reuse Courselistv1.ListItem, so a change to that class changes
 * what this reply can hold. The Input sends only the course id.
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
 * Courses to sign up for again after a course.
 */
public class Resubmitcourselist implements Serializable {
    public String title = "";
    public int hasMore = 0;
    /**
     * Empty, not null, on a fresh instance.
     */
    public List<Courselistv1.ListItem> list = new ArrayList<>();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/course/resubmitlist";
        public long courseId;

        private Input(long courseId) {
            __aClass = Resubmitcourselist.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
        }

        /**
         * The constructor is private, so this is the only way to get an Input.
         */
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
            // For courseId 7 this gives the host, then /mcourse/course/resubmitlist?courseId=7.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId;
        }
    }
}
