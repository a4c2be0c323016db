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
    /** today's lessons, shown as the card above the list */
    public List<TodayLessonItem> todayLessonList = new ArrayList<>();
    /** the filters the list can be narrowed by */
    public List<FilterItem> filterList = new ArrayList<>();

    /** One of today's lessons. */
    public static class TodayLessonItem implements Serializable {
        public long courseId = 0;
        public long lessonId = 0;
        public String lessonName = "";
        public String courseSubject = "";
        /** 1: a trial course, 2: a regular course (the subject tag's colour) */
        public int courseType = 0;
        public int brandId = 0;
        /** 2: on now, 3: not started */
        public int lessonType = 0;
        public String lessonTypeDesc = "";
        public String enterClassTitle = "";
        public String aheadClassTitle = "";
        /** 2: the lesson is held in the partner app */
        public int liveType = 0;
        /** start time, seconds */
        public long startTime = 0;
        public String jmpUrlForLive = "";
        public String jmpUrlForCourseIndex = "";
    }

    /** One filter choice. sifthingsType: 1 subject, 2 course type, 3 status. */
    public static class FilterItem implements Serializable {
        public int sifthingsType = 0;
        public int tagId = 0;
        public String tagName = "";
    }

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
        public TeacherInfo courseTeacherInfo = new TeacherInfo();
        public LessonInfo lessonInfo = new LessonInfo();

        public static class LessonInfo implements Serializable {
            /** 1: a lesson is on now */
            public int isNowLesson = 0;
            public String lessonText = "";
            public String lessonAheadIcon = "";
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/mycourselist";
        public int pn;
        public int rn;
        /** the chosen filters' tag ids, comma separated; empty: no filter */
        public String subjectIds = "";
        public String statusIds = "";
        public String typeIds = "";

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

        public static Input buildInput(int pn, int rn, String subjectIds, String statusIds, String typeIds) {
            Input input = new Input(pn, rn);
            input.subjectIds = subjectIds == null ? "" : subjectIds;
            input.statusIds = statusIds == null ? "" : statusIds;
            input.typeIds = typeIds == null ? "" : typeIds;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("pn", pn);
            map.put("rn", rn);
            map.put("subjectIds", subjectIds);
            map.put("statusIds", statusIds);
            map.put("typeIds", typeIds);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "pn=" + pn + "&" + "rn=" + rn;
        }
    }
}
