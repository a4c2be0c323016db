package com.dradenor.yike.mvp.hx.chat;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;

/** What the interactive chat asks its room: the lesson's chat rules, labels, screen and record state. */
public interface HxChatRequest {
    /** Longest message in characters. */
    int getChatWordCount();

    /** Milliseconds the student waits between two messages. */
    long getChatInterCval();

    /** The student's own label id (0: none). */
    int getOwnerLabelId();

    /** The picture of a label. */
    String queryLabelUrl(long labelId);

    boolean isFullScreen();

    AssistantInfo getAssistantInfo();

    void onStartRecord();

    void onStopRecord();

    void onOpenChat();

    void onCloseChat();
}
