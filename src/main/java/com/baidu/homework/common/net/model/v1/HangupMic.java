/*
 * Carries only a request: the outer class has no fields, so its reply holds nothing to read. Input
 * takes the course and lesson ids, two tokens and a status string, and posts all five under their
 * own names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Tells the teacher's side that the student's mic is hung up. */
public class HangupMic implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/mic/hangup";
        public long courseId;
        public String lessonToken;
        public long lessonId;
        public String teacherToken;
        public String status;

        private Input(long courseId, String lessonToken, long lessonId, String teacherToken, String status) {
            __aClass = HangupMic.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonToken = lessonToken;
            this.lessonId = lessonId;
            this.teacherToken = teacherToken;
            this.status = status;
        }

        /**
         * Named for a web-socket input, but it only calls the private constructor, as the
         * buildInput methods of the other models do.
         */
        public static Input buildWebSocketInput(long courseId, String lessonToken, long lessonId, String teacherToken, String status) {
            return new Input(courseId, lessonToken, lessonId, teacherToken, status);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonToken", lessonToken);
            map.put("lessonId", lessonId);
            map.put("teacherToken", teacherToken);
            map.put("status", status);
            return map;
        }

        @Override
        public String toString() {
            // The readable form keeps only courseId and lessonId, while the tokens and the status
            // appear only in the posted map; for example, ids 5 and 9 give the host followed by
            // /mcourse/mic/hangup?courseId=5&lessonId=9.
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
