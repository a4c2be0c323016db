/*
 * Holds one lesson row of the class page's outline. status picks the row's button text and whether
 * a click does nothing, enters the live room or opens playback. A non-empty jmpUrl takes
 * precedence over entering the room.
 */
package com.dradenor.yike.home.gtc2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上课页的一节课：所属课程、章节标题、上课时间、状态和老师。
 */
public class MainGTCCourseInfo implements Serializable {
    /** 未开始 */
    public static final int STATUS_NOT_START = 0;
    /** 直播中，可进教室 */
    public static final int STATUS_LIVING = 1;
    /** 已结束，可看回放 */
    public static final int STATUS_FINISHED = 2;

    public long courseId = 0;
    public long lessonId = 0;
    public String courseName = "";
    public String sectionTitle = "";
    public String startTime = "";
    /**
     * Defaults to not started, so a lesson that arrives without a status cannot be clicked into.
     */
    public int status = STATUS_NOT_START;
    /** 有值时点击打开这个地址，不走进教室 */
    public String jmpUrl = "";
    public List<MainGTCTeacherInfo> mainTeachers = new ArrayList<>();
    public List<MainGTCTeacherInfo> assistTeachers = new ArrayList<>();
}
