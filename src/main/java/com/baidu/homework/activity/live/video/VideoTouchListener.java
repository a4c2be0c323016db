/*
 * Turns touches on the video area into gestures. A drag past touchSlop locks once per gesture into
 * horizontal seeking or vertical volume control, and each step goes to VideoActivity. A release
 * with little total movement counts as a tap. Taps add to pendingClicks, and a TapRunnable posted
 * 300 ms later on the activity's handler decides what they mean; each new tap cancels the previous
 * runnable, so only the last one sees the full count.
 */
package com.baidu.homework.activity.live.video;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoTouchListener implements View.OnTouchListener {

    private int downY;
    private float lastX;
    private float lastY;
    private int downX;

    // 0: 未确定 1: 水平拖动调整进度 2: 垂直拖动调整音量
    private int scrollMode;

    final VideoActivity activity;
    private boolean isClickCandidate;
    /**
     * Time of the latest tap release; TapRunnable compares it with its own value and acts only for
     * the newest tap.
     */
    long downTime;

    /**
     * Number of taps since the last decision; TapRunnable resets it to 0.
     */
    AtomicInteger pendingClicks;

    private int clickDelayMs;
    private Runnable pendingTask;

    VideoTouchListener(VideoActivity activity) {
        this.activity = activity;
        this.isClickCandidate = true;
        this.downTime = 0;
        this.pendingClicks = new AtomicInteger(0);
        this.clickDelayMs = 300;
        this.pendingTask = null;
    }

    /**
     * Only the first mode chosen in a gesture sticks until ACTION_DOWN resets it to 0.
     */
    private void setScrollMode(int newMode) {
        if (this.scrollMode == 0) {
            this.scrollMode = newMode;
        }
    }

    public void cancelPendingClick() {
        if (this.activity.handler != null) {
            this.activity.handler.removeCallbacks(this.pendingTask);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int eventType = event.getAction();
        switch (eventType) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                downX = (int) x;
                downY = (int) y;
                scrollMode = 0;
                if (activity.videoView != null) {
                    // Swipe seeks start from the position at touch-down.
                    activity.seekTargetPosition = activity.videoView.getCurrentPosition();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offsetX = x - lastX;
                float offsetY = y - lastY;
                float absX = Math.abs(offsetX);
                float absY = Math.abs(offsetY);
                // Movement is measured from the last applied point. A move within touchSlop on
                // both axes returns early without updating that point, so small moves add up until
                // one crosses the slop; when both axes cross it, the larger one picks the mode.
                if (absX > activity.touchSlop && absY > activity.touchSlop) {
                    if (absX < absY) {
                        setScrollMode(2);
                    } else {
                        setScrollMode(1);
                    }
                } else if (absX < activity.touchSlop && absY > activity.touchSlop) {
                    setScrollMode(2);
                } else if (absX > activity.touchSlop && absY < activity.touchSlop) {
                    setScrollMode(1);
                } else {
                    return true;
                }

                if (scrollMode == 2) {
                    // Moving down (positive y) lowers the volume and moving up raises it.
                    if (offsetY > 0) {
                        activity.decreaseVolume(absY);
                    } else if (offsetY < 0) {
                        activity.increaseVolume(absY);
                    }
                } else {
                    if (offsetX > 0) {
                        activity.seekForward(absX);
                    } else if (offsetX < 0) {
                        activity.seekBackward(absX);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Travel beyond touchSlop from the down point means a drag, not a tap. A
                // horizontal drag applies the seek, and either kind restarts the auto-hide and the
                // progress refresh.
                if ((Math.abs(x - downX) > activity.touchSlop) || (Math.abs(y - downY) > activity.touchSlop)) {
                    isClickCandidate = false;
                    // 是否拖动
                    if (scrollMode == 1) {
                        activity.applySeek();
                    }
                    activity.handler.sendEmptyMessageDelayed(1, 5000L);
                    activity.handler.sendEmptyMessage(2);
                }
                lastX = 0;
                lastY = 0;
                downX = 0;
                if (isClickCandidate) {
                    // Example: two quick taps both increment the count and the second replaces the
                    // first runnable, so 300 ms after the second tap TapRunnable sees 2 and
                    // presses pause.
                    downTime = System.currentTimeMillis();
                    pendingClicks.incrementAndGet();
                    cancelPendingClick();
                    pendingTask = new TapRunnable(this, downTime);
                    activity.handler.postDelayed(pendingTask, this.clickDelayMs);
                }
                isClickCandidate = true;
                break;
            }
            default:
                break;
        }
        return true;
    }
}
