/*
 * Adds to a chat-room presenter the calls to show, hide or close a test view and its popup, and to
 * flag an ongoing class test.
 */
package livetest.view;

import android.view.ViewGroup;

import app.live.lesson.ChatRoomPresenter;

public interface LiveTestView extends ChatRoomPresenter {
    void closeLowestLevel(boolean isHorizontal);

    void dismissTestPopuWindow();

    ViewGroup getParentView();

    void onClose();

    void onShow();

    void setIsClassTesting(boolean isclassTesting);

    void setTestContainerVisibility(boolean visibility);

    void showOrHideSelf(boolean isHorizontal);

    void updateAttr();
}
