package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of a lesson video: its exercises and key points.
 */
public class Videomap implements Serializable {
    public int liveRoomId = 0;
    public T007Msg t007Msg = new T007Msg();
    public List<ExerciseNewListItem> exerciseNewList = new ArrayList<>();
    public List<KnowledgeMapItem> knowledgeMap = new ArrayList<>();

    public static class T007Msg implements Serializable {
        /** 1 when the chat of this stage is closed in the playback */
        public int banMsg = 0;
    }

    public static class ExerciseNewListItem implements Serializable {
        public long exerciseId = 0;
        public int exerciseType = 0;
        public String exerciseTypeName = "";
        /** JSON of the exercise */
        public String exerciseString = "";
        public long startTime = 0;
        /** second of the video where it ends */
        public long endTime = 0;
    }

    public static class KnowledgeMapItem implements Serializable {
        /** second of the video */
        public int t = 0;
        public String title = "";
        /** picture of the moment */
        public String pid = "";
        /** "17": a titled key point (prefix and content shown apart) */
        public String type = "";
        public String titlePrefix = "";
        public String titleContent = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/videomap";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Videomap.class;
            __url = URL;
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        public static Input buildInput(long courseId, long lessonId) {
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
