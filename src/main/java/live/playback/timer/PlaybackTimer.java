package live.playback.timer;

import com.baidu.homework.common.statistics.StatisticsBase;

import logging.Logger;

/**
 * Times one stretch of watching: from start (server time, milliseconds) to stop. Each stretch is
 * reported with the lesson, its type and the speed it was watched at; a stop without a start, or
 * one that does not move forward, reports nothing.
 */
public enum PlaybackTimer {
    INSTANCE;

    public static final String EVENT = "LIVE_PLAYBACK_WATCH_SPAN";

    private long lessonId;
    private int lessonType;
    private long startMillis;
    private float speed = 1f;
    private boolean running;

    public synchronized void start(long lessonId, int lessonType, long startMillis, float speed) {
        this.lessonId = lessonId;
        this.lessonType = lessonType;
        this.startMillis = startMillis;
        this.speed = speed;
        this.running = startMillis > 0;
    }

    public synchronized void stop(long endMillis) {
        if (!running) {
            return;
        }
        running = false;
        if (endMillis <= startMillis) {
            return;
        }
        long seconds = (endMillis - startMillis) / 1000;
        Logger.log("PlaybackTimer", "lesson " + lessonId + " watched " + seconds + "s at x" + speed);
        StatisticsBase.onNlogStatEvent(EVENT, "lessonId", String.valueOf(lessonId),
                "lessonType", String.valueOf(lessonType), "seconds", String.valueOf(seconds),
                "speed", String.valueOf(speed));
    }
}
