package com.db.model;

import java.util.ArrayList;

/**
 * What a downloaded replay needs besides its video: the room data recorded before and on entering
 * the class, and the parts its video is split into. Table playback_schedule.
 */
public class PlaybackScheduleModel {
    public String videoId = "";
    public long userid;
    public String preJson = "";
    public String enterJson = "";
    public ArrayList<String> videoPartList = new ArrayList<>();
}
