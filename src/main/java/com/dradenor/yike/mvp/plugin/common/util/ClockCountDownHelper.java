package com.dradenor.yike.mvp.plugin.common.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * A once-a-second countdown for the classroom's closing labels and timers. It reports the whole
 * seconds left (rounded up, so a 4000 ms countdown reports 4, 3, 2, 1) with the same value as
 * mm:ss text, then 0 and the end.
 */
public class ClockCountDownHelper {

    /** Receives the ticks; both hooks are optional. */
    public abstract static class ClockAdapter {
        /** Seconds left and the same as mm:ss. */
        public void countDownTime(long seconds, String formatTime) {
        }

        public void countDownFinish() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockAdapter adapter;
    private CountDownTimer timer;
    private boolean running;

    public void setClockAdapter(ClockAdapter adapter) {
        this.adapter = adapter;
    }

    /** Starts (or restarts) a countdown of durationMs milliseconds. */
    public void start(final long durationMs) {
        clear();
        if (durationMs <= 0) {
            finish();
            return;
        }
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                timer = new CountDownTimer(durationMs, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = (millisUntilFinished + 999) / 1000;
                        if (adapter != null) {
                            adapter.countDownTime(seconds, format(seconds));
                        }
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }
                };
                timer.start();
            }
        });
    }

    private void finish() {
        running = false;
        timer = null;
        if (adapter != null) {
            adapter.countDownTime(0, format(0));
            adapter.countDownFinish();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops the countdown without reporting its end. */
    public void clear() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops the countdown and forgets the adapter. */
    public void release() {
        clear();
        adapter = null;
    }

    public static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
