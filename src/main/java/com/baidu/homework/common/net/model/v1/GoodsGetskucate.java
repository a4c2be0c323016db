/*
 * Models the course-choosing category request and its reply. Input always sends gradeId but sends
 * from only when it is not 0, so the one-argument buildInput, which leaves from at 0, asks as the
 * course tab. The reply nests learning stages, each with its grades, under cateList, next to the
 * subject pages of the current grade and the top bar's search, cart and bubble data.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选课页的分类：当前年级、可选的学部和年级（年级弹窗用）、该年级下的学科页，以及顶栏的搜索、选课单地址和年级气泡。
 */
public class GoodsGetskucate implements Serializable {
    public int gradeId = 0;
    public String gradeName = "";
    /** 年级弹窗标题 */
    public String cateTitle = "";
    /** 年级弹窗用网页时的地址；空时用原生弹窗 */
    public String gradePopUpUri = "";
    public String searchUrl = "";
    public String cartUrl = "";
    /** 选课页搜索栏的实验分组：2 为标题处的搜索框，其他为右侧搜索图标 */
    public int searchAbTest = 0;
    /**
     * Nested parts start as empty objects and lists, so reads made before a reply fills them see
     * empty values rather than null.
     */
    public BubbleInfo bubbleInfo = new BubbleInfo();
    public CateList cateList = new CateList();
    public List<SubjectListItem> subjectList = new ArrayList<>();

    public static class BubbleInfo implements Serializable {
        public boolean isNeedBubble = false;
        public String bubbleContent = "";
    }

    public static class CateList implements Serializable {
        public String subTitle = "";
        public List<XuebuListItem> xuebuList = new ArrayList<>();

        /** 一个学部（小学、初中、高中……）和它的年级 */
        public static class XuebuListItem implements Serializable {
            public String xuebuName = "";
            public String tips = "";
            public List<GradeListItem> gradeList = new ArrayList<>();

            public static class GradeListItem implements Serializable {
                public int gradeId = 0;
                public String gradeName = "";
            }
        }
    }

    /** 该年级下的一个学科页：indexUrl 有值时页面用网页展示 */
    public static class SubjectListItem implements Serializable {
        public int subjectId = 0;
        public String subjectName = "";
        public String indexUrl = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/goods/getskucate";
        public int gradeId;
        /** 1: asked by the login page's grade chooser; 0: the course tab */
        public int from;

        /**
         * Sets only gradeId; from keeps its default of 0 until the two-argument buildInput sets
         * it.
         */
        private Input(int gradeId) {
            __aClass = GoodsGetskucate.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
        }

        public static Input buildInput(int gradeId) {
            return new Input(gradeId);
        }

        /** from 1: the login page's grade chooser asks (it has no grade yet, gradeId 0). */
        public static Input buildInput(int from, int gradeId) {
            // Builds through the same constructor and then sets from; for example, buildInput(1,
            // 0) gives an Input whose params are gradeId 0 and from 1.
            Input input = new Input(gradeId);
            input.from = from;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            // Leaving out a zero from keeps the course tab's params to gradeId alone; any nonzero
            // value is sent, not only 1.
            if (from != 0) {
                map.put("from", from);
            }
            return map;
        }
    }
}
