/*
 * Sends a change to a lesson's video marks and declares no answer fields. Input carries the lesson
 * id, the mark ids in aids and a source string. getParams posts the three under their own names,
 * and toString prints them on the host from __pid.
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
 * Deletes marks (their ids as a JSON array) of a lesson video.
 */
public class LessonAlterVideoSign implements Serializable {

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/altervideosign";
        public long lessonId;
        /**
         * Passed through exactly as given, without being parsed or checked here.
         */
        public String aids;
        public String source;

        private Input(long lessonId, String aids, String source) {
            __aClass = LessonAlterVideoSign.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.aids = aids;
            this.source = source;
        }

        /**
         * This is the only factory; the private constructor ensures all three fields are set
         * together.
         */
        public static Input buildInput(long lessonId, String aids, String source) {
            return new Input(lessonId, aids, source);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("aids", aids);
            map.put("source", source);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "lessonId=" + lessonId + "&" + "aids=" + aids + "&" + "source=" + source;
        }
    }
}
