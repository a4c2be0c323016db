/*
 * Plain data holder for the screen controller bar, read directly through public fields. It carries
 * course and lesson ids, product type, clarity CDN options, convention text and switches.
 */
package com.dradenor.yike.screen.plugin.bar.module;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.dradenor.DeleteAnno;

import java.util.List;

import app.live.lesson.LessonType;

public class ControllerInfo {
    /**
     * Looked up by position: ScreenMoreBtnPlugin uses the index stored on a clicked clarity view
     * to pick an entry here.
     */
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;
    public String conventionTxt;
    public long courseId;
    public long lessonId;
    public String lessonName;
    public LessonType productType;
    public long roomType;
    public int signSwitch;
    public int splitScreenSwitch;
    public long start;
    public String videoTotalLength;

    @DeleteAnno
    public int xengCourse = 0;
}
