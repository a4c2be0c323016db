/*
 * Asks the teacher course-list endpoint by POST for one page of courses, and holds the answer as
 * hasMore and a list of items. Input takes twelve filter and paging values through buildInput in a
 * fixed order. getParams sends them all as body keys, and toString writes them as a query in the
 * same order. No value is checked or left out, so a caller passes every one, 0 or null included.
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
 * Courses of a teacher, a page at a time.
 */
public class Courselistv1 implements Serializable {
    public int hasMore = 0;
    /**
     * Starts empty, so a page with no courses reads as an empty list.
     */
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        /**
         * Only courseId is numeric; onlineTime and price are text and are kept as sent.
         */
        public long courseId = 0;
        public String courseName = "";
        public String teacherName = "";
        public String onlineTime = "";
        public String price = "";
        public String jumpUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/teacher/courselist";
        public int pn;
        public int rn;
        public int gradeId;
        public int subjectId;
        public int seasonId;
        public int courseType;
        public int status;
        public int needRecommend;
        public long teacherId;
        public String from;
        public int sortType;
        public int isFilter;

        /**
         * Twelve arguments, mostly int, so swapping two neighbours still compiles; keep calls in
         * the order of the fields.
         */
        private Input(int pn, int rn, int gradeId, int subjectId, int seasonId, int courseType, int status, int needRecommend, long teacherId, String from, int sortType, int isFilter) {
            __aClass = Courselistv1.class;
            __url = URL;
            __method = METHOD_POST;
            this.pn = pn;
            this.rn = rn;
            this.gradeId = gradeId;
            this.subjectId = subjectId;
            this.seasonId = seasonId;
            this.courseType = courseType;
            this.status = status;
            this.needRecommend = needRecommend;
            this.teacherId = teacherId;
            this.from = from;
            this.sortType = sortType;
            this.isFilter = isFilter;
        }

        /**
         * Takes the same order as the constructor and passes every argument on unchanged.
         */
        public static Input buildInput(int pn, int rn, int gradeId, int subjectId, int seasonId, int courseType, int status, int needRecommend, long teacherId, String from, int sortType, int isFilter) {
            return new Input(pn, rn, gradeId, subjectId, seasonId, courseType, status, needRecommend, teacherId, from, sortType, isFilter);
        }

        @Override
        public Map<String, Object> getParams() {
            // All twelve keys are always put, so a filter left at 0 is still sent as 0 rather than
            // dropped.
            Map<String, Object> map = new HashMap<>();
            map.put("pn", pn);
            map.put("rn", rn);
            map.put("gradeId", gradeId);
            map.put("subjectId", subjectId);
            map.put("seasonId", seasonId);
            map.put("courseType", courseType);
            map.put("status", status);
            map.put("needRecommend", needRecommend);
            // teacherId is a long and goes in boxed as Long, unlike the int fields.
            map.put("teacherId", teacherId);
            // from is the only text parameter and may be null in the map.
            map.put("from", from);
            map.put("sortType", sortType);
            map.put("isFilter", isFilter);
            return map;
        }

        @Override
        public String toString() {
            // For example, pn 1 and rn 20 with the other ints at 0 start the query
            // "?pn=1&rn=20&gradeId=0"; a null from prints "from=null".
            return RequestUtil.getHost(__pid) + URL + "?" + "pn=" + pn + "&" + "rn=" + rn + "&" + "gradeId=" + gradeId + "&" + "subjectId=" + subjectId + "&" + "seasonId=" + seasonId + "&" + "courseType=" + courseType + "&" + "status=" + status + "&" + "needRecommend=" + needRecommend + "&" + "teacherId=" + teacherId + "&" + "from=" + from + "&" + "sortType=" + sortType + "&" + "isFilter=" + isFilter;
        }
    }
}
