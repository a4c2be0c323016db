package com.dradenor.yike.mvp.plugin.chat2.func;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

import roomdata.LessonData;

/** What the chat buttons ask their room: the lesson, the chat's state and the panels to open. */
public abstract class ChatFuncRequest {
    protected LessonData data;

    public LessonData getData() {
        return data;
    }

    public void bind(LessonData data) {
        this.data = data;
    }

    public abstract AssistantInfo getAssistantInfo();

    public abstract String queryLabelUrl(long labelId);

    /** Opens the input panel in {@code view}. */
    public abstract void showSendView(ViewGroup view);

    /** Shows ({@code show}) or hides the hot words over {@code view}. */
    public abstract void showHotChatView(boolean show, View view);

    /** Whether the student may send now. */
    public abstract boolean checkBtnEnable();

    public abstract void onlyTeacher(boolean tag);

    public abstract int getOwnerLabelId();

    public abstract boolean isFullScreen();

    public abstract long getChatInterCval();

    public abstract int getChatWordCount();

    public abstract InteractHotChatView.HotViewDiffConfigure configHotViewAbout();
}
