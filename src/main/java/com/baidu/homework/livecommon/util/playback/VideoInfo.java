package com.baidu.homework.livecommon.util.playback;

import com.db.model.VideoInfoModel;

import java.io.Serializable;

/**
 * A downloaded replay as the app works with it. state: 0 waiting, 1 downloading, 2 done,
 * 3 broken, 4 paused, 5 expired.
 */
public class VideoInfo implements Serializable {
    public static final int STATE_DONE = 2;
    public static final int STATE_EXPIRED = 5;

    public String videoId = "";
    public long userid;
    public String resourceId = "";
    public long courseId;
    public String courseName = "";
    public String fileName = "";
    public String filePath = "";
    /** Until when it may be played (server time, ms); 0 never ends. */
    public long expDate;
    public int state;

    public VideoInfo() {
    }

    public VideoInfo(VideoInfoModel model) {
        videoId = model.videoId;
        userid = model.userid;
        resourceId = model.resourceId;
        courseId = model.courseId;
        courseName = model.courseName;
        fileName = model.fileName;
        filePath = model.filePath;
        expDate = model.expDate;
        state = model.expDateState;
    }

    /** The row to store for this replay. */
    public VideoInfoModel transferVideoInfoModel() {
        VideoInfoModel model = new VideoInfoModel();
        model.videoId = videoId;
        model.userid = userid;
        model.resourceId = resourceId;
        model.courseId = courseId;
        model.courseName = courseName;
        model.fileName = fileName;
        model.filePath = filePath;
        model.expDate = expDate;
        model.expDateState = state;
        return model;
    }
}
