/*
 * Runs once the tap delay posted by SwipeGestureListener has passed and acts on the settled tap
 * count: one tap toggles the player controls, and two taps show them and click the pause button.
 */
package com.baidu.homework.activity.live.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PendingTapRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SwipeGestureListener listener;
    final long tapTime;

    PendingTapRunnable(SwipeGestureListener listener, long tapTime) {
        this.listener = listener;
        this.tapTime = tapTime;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the runnable from the latest tap acts, because a newer tap moves downTime past this
        // tapTime. Any count is reset to 0 here, including three or more taps, which trigger
        // nothing.
        if (tapTime == listener.downTime) {
            if (listener.tapCount.get() == 1) {
                // One tap. Toggle the visibility of the controls
                listener.activity.toggleControls();
            } else if (listener.tapCount.get() == 2) {
                listener.activity.showControls();
                listener.activity.pauseButton.performClick();
            }

            listener.tapCount.set(0);
        }
    }
}
