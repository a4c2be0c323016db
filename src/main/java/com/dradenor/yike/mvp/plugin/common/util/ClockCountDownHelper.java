package com.dradenor.yike.mvp.plugin.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * A second-by-second countdown on the main thread. {@link #start(long)} takes milliseconds; the
 * adapter is told the whole seconds left (rounded up) and the same as "mm:ss" on each tick, and
 * countDownFinish when the time is up.
 */
public class ClockCountDownHelper {

    /** Receives the ticks; override what is needed. */
    public static class ClockAdapter {
        public void countDownTime(long seconds, String formatTime) {
        }

        public void countDownFinish() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockAdapter adapter;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                running = false;
                if (adapter != null) {
                    adapter.countDownTime(0, format(0));
                    adapter.countDownFinish();
                }
                return;
            }
            long seconds = (left + 999) / 1000;
            if (adapter != null) {
                adapter.countDownTime(seconds, format(seconds));
            }
            long next = left - (seconds - 1) * 1000;
            handler.postDelayed(this, Math.max(1, next));
        }
    };

    public void setClockAdapter(ClockAdapter adapter) {
        this.adapter = adapter;
    }

    /** Starts (or restarts) counting down this many milliseconds. */
    public void start(long millis) {
        clear();
        running = true;
        endAt = SystemClock.uptimeMillis() + millis;
        tick.run();
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops the countdown without telling the adapter. */
    public void clear() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops and forgets the adapter. */
    public void release() {
        clear();
        adapter = null;
    }

    static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
