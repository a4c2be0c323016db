/*
 * Turns touches on a playback view into taps, horizontal seeking and vertical volume changes,
 * reported through PlaybackGestureListener. On ACTION_DOWN, onTouch records the start point and
 * the current position. Each ACTION_MOVE is classified by axis, and the gesture stays locked to
 * that axis until the next down. On up or cancel, onTouch either commits a horizontal seek or
 * counts a tap, which the main-thread handler resolves 300 ms after the last tap. release drops
 * the listener, after which touches are consumed and ignored.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackTouchController implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackGestureListener listener;
    private Handler handler;
    private AudioManager audioManager;

    private int screenWidth;
    private Activity activity;

    /**
     * Reset to true after every up or cancel; set false only when the finger ended more than
     * touchSlop from the down point.
     */
    private boolean isTap = true;
    private int touchSlop;

    //手势模式，没有滑动是0，横向滑动是1(快进快退)，纵向滑动是2(音量)
    private int gestureMode;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    /**
     * Seek target: loaded from the listener on down, moved by horizontal drags, clamped to 0 and
     * the duration, and passed to seekTo on release.
     */
    private long playPosition;

    public PlaybackTouchController(Activity activity, PlaybackGestureListener gestureListener) {
        listener = gestureListener;
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        screenWidth = DensityUtils.getScreenWidth();
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /************************* 点击事件 *************************/

    private long lastTapTime = 0;
    private AtomicInteger tapCount = new AtomicInteger(0);
    private Runnable tapRunnable = null;

    /************************* 点击事件 *************************/

    private void lockGestureMode(int modeFlag) {
        if (gestureMode == 0) {
            gestureMode = modeFlag;
        }
    }

    public void release() {
        listener = null;
        tapRunnable = null;
    }

    /**
     * 调整音量
     */
    public void adjustVolume(boolean increase, float moveDistance) {
        if (PatchProxy.proxy(new Object[]{new Byte(increase ? (byte) 1 : (byte) 0), new Float(moveDistance)}, this, changeQuickRedirect, false, 3199, new Class[]{Boolean.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (audioManager == null) {
            audioManager = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        }
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Counts whole steps of touchSlop: with a slop of 24 px, a 50 px move changes the
            // volume by 2, and a move shorter than one slop changes nothing.
            int distance = (int) (moveDistance / touchSlop);
            if (increase) {
                // The literal 1 is the value of FLAG_SHOW_UI, so both directions show the system
                // volume panel. Results are clamped to 0..maxVolume.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(currentVolume + distance, maxVolume), 1);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(currentVolume - distance, 0), AudioManager.FLAG_SHOW_UI);
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x;
        float y;
        int action;
        float xDistance;
        float yDistance;
        float absDistanceX;
        float absDistanceY;
        int distance;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3198, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (listener == null) {
            // Once release has run, every event is consumed with no effect.
            return true;
        } else {
            x = event.getX();
            y = event.getY();
            action = event.getAction();
            // Cancel is handled like up.
            if (action == MotionEvent.ACTION_DOWN) {
                this.downX = x;
                this.downY = y;
                this.lastX = x;
                this.lastY = y;
                gestureMode = 0;
                playPosition = listener.getCurrentPosition();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Total displacement from the down point decides tap versus drag. A horizontal
                // drag is committed here with seekTo, because moves only call onSeekForward and
                // onSeekBackward.
                if (Math.abs(x - this.downX) > ((float) this.touchSlop) || Math.abs(y - this.downY) > ((float) this.touchSlop)) {
                    isTap = false;
                    if (gestureMode == 1 && listener != null) {
                        listener.seekTo(playPosition);
                    }
                }
                if (isTap) {
                    // Each tap stamps lastTapTime and replaces the pending runnable, so only the
                    // runnable for the latest tap passes the time check 300 ms later. Example:
                    // taps at 0 and 200 ms leave tapCount at 2 and fire onDoubleTap at 500 ms.
                    // Three quick taps leave 3, which fires neither callback, and the count is
                    // then reset to 0.
                    long tapTime = System.currentTimeMillis();
                    lastTapTime = tapTime;
                    tapCount.incrementAndGet();
                    handler.removeCallbacks(tapRunnable);
                    tapRunnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3200, new Class[0], Void.TYPE).isSupported && tapTime == PlaybackTouchController.this.lastTapTime) {
                                if (PlaybackTouchController.this.tapCount.get() == 1) {
                                    if (PlaybackTouchController.this.listener != null) {
                                        PlaybackTouchController.this.listener.onSingleTap();
                                    }
                                } else if (PlaybackTouchController.this.tapCount.get() == 2 && PlaybackTouchController.this.listener != null) {
                                    PlaybackTouchController.this.listener.onDoubleTap();
                                }
                                PlaybackTouchController.this.tapCount.set(0);
                            }
                        }
                    };
                    handler.postDelayed(tapRunnable, 300);
                }
                this.downX = 0.0f;
                this.downY = 0.0f;
                this.lastX = 0.0f;
                this.lastY = 0.0f;
                isTap = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Deltas are measured from the last handled point, not the previous event, because
                // lastX and lastY advance only when a move is acted on. Small moves therefore add
                // up until one axis passes touchSlop.
                xDistance = x - this.lastX;
                yDistance = y - this.lastY;
                absDistanceX = Math.abs(xDistance);
                absDistanceY = Math.abs(yDistance);
                // When both axes are past touchSlop, the larger delta wins and a tie goes
                // horizontal. When exactly one axis is strictly past it and the other strictly
                // under, that axis wins. Anything else returns early, leaving lastX and lastY in
                // place.
                if (absDistanceX > ((float) this.touchSlop) && absDistanceY > ((float) this.touchSlop)) {
                    if (absDistanceX < absDistanceY) {
                        lockGestureMode(2);
                    } else {
                        lockGestureMode(1);
                    }
                } else if (absDistanceX >= ((float) this.touchSlop) || absDistanceY <= ((float) this.touchSlop)) {
                    if (absDistanceX <= ((float) this.touchSlop) || absDistanceY >= ((float) this.touchSlop)) {
                        return true;
                    }
                    lockGestureMode(1);
                } else {
                    lockGestureMode(2);
                }
                if (gestureMode == 2) { //没有滑动是0，横向滑动是1(快进快退)，纵向滑动是2(音量)
                    // Screen y grows downward, so dragging down lowers the volume and dragging up
                    // raises it.
                    if (yDistance > 0.0f) {
                        adjustVolume(false, absDistanceY);
                    } else if (yDistance < 0.0f) {
                        adjustVolume(true, absDistanceY);
                    }
                } else {
                    // A drag across the full screen width shifts the position by 60000; with a
                    // 1080 px screen, a 54 px step gives 0.05 × 60000 = 3000.
                    distance = (int) ((absDistanceX / ((float) screenWidth)) * 60000.0f);
                    if (xDistance > 0.0f) {
                        playPosition = Math.min(playPosition + ((long) distance), listener.getDuration());
                        listener.onSeekForward(playPosition);
                    } else if (xDistance < 0.0f) {
                        playPosition = Math.max(playPosition - ((long) distance), 0);
                        listener.onSeekBackward(playPosition);
                    }
                }
                this.lastX = x;
                this.lastY = y;
                return true;
            }
            return true;
        }
    }

    public interface PlaybackGestureListener {
        long getCurrentPosition();

        long getDuration();

        void onDoubleTap();

        void onSeekBackward(long position);

        void onSeekForward(long position);

        void onSingleTap();

        void seekTo(long position);
    }
}
