/*
 * Models the recommendation request of a lesson and its reply: Input posts the course id and
 * lesson id, and the reply is a list of course entries, each with its teacher, online time,
 * student count text and collect flag; the list starts empty rather than null.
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
 * Courses recommended in a lesson.
 */
public class Getrecommend implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    /**
     * One recommended course; every text field defaults to an empty string, and the ids and the
     * flag default to 0.
     */
    public static class ListItem implements Serializable {
        public long courseId = 0;
        public String courseName = "";
        public String teacherName = "";
        public String teacherAvatar = "";
        public String onlineTime = "";
        public String studentCntDesc = "";
        /** 1: already collected */
        public int isCollect = 0;
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/course/getrecommend";
        public long courseId;
        public long lessonId;

        private Input(long courseId, long lessonId) {
            __aClass = Getrecommend.class;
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
            // Builds a readable form of the request from the host for __pid, the path and both
            // ids, in the order courseId and then lessonId.
            return RequestUtil.getHost(__pid) + URL + "?" + "courseId=" + courseId + "&" + "lessonId=" + lessonId;
        }
    }
}
