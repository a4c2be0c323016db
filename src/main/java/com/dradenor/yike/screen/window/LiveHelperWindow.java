package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the in-class help panel (LiveHelperView). */
public class LiveHelperWindow extends LiveRoomWindow {

    public LiveHelperWindow(WeakReference<?> target) {
        super(target);
    }
}
