/*
 * Contract for a playback display layer: registering a nested chat room fragment with a sign
 * array, and toggling the controller.
 */
package com.syronix.airclass.live.playback.playscreenui;

import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

/**
 * 回放显示控制层接口
 */
public interface PlaybackScreenController {

    /**
     * 注册嵌套的聊天室fragment
     */
    void registerChatRoom(ChatRoomFragment fragment, int[] signArray);

    void showAndHideController();

}
