package app.download.report;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.download.notify.DownloadTaskNotifier;

/**
 * Reports the offline download speed once a second while files arrive: the bytes the notifier
 * saw since the last tick.
 */
public class ProgressReporter {
    private final DownloadTaskNotifier notifier;
    private ScheduledExecutorService timer;
    private long lastBytes = -1;

    public ProgressReporter(DownloadTaskNotifier notifier) {
        this.notifier = notifier;
    }

    /** Starts the ticks if they are not running. */
    public synchronized void schedule() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "offline-speed");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    private void tick() {
        long bytes = notifier.getProgressBytes();
        long speed = lastBytes < 0 ? 0 : Math.max(0, bytes - lastBytes);
        lastBytes = bytes;
        try {
            notifier.formatSpeed(speed);
        } catch (RuntimeException e) {
            // the notifier was released between ticks
            release();
        }
    }

    public synchronized void release() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }
}
