/*
 * Declares what mic-related lesson code can ask of its screen: a parent layout for member views,
 * stream URL, lesson status, privilege info and logout state, plus calls to close, finish or
 * change privileges.
 */
package app.livetest.view2;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;

import app.live.lesson.LessonData;

public interface LessonMicView extends LessonData {

    void addSplitScreenHandsView(View handsView);

    void closeLowestLevel(boolean isAction);

    void finishMic(boolean hasStudentClose);

    int getLessonStatus();

    FrameLayout getMicMemberViewParentView();

    Courselessoncontent.ScorePrivilegeInfo getPrivilegeInfo();

    String getStreamUrl();

    boolean judgeIsLogout();

    void privilegeChange(int opType);

}
