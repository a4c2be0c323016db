/*
 * Turns touches on the video area into player actions and calls back into VideoPlayActivity for
 * each one. On its first move past the touch slop, a drag locks to one axis. Vertical moves change
 * the music-stream volume. Horizontal moves shift a preview position in activity.currentPosition,
 * and the release commits it through applySeek. A release that stays within the slop of the down
 * point counts as a tap: taps add up in tapCount and are judged 300 ms after the last one by a
 * PendingTapRunnable posted on the activity's handler, which reads downTime and tapCount back from
 * this listener.
 */
package com.baidu.homework.activity.live.video;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

/*
* 手势滑动事件定义
*/
public class SwipeGestureListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 最后记录的触摸位置
     */
    private float lastX;
    private float lastY;
    /**
     * 判断是在左右方向还是在上下方向滑动
     */
    private int direction;
    /**
     * 记录第一次触摸点位置
     */
    private int downX;
    private int downY;
    /**
     * tap-候选
     */
    private boolean isTapCandidate;

    final VideoPlayActivity activity;

    /**
     * Time of the latest tap's release, not its press, in milliseconds. PendingTapRunnable
     * compares its own tapTime with this value to know whether it is still the newest tap.
     */
    long downTime;
    /**
     * Taps counted since the last settled gesture. PendingTapRunnable reads it and sets it back to
     * 0.
     */
    AtomicInteger tapCount;
    /**
     * 点击-阈值
     */
    private int tapDelayMs;
    /**
     * The runnable posted for the latest tap, kept so cancelPendingTap can remove it before a
     * newer tap posts its own.
     */
    private Runnable pendingTap;

    SwipeGestureListener(VideoPlayActivity activity){
        this.activity = activity;
        this.isTapCandidate = true;
        this.downTime = 0;
        this.tapCount = new AtomicInteger(0);
        this.tapDelayMs = 300;
        this.pendingTap = null;
    }

    /**
     * direction is 0 until the current drag picks an axis, then 1 for left-right or 2 for up-down.
     * Only the first choice sticks, so a drag cannot switch between volume and seeking until the
     * next ACTION_DOWN clears it.
     */
    private void setDirection(int newDirection) {
        if (direction == 0) { // first direction, set it
            direction = newDirection;
        }
    }

    /**
     * Removes the earlier tap's runnable so that tap is not judged on its own once a newer one
     * arrives. Does nothing while the handler is null.
     */
    public void cancelPendingTap() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE).isSupported && activity.handler != null) {
            activity.handler.removeCallbacks(pendingTap);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3173, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final float curX = event.getX();
        final float curY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = curX;
                lastY = curY;
                downX = (int) curX;
                downY = (int) curY;
                // Clearing direction lets the new drag choose its axis afresh. The current
                // position taken next is the base that seekForward and seekBackward move from.
                direction = 0;
                if (activity.videoView != null) {
                    activity.currentPosition = activity.videoView.getCurrentPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx and dy are measured from the last handled move, not from the down point.
                // Example with touchSlop 8: dx 12 and dy 3 pick left-right, while dx 10 and dy 15
                // pick up-down.
                float dx = curX - lastX;
                float dy = curY - lastY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);

                if (absDx > activity.touchSlop && absDy > activity.touchSlop) {
                    if (absDx < absDy) {
                        setDirection(2); // up-down
                    } else {
                        setDirection(1); // left-right
                    }
                } else if (absDx < activity.touchSlop && absDy > activity.touchSlop) {
                    setDirection(2); // up-down
                } else if (absDx > activity.touchSlop && absDy < activity.touchSlop) {
                    setDirection(1); // left-right
                } else {
                    // Returning here skips the lastX/lastY update below, so small movements add up
                    // until they pass the slop. Because the tests are strict, an axis exactly
                    // equal to touchSlop fails every branch and also ends up here.
                    return true; // 接近系统可识别的阈值时，不触发音量或播放位置变化。
                }

                // Dragging down (positive dy) lowers the volume and dragging up raises it, each by
                // absDy / touchSlop steps.
                if (direction == 2) { // 上下滑动，调节音量
                    if (dy > 0) {
                        // 向下滑动，降低音量
                        activity.decreaseVolume(absDy);
                    } else if (dy < 0) {
                        activity.increaseVolume(absDy);
                    }

                } else {
                    // Each move only shifts the preview in activity.currentPosition; the actual
                    // seek happens on release.
                    if (dx > 0) {
                        //  右侧滑动
                        activity.seekForward(absDx);
                    } else if (dx < 0) {
                        //  左侧滑动
                        activity.seekBackward(absDx);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Measured from the down point: a net move beyond the slop on either axis ends the
                // tap candidacy. For a horizontal drag it also commits the preview seek. The
                // controller is then set to fade after DEFAULT_SHOW_CONTROLLER_DELAY, and the
                // progress display is refreshed.
                if (Math.abs(curX - downX) > activity.touchSlop || Math.abs(curY - downY) > activity.touchSlop) {
                    isTapCandidate = false;
                    if (direction == 1) {
                        activity.applySeek();
                    }
                    //开始自动隐藏控制器的任务
                    activity.handler.sendEmptyMessageDelayed(VideoPlayActivity.MESSAGE_FADE_CONTROLLER, VideoPlayActivity.DEFAULT_SHOW_CONTROLLER_DELAY);
                    //更新进度条
                    activity.handler.sendEmptyMessage(VideoPlayActivity.MESSAGE_UPDATE_PROGRESS);
                }
                lastX = 0;
                lastY = 0;
                downX = 0;

                // A tap cancels the previous runnable and posts a new one 300 ms out. Example:
                // taps released at t and t+200 ms leave only the second runnable, which fires at
                // t+500 ms with tapCount 2.
                if (isTapCandidate) {
                    // tap count logic
                    downTime = System.currentTimeMillis();
                    tapCount.incrementAndGet();

                    cancelPendingTap();
                    // 延迟判断单击还是双击
                    pendingTap = new PendingTapRunnable(this, downTime);
                    activity.handler.postDelayed(pendingTap, tapDelayMs);
                }
                // Reset so the next gesture starts as a tap candidate again.
                isTapCandidate = true;
                break;
        }

        return true;
    }
}
