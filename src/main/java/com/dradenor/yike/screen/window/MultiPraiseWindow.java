package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the class's multi-praise panel (MultiPraiseController). */
public class MultiPraiseWindow extends LiveRoomWindow {

    public MultiPraiseWindow(WeakReference<?> target) {
        super(target);
    }
}
