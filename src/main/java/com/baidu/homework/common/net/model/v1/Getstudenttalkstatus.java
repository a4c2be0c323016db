package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whether the student may talk: alone, in the live room, in the small class (1 each).
 */
public class Getstudenttalkstatus implements Serializable {
    public int individual = 0;
    public int liveRoom = 0;
    public int singleClass = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/chat/studenttalkstatus";
        public String courseId;
        public String lessonId;

        private Input(String courseId, String lessonId) {
            __aClass = Getstudenttalkstatus.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        public static Input buildInput(String courseId, String lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId;
        }
    }
}
