package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;

/** Told when the student picks a hot word or an emoji, or sends a typed message. */
public interface ISendHotChatMessageListener {
    void onSendHotChatMessage(MessageModel messageModel);
}
