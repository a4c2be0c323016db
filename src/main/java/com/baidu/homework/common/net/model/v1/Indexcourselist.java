/*
 * Holds one page of home-page courses and builds the request for that page. Input stores the
 * grade, subject and paging values. getParams turns these into the POST parameters, and toString
 * renders the same four values as a query string on the host that __pid selects.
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
 * Courses listed on the home page.
 */
public class Indexcourselist implements Serializable {
    /** page of one course, its skuId appended */
    public String skuDetailUrl = "";
    public int hasMore = 0;
    public List<CourseItem> courseList = new ArrayList<>();

    public static class CourseItem implements Serializable {
        public long skuId = 0;
        public String courseName = "";
        public String subjectName = "";
        public String teacherName = "";
        public String teacherAvatar = "";
        public String price = "";
        public String onlineTime = "";
        public String jumpUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/index/courselist";
        public int gradeId;
        public int subjectId;
        /**
         * pn and rn are passed through unchecked, so a zero or negative value reaches the
         * parameter map exactly as given.
         */
        public int pn;
        public int rn;

        private Input(int gradeId, int subjectId, int pn, int rn) {
            __aClass = Indexcourselist.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
            this.subjectId = subjectId;
            this.pn = pn;
            this.rn = rn;
        }

        public static Input buildInput(int gradeId, int subjectId, int pn, int rn) {
            return new Input(gradeId, subjectId, pn, rn);
        }

        @Override
        public Map<String, Object> getParams() {
            // Builds a new map on each call, keyed by the same names toString prints, so the
            // posted parameters match the printed URL.
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            map.put("subjectId", subjectId);
            map.put("pn", pn);
            map.put("rn", rn);
            return map;
        }

        @Override
        public String toString() {
            // Produces a readable URL only. For example, gradeId 3, subjectId 2, pn 0 and rn 20
            // give host + /mcourse/index/courselist?gradeId=3&subjectId=2&pn=0&rn=20.
            return RequestUtil.getHost(__pid) + URL + "?" + "gradeId=" + gradeId + "&" + "subjectId=" + subjectId + "&" + "pn=" + pn + "&" + "rn=" + rn;
        }
    }
}
