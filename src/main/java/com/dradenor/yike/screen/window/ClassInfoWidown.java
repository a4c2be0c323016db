package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the lesson information / recommendation dialog (LessonRecommendDialog). */
public class ClassInfoWidown extends LiveRoomWindow {

    public ClassInfoWidown(WeakReference<?> target) {
        super(target);
    }
}
