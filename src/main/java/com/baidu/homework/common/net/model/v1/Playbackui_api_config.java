/*
 * Requests the replay page settings for one lesson, course and live room, and holds the reply: a
 * list of named switches and the student's course score. buildInput passes the three ids to the
 * private constructor, which sets this class as the reply class. getParams then puts each id under
 * its own key. The class keeps the inherited toString.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of a replay page for one stage: named switches (configVal is JSON) and the student's
 * score in the course.
 */
public class Playbackui_api_config implements Serializable {
    public List<SwitchConfigListItem> switchConfigList = new ArrayList<>();
    public StudentInfo studentInfo = new StudentInfo();

    /**
     * One switch: a reader looks up the entry by name and parses configVal as JSON text.
     */
    public static class SwitchConfigListItem implements Serializable {
        public String name = "";
        public String configVal = "";
    }

    public static class StudentInfo implements Serializable {
        /**
         * 0 until a reply sets it.
         */
        public int courseScore = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/uiconfig";
        public long lessonId;
        public long courseId;
        public long liveRoomId;

        private Input(long lessonId, long courseId, long liveRoomId) {
            __aClass = Playbackui_api_config.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.courseId = courseId;
            this.liveRoomId = liveRoomId;
        }

        /**
         * The only way to build an Input, because the constructor is private; the three ids are
         * taken in the order lesson, course, live room.
         */
        public static Input buildInput(long lessonId, long courseId, long liveRoomId) {
            return new Input(lessonId, courseId, liveRoomId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Each call gives a new map with three long values, boxed as Long rather than turned
            // into text here.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
