package com.dradenor.yike.senior.secondpage.playbackcache.download.model;

import java.io.Serializable;

/**
 * One teacher of a cached course as its card shows them: name and avatar url.
 */
public class TeacherCardData implements Serializable {
    public String teacherName = "";
    public String teacherAvatar = "";

    public TeacherCardData() {
    }

    public TeacherCardData(String teacherName, String teacherAvatar) {
        this.teacherName = teacherName;
        this.teacherAvatar = teacherAvatar;
    }
}
