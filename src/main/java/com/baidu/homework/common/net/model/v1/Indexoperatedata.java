/*
 * Models the home page's operation content for one grade: top-level tracking strings and a skuId,
 * followed by one object or list per block. Each block is a small Serializable holder of text,
 * images and jump targets. Every field starts with a non-null default, so a freshly built object
 * reads as empty strings, zero ids and empty lists. Input posts only gradeId, and toString shows
 * the same value as a query string on the host that __pid picks.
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
 * Operation blocks of the home page: banners, ad block, videos, teachers, trial and playback courses.
 */
public class Indexoperatedata implements Serializable {
    public String searchUrl = "";
    /**
     * fr and lastfrom appear here at top level and again inside AdvertisementBlock and
     * BannerListItem, so a block can carry its own pair alongside the page-wide one.
     */
    public String fr = "";
    public String lastfrom = "";
    public long skuId = 0;
    /**
     * advertisementBlock and homeAdBlock share the AdvertisementBlock type, so one holder
     * describes both ad slots.
     */
    public AdvertisementBlock advertisementBlock = new AdvertisementBlock();
    public List<BannerListItem> bannerList = new ArrayList<>();
    public List<TangDouBlockItem> tangDouBlock = new ArrayList<>();
    public VideoBlock videoBlock = new VideoBlock();
    public TeacherShowBlock teacherShowBlock = new TeacherShowBlock();
    public TrialCourse trialCourse = new TrialCourse();
    public Bankeing bankeing = new Bankeing();
    /** 首页课程卡片块（"精选课程"）及其标题 */
    public String cardBlockTitle = "";
    /**
     * cardBlock, zhuanCardBlock and aggregationBlock all reuse CardBlockItem, but only the first
     * two have a title string beside them.
     */
    public List<CardBlockItem> cardBlock = new ArrayList<>();
    /** 专题课卡片块及其标题 */
    public String zhuanCardBlockTitle = "";
    public List<CardBlockItem> zhuanCardBlock = new ArrayList<>();
    /** 聚合卡片块（多个入口拼成的一块） */
    public List<CardBlockItem> aggregationBlock = new ArrayList<>();
    /** 首页广告条（图片 + 跳转） */
    public AdvertisementBlock homeAdBlock = new AdvertisementBlock();
    /** 网页广告位地址；空时不显示 */
    public String webAdUrl = "";

    /**
     * Shared by the three card lists, so any change to these fields affects all of them.
     */
    public static class CardBlockItem implements Serializable {
        public long tagId = 0;
        public long blockId = 0;
        public String title = "";
        public String subTitle = "";
        public String img = "";
        public String jumpUrl = "";
    }

    /**
     * width and height default to 0 until they are set from the answer.
     */
    public static class AdvertisementBlock implements Serializable {
        public String backGroundImg = "";
        public String jumpUrl = "";
        public String fr = "";
        public String lastfrom = "";
        public long tagId = 0;
        public int width = 0;
        public int height = 0;
    }

    public static class BannerListItem implements Serializable {
        public String bannerImage = "";
        /**
         * shortVideoUrl sits next to bannerImage, so one banner item can carry both an image and a
         * short video link.
         */
        public String shortVideoUrl = "";
        public String jumpUrl = "";
        public String fr = "";
        public String lastfrom = "";
        public long tagId = 0;
    }

    public static class TangDouBlockItem implements Serializable {
        public String title = "";
        public String icon = "";
        public String jumpUrl = "";
    }

    /**
     * VideoBlock, TeacherShowBlock, TrialCourse and Bankeing share one shape: a title plus a list
     * of nested items that starts empty.
     */
    public static class VideoBlock implements Serializable {
        public String title = "";
        public List<VideoItem> list = new ArrayList<>();

        public static class VideoItem implements Serializable {
            public String title = "";
            public String coverUrl = "";
            public String videoUrl = "";
            public String jumpUrl = "";
        }
    }

    public static class TeacherShowBlock implements Serializable {
        public String title = "";
        /**
         * teacherDetailUrl is held once for the whole block, not once per TeacherItem.
         */
        public String teacherDetailUrl = "";
        public List<TeacherItem> list = new ArrayList<>();

        public static class TeacherItem implements Serializable {
            public long teacherId = 0;
            public String teacherName = "";
            public String teacherAvatar = "";
            public String desc = "";
        }
    }

    public static class TrialCourse implements Serializable {
        public String title = "";
        public List<TrialItem> list = new ArrayList<>();

        public static class TrialItem implements Serializable {
            public long courseId = 0;
            public String courseName = "";
            public String coverUrl = "";
            public String jumpUrl = "";
        }
    }

    public static class Bankeing implements Serializable {
        public String title = "";
        public List<BankeItem> list = new ArrayList<>();

        public static class BankeItem implements Serializable {
            public long courseId = 0;
            /**
             * Each BankeItem names a single lesson through the pair courseId and lessonId.
             */
            public long lessonId = 0;
            public String lessonName = "";
            public String jumpUrl = "";
        }
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/index/operatedata";
        public int gradeId;

        private Input(int gradeId) {
            __aClass = Indexoperatedata.class;
            __url = URL;
            __method = METHOD_POST;
            this.gradeId = gradeId;
        }

        public static Input buildInput(int gradeId) {
            return new Input(gradeId);
        }

        @Override
        public Map<String, Object> getParams() {
            // gradeId is the only posted parameter, and it is the same value toString prints.
            Map<String, Object> map = new HashMap<>();
            map.put("gradeId", gradeId);
            return map;
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL + "?" + "gradeId=" + gradeId;
        }
    }
}
