package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** The course-introduction setting of a room: the page the class-info button opens. */
public class CourseIntroConfig implements Serializable {
    public String url = "";
}
