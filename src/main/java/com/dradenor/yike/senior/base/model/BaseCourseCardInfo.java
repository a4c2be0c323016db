package com.dradenor.yike.senior.base.model;

/**
 * What every lesson card of the senior course pages shows: the lesson, its course and the subject
 * tag.
 */
public class BaseCourseCardInfo {
    public long courseId;
    public long lessonId;
    public String lessonName = "";
    public String courseSubject = "";
    /** 1: a trial course (orange tag), 2: a regular course; other values show no tag */
    public int courseType;
    /** 2: the course is held in the partner app */
    public int brandId;
    public String jmpUrlForCourseIndex = "";
}
