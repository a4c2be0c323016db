package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.homework.livecommon.util.DensityUtils;

/**
 * Touch handling over the playback picture: a tap, a double tap, or a sideways drag that seeks. A
 * drag across the whole screen width moves 60 seconds; while dragging the listener previews the
 * offset, and on release it seeks by it.
 */
public class ProviderFactory implements View.OnTouchListener {

    /** Gestures of the playback picture. Offsets are in seconds from the current position. */
    public interface ActivityNavigator {
        /** singleClick true for one tap, false for a double tap. */
        void onClick(boolean singleClick);

        /** The drag so far would move by offset. */
        void change(int offset);

        /** The drag ended at offset; returns whether it was used. */
        boolean seekTo(int offset);

        /** The position, clamped to the video, that an offset of delta reaches. */
        int getTargetPosition(int delta);
    }

    private static final int DOUBLE_TAP_TIMEOUT = 300;
    private static final int SECONDS_PER_SCREEN = 60;

    private ActivityNavigator listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int screenWidth;
    private float downX;
    private float downY;
    private boolean seeking;
    private int offset;
    private int tapCount;
    private final Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            int count = tapCount;
            tapCount = 0;
            if (listener != null && count > 0) {
                listener.onClick(count == 1);
            }
        }
    };

    public ProviderFactory(Activity activity, ActivityNavigator listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        int width = DensityUtils.getScreenWidth();
        this.screenWidth = width > 0 ? width : 1;
    }

    /** Whether a drag-to-seek is under way. */
    public boolean isSeeking() {
        return seeking;
    }

    public void release() {
        handler.removeCallbacks(tapRunnable);
        listener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                seeking = false;
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!seeking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    seeking = true;
                }
                if (seeking) {
                    int wanted = (int) (dx / screenWidth * SECONDS_PER_SCREEN);
                    // Keep the offset inside the video: the clamped target minus where we are.
                    offset = listener.getTargetPosition(wanted) - listener.getTargetPosition(0);
                    listener.change(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seeking) {
                    seeking = false;
                    listener.seekTo(offset);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tapCount++;
                    handler.removeCallbacks(tapRunnable);
                    handler.postDelayed(tapRunnable, DOUBLE_TAP_TIMEOUT);
                }
                return true;
            default:
                return false;
        }
    }
}
