package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** The "courseConsult" room switch: where the chat's course-consult entry leads. */
public class CourseConsultConfig implements Serializable {
    public String url = "";
}
