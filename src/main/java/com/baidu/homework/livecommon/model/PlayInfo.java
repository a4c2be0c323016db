package com.baidu.homework.livecommon.model;

import java.io.Serializable;

/**
 * A lesson video a web page asks to play: the lesson, its title, its address (and play key when
 * the video is encrypted), and whether it plays split with the teacher's picture.
 */
public class PlayInfo implements Serializable {
    public long courseId;
    public long lessonId;
    public String videoPlayKey = "";
    public String lessonName = "";
    public String lessonVideo = "";
    /** 1: split screen, the board beside the teacher's picture. */
    public int splitScreenSwitch;
    public int avatarWidth;
    public int avatarHeight;

    public PlayInfo(long courseId, long lessonId, String videoPlayKey, String lessonName, String lessonVideo,
                    int splitScreenSwitch, int avatarWidth, int avatarHeight) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.videoPlayKey = videoPlayKey == null ? "" : videoPlayKey;
        this.lessonName = lessonName == null ? "" : lessonName;
        this.lessonVideo = lessonVideo == null ? "" : lessonVideo;
        this.splitScreenSwitch = splitScreenSwitch;
        this.avatarWidth = avatarWidth;
        this.avatarHeight = avatarHeight;
    }
}
