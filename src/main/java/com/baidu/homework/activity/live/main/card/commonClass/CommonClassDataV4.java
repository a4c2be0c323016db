/*
 * Turns course lists from two server responses into one flat card model for course cards. The home
 * list and the subject page's two lists all map to the same fields. They differ only in where the
 * list sits in the response and in the fixed fr and lastfrom strings stamped on every card of that
 * list. Every converter returns a new list, which is empty rather than null when the input is
 * missing.
 */
package com.baidu.homework.activity.live.main.card.commonClass;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.net.model.v1.Indexcourselist;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程列表的一门课。
 */
public class CommonClassDataV4 {
    public long skuId;
    public String courseName = "";
    public String subjectName = "";
    public String teacherName = "";
    public String teacherAvatar = "";
    public String price = "";
    public String onlineTime = "";
    public String jumpUrl = "";
    public String fr = "";
    public String lastfrom = "";

    /**
     * A null response or list gives an empty list, and null entries are skipped, so the result can
     * be shorter than courseList. Fields are copied as they are, so a null in the item replaces
     * the "" default.
     */
    public static List<CommonClassDataV4> convertListFromIndexV4(Indexcourselist data) {
        List<CommonClassDataV4> list = new ArrayList<>();
        if (data == null || data.courseList == null) {
            return list;
        }
        for (Indexcourselist.CourseItem item : data.courseList) {
            if (item == null) {
                continue;
            }
            CommonClassDataV4 d = new CommonClassDataV4();
            d.skuId = item.skuId;
            d.courseName = item.courseName;
            d.subjectName = item.subjectName;
            d.teacherName = item.teacherName;
            d.teacherAvatar = item.teacherAvatar;
            d.price = item.price;
            d.onlineTime = item.onlineTime;
            d.jumpUrl = item.jumpUrl;
            d.fr = "ori_sy_course_sell_";
            d.lastfrom = "in_sy_course_sell_";
            list.add(d);
        }
        return list;
    }

    /** 学科课程页（非 SPU 页）的课程 */
    public static List<CommonClassDataV4> convertListFromSubjectIndexV4(GoodsNaCourseSubjectIndexV4 data) {
        // A null response is passed on as a null list, which convertSubjectCourses turns into an
        // empty result.
        return convertSubjectCourses(data == null ? null : data.cardList, "ori_subject_course_sell_", "in_subject_course_sell_");
    }

    /** 学科课程页（SPU 页）专题课程列表里的课程 */
    public static List<CommonClassDataV4> convertListFromSpuSubjectIndexV4(GoodsNaCourseSubjectIndexV4 data) {
        // Both the response and its specialCourseListForSpu are checked, since this list sits one
        // level deeper than cardList does.
        return convertSubjectCourses(data == null || data.specialCourseListForSpu == null ? null : data.specialCourseListForSpu.list,
                "ori_subject_zhuantikecard_sell_", "in_subject_zhuantikecard_sell_");
    }

    /**
     * Shared by the two subject-page converters. The caller chooses fr and lastfrom, and every
     * card built here gets the same pair.
     */
    private static List<CommonClassDataV4> convertSubjectCourses(List<GoodsNaCourseSubjectIndexV4.CourseItem> items, String fr, String lastfrom) {
        List<CommonClassDataV4> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (GoodsNaCourseSubjectIndexV4.CourseItem item : items) {
            if (item == null) {
                continue;
            }
            CommonClassDataV4 d = new CommonClassDataV4();
            d.skuId = item.skuId;
            d.courseName = item.courseName;
            d.subjectName = item.subjectName;
            d.teacherName = item.teacherName;
            d.teacherAvatar = item.teacherAvatar;
            d.price = item.price;
            d.onlineTime = item.onlineTime;
            d.jumpUrl = item.jumpUrl;
            d.fr = fr;
            d.lastfrom = lastfrom;
            list.add(d);
        }
        return list;
    }
}
