package com.dradenor.yike.screen.window;

import java.lang.ref.WeakReference;

/** The room's window for the civility reminder dialog (CivilizationDialog). */
public class CivilizationWindow extends LiveRoomWindow {

    public CivilizationWindow(WeakReference<?> target) {
        super(target);
    }
}
