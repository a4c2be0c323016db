package com.dradenor.yike.senior.course.model;

import com.baidu.homework.common.net.model.v1.MyCourseList;

/**
 * One row of the senior course list: a course (type 0) or a heading over a group of courses
 * (type 1).
 */
public class CourseInfo {
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_SORT = 1;

    public int itemType;
    /** the heading's text, for type 1 */
    public String courseSort = "";
    /** the course, for type 0 */
    public MyCourseList.ListItem listItem;

    public static CourseInfo course(MyCourseList.ListItem item) {
        CourseInfo info = new CourseInfo();
        info.itemType = TYPE_COURSE;
        info.listItem = item;
        return info;
    }

    public static CourseInfo sort(String title) {
        CourseInfo info = new CourseInfo();
        info.itemType = TYPE_SORT;
        info.courseSort = title;
        return info;
    }
}
