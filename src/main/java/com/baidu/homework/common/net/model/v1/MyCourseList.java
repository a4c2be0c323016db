package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses on the student's course page.
 */
public class MyCourseList implements Serializable {
    public int hasMore = 0;
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public long courseId = 0;
        public String courseName = "";
        /** 1: a trial course */
        public int courseType = 0;
        public int brandId = 0;
        public String subject = "";
        public String onlineTime = "";
        public String taskSummaryTitle = "";
        public String jmpUrlForCourseIndex = "";
        public List<String> teacherAvatarList = new ArrayList<>();
        public List<CourseTeacherInfoItem> courseTeacherInfo = new ArrayList<>();
        public LessonInfo lessonInfo = new LessonInfo();

        public static class LessonInfo implements Serializable {
            /** 1: a lesson is on now */
            public int isNowLesson = 0;
            public String lessonText = "";
            public String lessonAheadIcon = "";
        }

        public static class CourseTeacherInfoItem implements Serializable {
            public String teacherName = "";
            public String teacherAvatar = "";
            public String teacherType = "";
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/mycourselist";
        public int pn;
        public int rn;

        private Input(int pn, int rn) {
            __aClass = MyCourseList.class;
            __url = URL;
            __method = METHOD_POST;
            this.pn = pn;
            this.rn = rn;
        }

        public static Input buildInput(int pn, int rn) {
            return new Input(pn, rn);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("pn", pn);
            map.put("rn", rn);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "pn=" + pn + "&" + "rn=" + rn;
        }
    }
}
