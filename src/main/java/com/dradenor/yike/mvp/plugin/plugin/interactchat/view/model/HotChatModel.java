package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

/** One hot word the student can send with a tap. */
public class HotChatModel {
    public String hotText = "";

    public HotChatModel() {
    }

    public HotChatModel(String hotText) {
        this.hotText = hotText;
    }
}
