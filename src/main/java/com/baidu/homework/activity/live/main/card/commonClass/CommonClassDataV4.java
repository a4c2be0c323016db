package com.baidu.homework.activity.live.main.card.commonClass;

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
}
