/*
 * Models the request for one subject's course page and the reply that drives it. Input carries the
 * grade, subject, category tag, sort type, card type and the offset and limit of a page, posts all
 * seven as ints under their own names, and prints them in the same order in toString. The reply
 * has two shapes, chosen by isSpuPage: class cards with cardList, or SPU blocks with
 * specialCourseListForSpu; when jumpUrl is set, a web page replaces the native list.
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
 * One subject's course page on the course tab: its ad, class cards or SPU blocks, filter tags and
 * one page of courses.
 */
public class GoodsNaCourseSubjectIndexV4 implements Serializable {
    /** ad test code, sent with the page's events */
    public String adTest = "";
    /** when set, the page shows this web page instead of the native list */
    public String jumpUrl = "";
    /** 1: category tags, 2: sort tags */
    public int styleType = 0;
    /** 1: the page shows SPU blocks and the SPU course list */
    public int isSpuPage = 0;
    public int hasMore = 0;
    /** page of one course, its skuId appended */
    public String skuDetailUrl = "";
    /**
     * Every nested part and list starts non-null and empty, so code that reads a section before or
     * without a reply sees an empty one rather than null.
     */
    public AdInfo adInfo = new AdInfo();
    public List<TagItem> cateTagList = new ArrayList<>();
    public List<TagItem> sortTagList = new ArrayList<>();
    /** class cards (non-SPU page) */
    public List<BanCardItem> banCardList = new ArrayList<>();
    /** SPU blocks (SPU page) */
    public List<SpuBlock> spuList = new ArrayList<>();
    /** courses of a non-SPU page */
    public List<CourseItem> cardList = new ArrayList<>();
    /** courses of an SPU page */
    public SpecialCourseList specialCourseListForSpu = new SpecialCourseList();

    /**
     * The ad's picture and target, kept with tagId and the fr and lastfrom strings; tagId is a
     * long here, while TagItem's tagId is an int.
     */
    public static class AdInfo implements Serializable {
        public long tagId = 0;
        public String img = "";
        public String jumpUrl = "";
        public String fr = "";
        public String lastfrom = "";
    }

    /** a category tag (tagId) or a sort tag (sortType) */
    public static class TagItem implements Serializable {
        /**
         * One type serves both cateTagList and sortTagList; any field a reply leaves unset stays 0
         * or empty.
         */
        public int tagId = 0;
        public int sortType = 0;
        public String title = "";
        public int isSelected = 0;
    }

    public static class BanCardItem implements Serializable {
        public long tagId = 0;
        public long blockId = 0;
        public String title = "";
        public String subTitle = "";
        public String img = "";
        public String jumpUrl = "";
    }

    /**
     * Groups SpuItem entries under a title; blockId is a long, as in BanCardItem.
     */
    public static class SpuBlock implements Serializable {
        public long blockId = 0;
        public String title = "";
        public List<SpuItem> spuListInfo = new ArrayList<>();
    }

    public static class SpuItem implements Serializable {
        public long tagId = 0;
        public String title = "";
        public String subTitle = "";
        public String img = "";
        public String price = "";
        public String jumpUrl = "";
        public String fr = "";
        public String lastfrom = "";
    }

    /**
     * A titled course list of an SPU page; its entries are the same CourseItem type as those of
     * cardList.
     */
    public static class SpecialCourseList implements Serializable {
        public String title = "";
        public List<CourseItem> list = new ArrayList<>();
    }

    /**
     * price and onlineTime are kept as text, so this model does no number or date formatting.
     */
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
        public static final String URL = "/goods/na/course/subjectcourseindexv4";
        public int gradeId;
        public int subjectId;
        public int tagId;
        public int sortType;
        public int cardType;
        public int offset;
        public int limit;

        /**
         * Values are stored as given; nothing checks offset or limit, so a zero or negative value
         * is posted as it is.
         */
        private Input(int gradeId, int subjectId, int tagId, int sortType, int cardType, int offset, int limit) {
            __aClass = GoodsNaCourseSubjectIndexV4.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
            this.subjectId = subjectId;
            this.tagId = tagId;
            this.sortType = sortType;
            this.cardType = cardType;
            this.offset = offset;
            this.limit = limit;
        }

        public static Input buildInput(int gradeId, int subjectId, int tagId, int sortType, int cardType, int offset, int limit) {
            return new Input(gradeId, subjectId, tagId, sortType, cardType, offset, limit);
        }

        @Override
        public Map<String, Object> getParams() {
            // All seven values are always put, zeros included, so a tag or sort type of 0 is sent
            // rather than left out, unlike the from of GoodsGetskucate.
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            map.put("subjectId", subjectId);
            map.put("tagId", tagId);
            map.put("sortType", sortType);
            map.put("cardType", cardType);
            map.put("offset", offset);
            map.put("limit", limit);
            return map;
        }

        @Override
        public String toString() {
            // For example, gradeId 3, subjectId 2, tagId 0, sortType 1, cardType 0, offset 20 and
            // limit 10 give the host for __pid and then
            // /goods/na/course/subjectcourseindexv4?gradeId=3&subjectId=2&tagId=0&sortType=1&cardType=0&offset=20&limit=10.
            return RequestUtil.getHost(__pid) + URL + "?" + "gradeId=" + gradeId + "&" + "subjectId=" + subjectId
                    + "&" + "tagId=" + tagId + "&" + "sortType=" + sortType + "&" + "cardType=" + cardType
                    + "&" + "offset=" + offset + "&" + "limit=" + limit;
        }
    }
}
