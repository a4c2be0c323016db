/*
 * Reads the marks of a lesson's playback. Student marks go in signlist, each with a title, a kind,
 * a time in the video, a playback link and a picture. Teacher entries go in teacherList, each with
 * text, a time and images. Input sends the lesson id, a class id and a signSource string;
 * getParams posts them, and toString prints them on the host from __pid.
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
 * Marks the student (and the teacher) set in a lesson video.
 */
public class Lessonvideosign implements Serializable {
    public long courseId = 0;
    public long lessonId = 0;
    /**
     * These are two separate lists with different item types, and teacher entries keep their own
     * time field instead of signtime.
     */
    public List<SignlistItem> signlist = new ArrayList<>();
    public List<TeacherListItem> teacherList = new ArrayList<>();

    public static class SignlistItem implements Serializable {
        public String title = "";
        /** 0 to 3: kind of mark (icon) */
        public int titletype = 0;
        /** second of the video */
        public long signtime = 0;
        public String jmpUrlForPlayback = "";
        /**
         * Created non-null, so pid reads as an empty string on a freshly built mark.
         */
        public Pictures pictures = new Pictures();

        public static class Pictures implements Serializable {
            /** picture id or URL of the mark */
            public String pid = "";
        }
    }

    public static class TeacherListItem implements Serializable {
        public String text = "";
        public long time = 0;
        public String url = "";
        public String bgImageUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/playback/lessonvideosign";
        public long lessonId;
        /**
         * classId is part of the request but not of the answer, which carries courseId and
         * lessonId instead.
         */
        public long classId;
        public String signSource;

        private Input(long lessonId, long classId, String signSource) {
            __aClass = Lessonvideosign.class;
            __url = URL;
            __method = METHOD_POST;
            this.lessonId = lessonId;
            this.classId = classId;
            this.signSource = signSource;
        }

        public static Input buildInput(long lessonId, long classId, String signSource) {
            return new Input(lessonId, classId, signSource);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("lessonId", lessonId);
            map.put("classId", classId);
            // signSource is passed as given, so a null value goes into the HashMap as null.
            map.put("signSource", signSource);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "lessonId=" + lessonId + "&" + "classId=" + classId + "&" + "signSource=" + signSource;
        }
    }
}
