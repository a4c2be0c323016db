package com.dradenor.yike.mvp.data;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * What a mixed-class (mvp) room knows of its lesson: the course and lesson, the class stage it was
 * opened for, where it was opened from, and the room data loaded when it is entered (the room, the
 * teacher's stream, the preload switches the room's services read).
 */
public class MvpData {

    /** The switches loaded with the room that decide how its services start. */
    public static class PreLoadData {
        /** 1 when the student may switch to the courseware's fallback (disaster) mode. */
        public int coursewareDisasterUserSwitch;
        /** 1 when the courseware runs in its fallback (disaster) mode. */
        public int coursewareDisasterFlag;
    }

    public final long courseId;
    public final long lessonId;
    /** The stage the room was opened for (1 in class, 2 before, 3 after); 0 when the route gave none. */
    public long liveStage;
    public String from = "";
    public long liveRoomId;
    public String lessonName = "";
    public String streamUrl = "";
    public TeachingInitroom initroom;
    public final PreLoadData preLoadData = new PreLoadData();

    public MvpData(long courseId, long lessonId, long liveStage, String from) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveStage = liveStage;
        this.from = from == null ? "" : from;
    }

    /** Takes in the room data loaded for the lesson. */
    public void apply(TeachingInitroom room) {
        if (room == null) {
            return;
        }
        initroom = room;
        if (room.roomInfo != null) {
            liveRoomId = room.roomInfo.liveRoomId;
            lessonName = room.roomInfo.lessonName == null ? "" : room.roomInfo.lessonName;
            streamUrl = room.roomInfo.streamUrl == null ? "" : room.roomInfo.streamUrl;
            if (liveStage <= 0) {
                liveStage = room.roomInfo.liveStage;
            }
        }
        if (room.switchConfig != null) {
            for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
                if (item == null || TextUtils.isEmpty(item.name)) {
                    continue;
                }
                if ("coursewareDisasterUserSwitch".equals(item.name)) {
                    preLoadData.coursewareDisasterUserSwitch = toInt(item.configVal);
                } else if ("coursewareDisasterFlag".equals(item.name)) {
                    preLoadData.coursewareDisasterFlag = toInt(item.configVal);
                }
            }
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
