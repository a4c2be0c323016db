package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lessons of a course whose replays can be cached, in lesson order.
 */
public class Getcoursecachevideolist implements Serializable {
    public String courseName = "";
    public List<LessonItem> lessonList = new ArrayList<>();

    public static class LessonItem implements Serializable {
        public long lessonId;
        /** The lesson's number in the course; 0 or less shows none. */
        public int lessonIndex;
        public String lessonName = "";
        public String subTitle = "";
        /** The replay's video file, which the offline pages download. */
        public String videoUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/coursecachevideolist";
        public long courseId;

        private Input(long courseId) {
            __aClass = Getcoursecachevideolist.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
        }

        public static Input buildInput(long courseId) {
            return new Input(courseId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
