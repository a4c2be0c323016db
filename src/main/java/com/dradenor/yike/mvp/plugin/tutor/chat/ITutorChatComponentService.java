/*
 * Extends the chat-room presenter contract with opening or closing the chat drawer and passing in
 * a raw JSON message.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter;

import org.json.JSONObject;

public interface ITutorChatComponentService extends ChatRoomPresenter {
  
    void openChatDrawer(boolean isOpen);
    void debugMessage(JSONObject data);
}
