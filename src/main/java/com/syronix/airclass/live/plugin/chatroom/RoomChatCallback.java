package com.syronix.airclass.live.plugin.chatroom;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.util.ArrayList;

import app.belvozo.TeacherInfo2;
import app.chat.ChatRoomCallback;
import app.danmu.DanmuMessage;
import logging.DebugLogger;

/**
 * The live room's side of its chat: hot words, the teacher to follow, the shut-up state the room
 * last restored, and where the chat's bullet comments go.
 */
public class RoomChatCallback implements ChatRoomCallback {
    private final ArrayList<String> hotWords = new ArrayList<>();
    private final TeacherInfo2 teacher = new TeacherInfo2();
    private final Signalrestore.FeatureStatus.Chat shutUp = new Signalrestore.FeatureStatus.Chat();
    private final ArrayList<DanmuMessage> danmu = new ArrayList<>();
    private int shutUpStatus;
    private boolean mediaEnabled = true;

    public ArrayList<String> getHotWords() {
        return hotWords;
    }

    public TeacherInfo2 getFocusTeacherInfo() {
        return teacher;
    }

    /** The follow-teacher panel shows only when the room has a teacher to follow. */
    public int getFocusSwitch() {
        return teacher.teacherUid > 0 ? 1 : 0;
    }

    public int getConsultSwitch() {
        return 0;
    }

    public Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo() {
        return new Courselessoncontent.ScorePrivilegeInfo();
    }

    public void gotoCourseConsult() {
    }

    /** The bullet comments sent so far, newest last. */
    public ArrayList<DanmuMessage> getDanmu() {
        return danmu;
    }

    public void sendDanmu(DanmuMessage danmuMessage) {
        if (danmuMessage != null) {
            danmu.add(danmuMessage);
        }
    }

    public void onShutStatusChange(long classId, int status) {
        DebugLogger.log("RoomChatCallback: room " + classId + " shut-up mode " + status);
        this.shutUpStatus = status;
    }

    public void hideController() {
        mediaEnabled = false;
    }

    public void showAndHide() {
        mediaEnabled = !mediaEnabled;
    }

    public boolean mediaViewIsEnabled() {
        return mediaEnabled;
    }

    public Signalrestore.FeatureStatus.Chat getShutUp() {
        return shutUp;
    }

    public int getShutupStatus() {
        return shutUpStatus;
    }
}
