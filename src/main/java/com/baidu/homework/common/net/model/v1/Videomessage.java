/*
 * Describes one request to the playback message endpoint and the shape of its reply.
 * Input.buildInput packs a course id, a lesson id and a start time into an Input whose constructor
 * sets the response class, the path and POST on the InputBase fields. getParams returns those
 * three values for the request body, and the parsed reply fills dataList, where each item holds
 * one time value with the messages listed under it.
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
 * Chat messages shown along a lesson video.
 */
public class Videomessage implements Serializable {
    /**
     * Starts as an empty list rather than null, so code that reads it before any data is set can
     * still loop over it.
     */
    public List<DataListItem> dataList = new ArrayList<>();

    public static class DataListItem implements Serializable {
        public long time = 0;
        public List<MsgListItem> msgList = new ArrayList<>();

        public static class MsgListItem implements Serializable {
            public long uid = 0;
            public String uname = "";
            /** 1: teacher, else student */
            public int utype = 0;
            public String content = "";
            public String className = "";
            public int isVip = 0;
            public String multiCorrectUrl = "";
            public long replyToChatId = 0;
            public String replyContent = "";
            public String replyuname = "";

            /** Whether a teacher sent the message. */
            public boolean isTeacher() {
                // Only the value 1 counts: the default 0 and every other value give false.
                return utype == 1;
            }
        }
    }

    /**
     * The fields are public and are read when getParams or toString runs, so a change made after
     * buildInput changes the request.
     */
    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/videomessage";
        public long courseId;
        public long lessonId;
        public long startTime;

        /**
         * __pid keeps InputBase's default, so the host that toString asks RequestUtil for is the
         * one for that default.
         */
        private Input(long courseId, long lessonId, long startTime) {
            __aClass = Videomessage.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.startTime = startTime;
        }

        public static Input buildInput(long courseId, long lessonId, long startTime) {
            return new Input(courseId, lessonId, startTime);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            map.put("startTime", startTime);
            return map;
        }

        @Override
        public String toString() {
            // Only a text form of the request. The call itself goes out as POST with getParams'
            // map, and the values here are joined without any encoding.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId + "&" + "startTime=" + startTime;
        }
    }
}
