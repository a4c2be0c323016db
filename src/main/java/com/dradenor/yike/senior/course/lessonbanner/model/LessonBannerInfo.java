package com.dradenor.yike.senior.course.lessonbanner.model;

import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.dradenor.yike.senior.base.model.BaseCourseCardInfo;

/**
 * One row of today's lesson card: a lesson on now (type 2), one not started (type 3), or the row
 * that folds the card up or spreads it out (type 6).
 */
public class LessonBannerInfo extends BaseCourseCardInfo {
    public static final int TYPE_LIVING = 2;
    public static final int TYPE_NOT_STARTED = 3;
    public static final int TYPE_FOLD_UP = 6;

    public int lessonType;
    public String lessonTypeDesc = "";
    public String enterClassTitle = "";
    public String aheadClassTitle = "";
    /** 2: the lesson is held in the partner app */
    public int liveType;
    /** start time, seconds */
    public long startTime;
    public String jmpUrlForLive = "";

    public static LessonBannerInfo from(MyCourseList.TodayLessonItem item) {
        LessonBannerInfo info = new LessonBannerInfo();
        info.courseId = item.courseId;
        info.lessonId = item.lessonId;
        info.lessonName = item.lessonName;
        info.courseSubject = item.courseSubject;
        info.courseType = item.courseType;
        info.brandId = item.brandId;
        info.jmpUrlForCourseIndex = item.jmpUrlForCourseIndex;
        info.lessonType = item.lessonType;
        info.lessonTypeDesc = item.lessonTypeDesc;
        info.enterClassTitle = item.enterClassTitle;
        info.aheadClassTitle = item.aheadClassTitle;
        info.liveType = item.liveType;
        info.startTime = item.startTime;
        info.jmpUrlForLive = item.jmpUrlForLive;
        return info;
    }

    /** The fold row, with its text. */
    public static LessonBannerInfo foldUp(String text) {
        LessonBannerInfo info = new LessonBannerInfo();
        info.lessonType = TYPE_FOLD_UP;
        info.lessonName = text;
        return info;
    }
}
