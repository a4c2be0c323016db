/*
 * Flat course model copied field by field from a teacher course list page. Conversion skips null
 * entries, keeps the source order and returns an empty list rather than null when data is missing.
 */
package com.baidu.homework.activity.live.main.card.commonClass;

import com.baidu.homework.common.net.model.v1.Courselistv1;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表（老师的课、换课推荐、我的课程推荐）里的一门课。
 */
public class CommonClassData {
    public long courseId;
    /**
     * The empty-string defaults are overwritten by whatever the source item holds, null included.
     */
    public String courseName = "";
    public String teacherName = "";
    public String onlineTime = "";
    public String price = "";
    public String jumpUrl = "";

    /** 老师课程列表一页数据转成卡片数据；null 或没有列表时为空。 */
    public static List<CommonClassData> convertListFromIndexV1(Courselistv1 data) {
        List<CommonClassData> list = new ArrayList<>();
        if (data == null || data.list == null) {
            return list;
        }
        for (Courselistv1.ListItem item : data.list) {
            // Null entries are dropped, so the result can be shorter than the source list.
            if (item == null) {
                continue;
            }
            CommonClassData d = new CommonClassData();
            d.courseId = item.courseId;
            d.courseName = item.courseName;
            d.teacherName = item.teacherName;
            d.onlineTime = item.onlineTime;
            d.price = item.price;
            d.jumpUrl = item.jumpUrl;
            list.add(d);
        }
        return list;
    }
}
