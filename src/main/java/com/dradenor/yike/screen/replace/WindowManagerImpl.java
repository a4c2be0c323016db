package com.dradenor.yike.screen.replace;

import com.dradenor.yike.screen.window.LiveRoomWindowManager;

import task.ChatTask;

/**
 * The chat side's window step: it starts with an empty window list (windows of an earlier room
 * are closed) and closes every window the room opened when the chat side is released.
 */
public class WindowManagerImpl implements ChatTask {

    @Override
    public void init() {
        LiveRoomWindowManager.getInstance().clear();
    }

    @Override
    public void release() {
        LiveRoomWindowManager.getInstance().clear();
    }
}
