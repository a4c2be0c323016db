package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the screen's media control bar (ScreenMediaControllerPlugin). */
public class ControllerWindow extends LiveRoomWindow {

    public ControllerWindow(WeakReference<?> target) {
        super(target);
    }
}
