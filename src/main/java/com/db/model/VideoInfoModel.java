package com.db.model;

/**
 * One downloaded replay of a user, as stored on the device: table video_info.
 */
public class VideoInfoModel {
    public String videoId = "";
    public long userid;
    public String resourceId = "";
    public long courseId;
    public String courseName = "";
    public String fileName = "";
    /** Local file the video was saved to. */
    public String filePath = "";
    /** Until when it may be played (server time, ms); 0 never ends. */
    public long expDate;
    /** The download's state; 5 once the replay has expired. */
    public int expDateState;
}
