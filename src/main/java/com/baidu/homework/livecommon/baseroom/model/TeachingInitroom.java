package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a live room needs before it opens: the room (its live-room id, kind, mode and stage, the
 * policy and path the class's interactions carry), the course, the student's template settings,
 * the switches and the app settings (ads, chat). Loaded once per lesson when the room is entered
 * and kept in InitRoomCache.
 */
public class TeachingInitroom implements Serializable {
    public RoomInfo roomInfo = new RoomInfo();
    public CourseInfo courseInfo = new CourseInfo();
    public StudentTplConf studentTplConf = new StudentTplConf();
    public List<SwitchConfigItem> switchConfig = new ArrayList<>();
    public AppConfig appConfig = new AppConfig();
    /** The feature switches as the teacher last set them (chat open, only the teacher's), if sent. */
    public Signalrestore signalRestore;

    public static class RoomInfo implements Serializable {
        public long liveRoomId = 0;
        /** 1 the plain live room, 2 the mixed (mvp) room, 3 the recorded live room. */
        public int roomType = 0;
        public int roomMode = 0;
        /** Where the class is: 0 before, 1 in class, 2 after. */
        public int liveStage = 0;
        /** 1 for a self-study (ssr) class. */
        public int isSsr = 0;
        public String policy = "";
        public String pathInfo = "";
        public int pathMode = 0;
        public String classCommonData = "";
        /** The teacher's stream and the student's own (for the mic). */
        public String streamUrl = "";
        public String pushUrl = "";
        public String lessonName = "";
        /** When the lesson begins, in seconds since the epoch. */
        public long startTime = 0;
        /** The lesson's length in seconds. */
        public String duration = "";
    }

    public static class CourseInfo implements Serializable {
        public long courseId = 0;
        public long lessonId = 0;
        public String courseName = "";
        /** The course's subject line; "python" courses open the Python editor for interactions. */
        public String devType = "";

        public boolean isPythonDev() {
            return "python".equalsIgnoreCase(devType);
        }
    }

    public static class StudentTplConf implements Serializable {
        /** The interactions' switches as JSON: {"interact_focus":{"valid":1}, ...}. */
        public String interactConf = "";
        /** The room template's display switches. */
        public StyleConfigDTO styleConfigDTO = new StyleConfigDTO();
    }

    public static class SwitchConfigItem implements Serializable {
        public String name = "";
        /** 1 the switch is on. */
        public int status = 0;
        public String configVal = "";
    }

    public static class AppConfig implements Serializable {
        public AdMaterial adMaterial = new AdMaterial();
        public Chat chat = new Chat();
        /** The chat's one-tap hot words and its emoji. */
        public List<String> hotWord = new ArrayList<>();
        public List<roomdata.LessonData.EmotWord> emotWords = new ArrayList<>();

        public static class AdMaterial implements Serializable {
            public AdItem preClass;
            public AdItem postClass;

            public static class AdItem implements Serializable {
                /** 1 a picture, 2 a video. */
                public int type = 0;
                public String url = "";
            }
        }

        public static class Chat implements Serializable {
            /** Seconds a chat line stays. */
            public long displayChatTime = 0;
            /** Longest message in characters and seconds between two messages (0: the defaults). */
            public int chatWordCount = 0;
            public int chatInterval = 0;
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/lesson/initroom";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = TeachingInitroom.class;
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
            return RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId;
        }
    }
}
