/*
 * Describes a POST that renews a course's replays for the student. The outer class, which has no
 * fields, is the reply type the request is tied to. The nested Input holds the only parameter,
 * courseId, and hands it out through getParams.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Renews a course's replays for the student.
 */
public class Studentrenewalvideo implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/studentrenewalvideo";
        public long courseId;

        /**
         * Private, so instances come only from buildInput; it stores the reply type, path and POST
         * method in the inherited fields before keeping courseId.
         */
        private Input(long courseId) {
            __aClass = Studentrenewalvideo.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
        }

        public static Input buildInput(long courseId) {
            return new Input(courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map is built on each call, so a caller that changes it leaves the Input
            // untouched.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
