/*
 * Requests a page of the student's courses, filtered by a subject id and a type id. It holds the
 * page together with the subjects and course types offered for filtering. The Input carries pn, rn
 * and the two filter ids, and getParams and toString list them in the same order. The reply's
 * subjectList and courseTypeList hold ids named like the Input's subjectId and typeId.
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
 * The student's courses, filtered by subject and type.
 */
public class Studentcourselistv1 implements Serializable {
    public int hasMore = 0;
    /** 1: the list shows recommended courses */
    public int isRecommend = 0;
    public List<ListItem> list = new ArrayList<>();
    /**
     * Empty, not null, on a fresh instance, like the other two lists.
     */
    public List<SubjectListItem> subjectList = new ArrayList<>();
    public List<CourseTypeListItem> courseTypeList = new ArrayList<>();

    public static class ListItem implements Serializable {
        public long courseId = 0;
        public String courseName = "";
        public String courseType = "";
        /** 2: a season course */
        public int type = 0;
        public String seasonName = "";
        public String subjectOne = "";
        public String teacherName = "";
        /**
         * Counts and times in this item are strings, so no number parsing happens on this model.
         */
        public String lessonCnt = "";
        public String videoCnt = "";
        public String lessonTime = "";
        public String nextLessonTime = "";
        /** e.g. "直播中" */
        public String status = "";
        /**
         * exerciseStatus and hideExerciseNotice are int codes kept as sent; both are 0 on a fresh
         * instance.
         */
        public int exerciseStatus = 0;
        public int hideExerciseNotice = 0;
        /**
         * Link for the course's index page; empty on a fresh instance.
         */
        public String jmpUrlForCourseIndex = "";
    }

    public static class SubjectListItem implements Serializable {
        public int subjectId = 0;
        public String subjectName = "";
    }

    public static class CourseTypeListItem implements Serializable {
        public int typeId = 0;
        public String typeName = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/student/courselist";
        public int pn;
        public int rn;
        public int subjectId;
        public int typeId;

        private Input(int pn, int rn, int subjectId, int typeId) {
            __aClass = Studentcourselistv1.class;
            __url = URL;
            __method = METHOD_POST;
            this.pn = pn;
            this.rn = rn;
            this.subjectId = subjectId;
            this.typeId = typeId;
        }

        /**
         * The constructor is private, so this is the only way to get an Input; the arguments keep
         * the order pn, rn, subjectId, typeId.
         */
        public static Input buildInput(int pn, int rn, int subjectId, int typeId) {
            return new Input(pn, rn, subjectId, typeId);
        }

        @Override
        public Map<String, Object> getParams() {
            // Four boxed ints in a new map on each call, with the same keys and values as
            // toString.
            Map<String, Object> map = new HashMap<>();
            map.put("pn", pn);
            map.put("rn", rn);
            map.put("subjectId", subjectId);
            map.put("typeId", typeId);
            return map;
        }

        @Override
        public String toString() {
            // For pn 0, rn 20, subjectId 2 and typeId 1, this ends in
            // /mcourse/student/courselist?pn=0&rn=20&subjectId=2&typeId=1.
            return RequestUtil.getHost(__pid) + URL + "?" + "pn=" + pn + "&" + "rn=" + rn + "&" + "subjectId=" + subjectId + "&" + "typeId=" + typeId;
        }
    }
}
