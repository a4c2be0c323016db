/*
 * Contract, on top of ChatRoomPresenter, for querying in-book speak and refresh state, setting the
 * in-book refresh button flag, and showing or hiding the all-speak view for an interaction id.
 */
package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter;

public interface IBookSpeakServiceImpl extends ChatRoomPresenter {

    void hasInBookRefreshButton(boolean hasinbook);

    boolean hasInBookSpeak();

    boolean isInBookRefreshState();

    void showAllSpeakView(int interactId);

    void hideAllSpeakView();
}
