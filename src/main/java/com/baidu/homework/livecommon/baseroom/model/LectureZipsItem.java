package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * One courseware (PPT) zip of a lesson.
 */
public class LectureZipsItem implements Serializable {
    public String url = "";
    public String md5 = "";
    public String filename = "";
}
