/*
 * Sends a new mark for a lesson video and reads back its signId. Input holds the lesson id, the
 * mark as one JSON string and a source string. getParams posts all three under their field names,
 * and toString appends them as query text to the host chosen by __pid.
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
 * Adds a mark to a lesson video.
 */
public class LessonAddVdeoSign implements Serializable {
    /**
     * Holds 0 until it is filled from the answer.
     */
    public long signId = 0;

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/addvideosign";
        public long lessonId;
        public String signJson;
        public String source;

        private Input(long lessonId, String signJson, String source) {
            __aClass = LessonAddVdeoSign.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.signJson = signJson;
            this.source = source;
        }

        public static Input buildInput(long lessonId, String signJson, String source) {
            return new Input(lessonId, signJson, source);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            // signJson is posted as a single string; the mark's structure is assembled by the
            // caller, not inside this class.
            map.put("signJson", signJson);
            map.put("source", source);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "lessonId=" + lessonId + "&" + "signJson=" + signJson + "&" + "source=" + source;
        }
    }
}
