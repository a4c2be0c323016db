// Stand-in for the media engines' stream reader (ZybPlayer, ZMS pull streams): their native demuxers can't run on a JVM, so one opened stream reads the media's length on a worker thread and plays that length on a MediaClock, ticking its position on the main looper.
package com.dradenor.streamplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * One opened media address. Events come on the main thread: opened (with the length) or failed,
 * then a position tick every tickMs while it plays, and ended at the length. Positions in ms.
 */
public class ClockedStream {

    /** Failure codes: 1 unreachable, 2 bad address, 3 unknown format. */
    public static final int FAIL_CONNECT = 1;
    public static final int FAIL_ADDRESS = 2;
    public static final int FAIL_FORMAT = 3;

    public interface Listener {
        void onOpened(long durationMs);

        void onFailed(int code, String message);

        void onPosition(long positionMs);

        void onEnded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private long tickMs;
    private MediaClock clock;
    private float speed = 1.0f;
    private boolean playing;
    private boolean closed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (clock == null || !playing) {
                return;
            }
            if (clock.isEnded()) {
                clock.pause();
                playing = false;
                listener.onPosition(clock.getPositionMs());
                listener.onEnded();
                return;
            }
            listener.onPosition(clock.getPositionMs());
            long toEnd = clock.millisToEnd();
            handler.postDelayed(this, toEnd >= 0 ? Math.max(1, Math.min(tickMs, toEnd)) : tickMs);
        }
    };

    public ClockedStream(Listener listener, long tickMs) {
        this.listener = listener;
        this.tickMs = Math.max(1, tickMs);
    }

    /** Reads url on a worker thread; then starts at startMs, playing at once when play is true. */
    public void open(final String url, final long startMs, final boolean play) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                int code = 0;
                String message = null;
                try {
                    duration = MediaClock.probeDurationMs(url);
                } catch (IllegalArgumentException e) {
                    code = FAIL_ADDRESS;
                    message = e.getMessage();
                } catch (MediaClock.FormatException e) {
                    code = FAIL_FORMAT;
                    message = e.getMessage();
                } catch (Exception e) {
                    code = FAIL_CONNECT;
                    message = String.valueOf(e.getMessage());
                }
                final long durationMs = duration;
                final int failCode = code;
                final String failMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (closed) {
                            return;
                        }
                        if (failCode != 0) {
                            listener.onFailed(failCode, failMessage);
                            return;
                        }
                        clock = new MediaClock(durationMs);
                        clock.setSpeed(speed);
                        clock.seekTo(startMs);
                        listener.onOpened(durationMs);
                        if (play) {
                            play();
                        }
                    }
                });
            }
        }, "ClockedStream-open").start();
    }

    public boolean isOpened() {
        return clock != null;
    }

    public void play() {
        if (clock == null || closed || clock.isEnded()) {
            return;
        }
        clock.start();
        playing = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (clock != null) {
            clock.pause();
        }
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void seekTo(long positionMs) {
        if (clock != null) {
            clock.seekTo(positionMs);
            if (playing) {
                handler.removeCallbacks(tick);
                handler.post(tick);
            }
        }
    }

    public void setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
            if (clock != null) {
                clock.setSpeed(speed);
            }
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setTickMs(long tickMs) {
        this.tickMs = Math.max(1, tickMs);
    }

    public boolean isPlaying() {
        return playing && clock != null && !clock.isEnded();
    }

    public long getPositionMs() {
        return clock == null ? 0 : clock.getPositionMs();
    }

    public long getDurationMs() {
        return clock == null ? 0 : clock.getDurationMs();
    }

    /** Stops for good: no more events. */
    public void close() {
        closed = true;
        pause();
    }
}
