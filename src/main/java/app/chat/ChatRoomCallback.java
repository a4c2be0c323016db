/*
 * Contract that the chat room uses to reach its host lesson. Through it the chat room reads hot
 * words, the followed teacher, the focus and consult switches, score privilege data and shut-up
 * status. It also asks the host to send danmu, open course consult, and show or hide the
 * controller.
 */
package app.chat;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.util.ArrayList;

import app.danmu.DanmuMessage;
import app.live.lesson.LessonData;
import app.belvozo.TeacherInfo2;

public interface ChatRoomCallback extends LessonData {
    ArrayList<String> getHotWords();
    TeacherInfo2 getFocusTeacherInfo();
    int getFocusSwitch();
    int getConsultSwitch();
    Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo();
    void gotoCourseConsult();
    void sendDanmu(DanmuMessage danmuMessage);
    void onShutStatusChange(long classId, int status);
    void hideController();
    void showAndHide();
    boolean mediaViewIsEnabled();
    Signalrestore.FeatureStatus.Chat getShutUp();
    int getShutupStatus();
}
