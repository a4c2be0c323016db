package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the chat room (ChatRoomFragment). */
public class ChatroomWindow extends LiveRoomWindow {

    public ChatroomWindow(WeakReference<?> target) {
        super(target);
    }
}
