/*
 * Decides, 300 ms after a tap is released, what the taps queued by VideoTouchListener mean: one
 * tap toggles the playback controls, two show them and press the pause button.
 */
package com.baidu.homework.activity.live.video;

public class TapRunnable implements Runnable {

    final VideoTouchListener touchListener;

    final long clickTime;

    TapRunnable(VideoTouchListener touchListener, long clickTime) {
        this.touchListener = touchListener;
        this.clickTime = clickTime;
    }

    @Override
    public void run() {
        // Acts only if no newer tap has replaced this one, then clears the count, so three or more
        // taps do nothing.
        if (clickTime == touchListener.downTime) {
            if (touchListener.pendingClicks.get() == 1) {
                touchListener.activity.toggleControls();
            } else if (touchListener.pendingClicks.get() == 2) {
                touchListener.activity.showControls();
                touchListener.activity.pauseButton.performClick();
            }
            touchListener.pendingClicks.set(0);
        }
    }
}
