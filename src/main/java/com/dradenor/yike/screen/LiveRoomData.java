package com.dradenor.yike.screen;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * The lesson a live room shows: the ids it was opened with, and what the room data said about it
 * once loaded (live room, name, kind, streams).
 */
public class LiveRoomData {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public String from = "";
    public String lessonName = "";
    public int roomType;
    public int liveStage;
    /** The teacher's stream. */
    public String streamUrl = "";
    /** Where the student's own (mic) stream goes. */
    public String pushUrl = "";
    /** When the lesson begins, in seconds since the epoch. */
    public long startTime;
    /** The lesson's length in seconds. */
    public String duration = "";
    /** The pictures or videos shown before (preClass) and after (postClass) the class. */
    public TeachingInitroom.AppConfig.AdMaterial adMaterial = new TeachingInitroom.AppConfig.AdMaterial();
    /** The chat's word limit and interval (0: the chat's defaults). */
    public TeachingInitroom.AppConfig.Chat chat = new TeachingInitroom.AppConfig.Chat();
    /** Whether the room data has been loaded. */
    public boolean loaded;

    public LiveRoomData(long courseId, long lessonId, String from) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.from = from == null ? "" : from;
    }

    /** Takes what the loaded room data says about this lesson's room. */
    public void apply(TeachingInitroom initroom) {
        if (initroom == null || initroom.roomInfo == null) {
            return;
        }
        TeachingInitroom.RoomInfo room = initroom.roomInfo;
        liveRoomId = room.liveRoomId;
        roomType = room.roomType;
        liveStage = room.liveStage;
        lessonName = room.lessonName == null ? "" : room.lessonName;
        streamUrl = room.streamUrl == null ? "" : room.streamUrl;
        pushUrl = room.pushUrl == null ? "" : room.pushUrl;
        startTime = room.startTime;
        duration = room.duration == null ? "" : room.duration;
        if (initroom.appConfig != null && initroom.appConfig.adMaterial != null) {
            adMaterial = initroom.appConfig.adMaterial;
        }
        if (initroom.appConfig != null && initroom.appConfig.chat != null) {
            chat = initroom.appConfig.chat;
        }
        loaded = true;
    }
}
