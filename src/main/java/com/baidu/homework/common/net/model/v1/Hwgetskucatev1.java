/*
 * Models a request with no parameters and its reply, a four-level tree: category lists hold
 * learning stages, stages hold grades, and grades hold subjects, each subject with the address of
 * its index page. getParams sends an empty map, and toString ends in a bare question mark.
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
 * Grades and their subjects for the subject pages.
 */
public class Hwgetskucatev1 implements Serializable {
    /**
     * Every level starts as an empty list, so walking the tree before a reply fills it finds no
     * entries rather than null.
     */
    public List<CateList> cateList = new ArrayList<>();

    public static class CateList implements Serializable {
        public String cateTitle = "";
        public List<XuebuListItem> xuebuList = new ArrayList<>();

        public static class XuebuListItem implements Serializable {
            public String xuebuName = "";
            public List<GradeListItem> gradeList = new ArrayList<>();

            public static class GradeListItem implements Serializable {
                public int gradeId = 0;
                public String gradeName = "";
                public List<SubjectListItem> subjectList = new ArrayList<>();

                public static class SubjectListItem implements Serializable {
                    public int subjectId = 0;
                    public String subjectName = "";
                    public String subjectIndexUrl = "";
                }
            }
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/goods/getskucatev1";

        /**
         * There are no fields to set beyond the inherited ones, so the request is the same for
         * every caller.
         */
        private Input() {
            __aClass = Hwgetskucatev1.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?";
        }
    }
}
