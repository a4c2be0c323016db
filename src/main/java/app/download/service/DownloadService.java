/*
 * Runs one list of courseware downloads at a time in a single shared instance. setDownloadList
 * wraps the list in a DownloadTask, and a ticker thread offers queued jobs to DownloadPoolManager
 * every 100 ms. Each job reports back through the DownloadJob.Listener methods here, on the job's
 * own thread. Those methods update shared counters and the running-job set, decide on retries, and
 * post every callback to the main thread through one Handler. Nothing is dispatched until start
 * sets running, and stop cancels the run and drops the callbacks.
 */
package app.download.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.download.model2.DownloadJob;
import app.download.model2.DownloadStatus;
import app.download.model2.DownloadTask;
import app.download.model2.TaskInfo;
import app.download.pool.DownloadPoolManager;
import app.download.util.DownloadConfig;
import app.download.util.SpeedFormatter;
import com.syronix.down.control.util.UrlUtil;
import downloadcallback.DownloadCallback2;
import livelog.LiveLogDownload;

/**
 * The courseware download service: runs a list of {@link TaskInfo} on the download thread pool,
 * retries a failed task (moving to the next CDN url of its list when it has one), reports overall
 * progress and speed, and tells the registered callbacks on the main thread.
 */
public class DownloadService implements DownloadJob.Listener {
    private static final DownloadService instance = new DownloadService();

    /**
     * Posting through it keeps every DownloadCallback2 call on the main thread, in the order it
     * was posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so posted runnables can iterate on the main thread while other threads
     * register or unregister.
     */
    private final List<DownloadCallback2> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds the jobs between onJobStart and their final report. stop cancels these, and tickSpeed
     * reports only while the set is non-empty.
     */
    private final Set<DownloadJob> runningJobs = Collections.newSetFromMap(new ConcurrentHashMap<DownloadJob, Boolean>());
    /**
     * Bytes read since the last speed tick; each tick resets it to 0.
     */
    private final AtomicLong bytesSinceTick = new AtomicLong();

    private volatile boolean running;
    /**
     * Volatile because job threads and the ticker read it without the lock, while start and
     * setDownloadList replace it under the lock.
     */
    private volatile DownloadTask task;
    private volatile long downloadSize;
    private ScheduledExecutorService ticker;
    /**
     * finished, failed and lastPercent are changed under this object's lock, and setDownloadList
     * resets them.
     */
    private int finished;
    private int failed;
    private int lastPercent = -1;

    public static DownloadService getInstance() {
        return instance;
    }

    /** Settings for the next run; {@link Builder#build()} applies them. */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public void registerCallback(DownloadCallback2 callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(DownloadCallback2 callback) {
        callbacks.remove(callback);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts the service on a fresh thread pool sized by the settings. Tasks come with
     * {@link #setDownloadList}. With keepTasks, a list set before stays queued.
     */
    public synchronized void start(boolean keepTasks) {
        // Without keepTasks, a list queued before start is forgotten. With it, the first dispatch
        // tick starts that list.
        if (!keepTasks) {
            task = null;
        }
        DownloadPoolManager.releaseService();
        DownloadPoolManager.initThreadPool();
        running = true;
        // A repeated start replaces the ticker instead of adding a second one.
        if (ticker != null) {
            ticker.shutdownNow();
        }
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "downService-dispatch");
            t.setDaemon(true);
            return t;
        });
        // dispatch runs every 100 ms, picking up retries and the slots freed by finished jobs;
        // tickSpeed first runs after 1 s.
        ticker.scheduleWithFixedDelay(this::dispatch, 0, 100, TimeUnit.MILLISECONDS);
        ticker.scheduleWithFixedDelay(this::tickSpeed, 1, 1, TimeUnit.SECONDS);
    }

    /** Expected size of the whole list in KB, as the room data gives it. */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** Queues the list; the pool starts as many tasks as it has idle threads. */
    public synchronized void setDownloadList(List<TaskInfo> list) {
        finished = 0;
        failed = 0;
        lastPercent = -1;
        task = new DownloadTask(list, this);
        LiveLogDownload.logger.info("setDownloadList size:" + task.getTasks().size());
        // An empty list completes at once with onComplete(true) and never reaches onDownComplete.
        if (task.getTasks().isEmpty()) {
            post(() -> {
                for (DownloadCallback2 cb : callbacks) {
                    cb.onComplete(true);
                }
            });
            return;
        }
        // Starts the first tasks now instead of waiting for the next tick; does nothing until
        // start has set running.
        dispatch();
    }

    /** Stops the run: queued tasks are dropped, running ones cancelled, callbacks cleared. */
    public synchronized void stop() {
        running = false;
        // Callbacks are cleared and running is false before any job is cancelled, so isCurrent
        // rejects the cancel reports and no callback hears of them.
        callbacks.clear();
        DownloadTask current = task;
        if (current != null) {
            current.clear();
        }
        for (DownloadJob job : new ArrayList<>(runningJobs)) {
            // Each job sees the flag at its next chunk and reports onJobCancel, which then returns
            // early.
            job.cancel();
        }
        runningJobs.clear();
        if (ticker != null) {
            ticker.shutdownNow();
            ticker = null;
        }
        DownloadPoolManager.releaseService();
    }

    private void dispatch() {
        DownloadTask current = task;
        // The pool is asked only while there is queued work and it has a free thread.
        if (running && current != null && !current.isEmpty() && DownloadPoolManager.hasIdleThread()) {
            DownloadPoolManager.submitIdleTasks(current);
        }
    }

    private void tickSpeed() {
        // Nothing is reported while no job runs; bytes counted meanwhile wait for the next tick
        // that has a running job.
        if (!running || runningJobs.isEmpty()) {
            return;
        }
        long speed = bytesSinceTick.getAndSet(0);
        String text = SpeedFormatter.format(speed);
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownSpeed(speed, text);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private boolean isCurrent(DownloadJob job) {
        DownloadTask current = task;
        // Rejects reports from jobs of an earlier list that setDownloadList replaced, and every
        // report that comes after stop.
        return running && current != null && current.getTasks().contains(job.getInfo());
    }

    /**
     * Progress of the whole list: each task counts by its bytes read over its size (1 when done),
     * averaged over the tasks.
     */
    private int overallPercent() {
        DownloadTask current = task;
        if (current == null || current.getTasks().isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (TaskInfo info : current.getTasks()) {
            DownloadStatus s = info.getStatus();
            // DOWNED and UNZIPPING count as done for progress, because all their bytes are in.
            if (s == DownloadStatus.COMPLETE || s == DownloadStatus.DOWNED || s == DownloadStatus.UNZIPPING) {
                sum += 1;
            } else if (info.getFileSize() > 0) {
                sum += Math.min(1.0, info.getDownloadedSize() / (double) info.getFileSize());
            }
        }
        // Example: four tasks, one COMPLETE (1), one at 500 of 1000 bytes (0.5), one of unknown
        // size (0) and one waiting (0), sum to 1.5. Then 150 / 4 = 37.5, which truncates to 37.
        return (int) (sum * 100 / current.getTasks().size());
    }

    @Override
    public void onJobStart(DownloadJob job) {
        // Added here and not at submit, so a job cancelled while queued never enters the set.
        runningJobs.add(job);
        TaskInfo info = job.getInfo();
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownStart(info);
            }
        });
    }

    @Override
    public void onJobBytes(DownloadJob job, long readBytes) {
        // Counted for the speed tick even when the percent below hasn't changed.
        bytesSinceTick.addAndGet(readBytes);
        // Computed outside the lock. Only a changed value is posted, so a burst of chunks within
        // the same percent posts nothing.
        int percent = overallPercent();
        synchronized (this) {
            if (percent == lastPercent) {
                return;
            }
            lastPercent = percent;
        }
        TaskInfo info = job.getInfo();
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownProgress(info, percent);
            }
        });
    }

    @Override
    public void onJobUnzipStart(DownloadJob job) {
        TaskInfo info = job.getInfo();
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.unZipStart(info);
            }
        });
    }

    @Override
    public void onJobUnzipSuccess(DownloadJob job) {
        TaskInfo info = job.getInfo();
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.unZipSuccess(info);
            }
        });
    }

    @Override
    public void onJobUnzipFail(DownloadJob job, Exception e) {
        // Removed before the current check, so a job from an old list doesn't stay in the set.
        runningJobs.remove(job);
        if (!isCurrent(job)) {
            return;
        }
        TaskInfo info = job.getInfo();
        // Example: with a limit of 2, the first and second unzip failures requeue the task, and
        // the third reports unZipFail.
        info.incrementUnZipErrorRetryTimes();
        LiveLogDownload.logger.warn("unzip fail " + info + " " + e);
        if (DownloadConfig.getInstance().isAutoRetry()
                && info.getUnZipErrorRetryTimes() <= DownloadConfig.getInstance().getUnzipErrorRetryLimit()) {
            // retry puts the task first in the queue, and the next dispatch tick runs it.
            task.retry(info);
            return;
        }
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.unZipFail(info, e);
            }
        });
        finishOne(false);
    }

    @Override
    public void onJobSuccess(DownloadJob job) {
        runningJobs.remove(job);
        if (!isCurrent(job)) {
            return;
        }
        TaskInfo info = job.getInfo();
        // Pushes the final percent now that the task counts as complete; it is posted only if the
        // percent changed.
        onJobBytes(job, 0);
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownSuccess(info);
            }
        });
        finishOne(true);
    }

    /**
     * A failed attempt is tried again while the task has retries left: on the next url of its
     * CDN list when it has one (telling onCdnSwitch), else on the same url.
     */
    @Override
    public void onJobFail(DownloadJob job, Exception e) {
        runningJobs.remove(job);
        if (!isCurrent(job)) {
            return;
        }
        TaskInfo info = job.getInfo();
        // The count is kept on the TaskInfo, so attempts on every url of its list add to the same
        // count.
        info.incrementDownErrorRetryTimes();
        LiveLogDownload.logger.warn("download fail times:" + info.getDownErrorRetryTimes() + " " + info + " " + e);
        if (DownloadConfig.getInstance().isAutoRetry() && !info.isDownErrorRetryExceeded()) {
            String oldUrl = info.getCurrentUrl();
            // When moveToNextUrl returns true, onCdnSwitch is posted with the old and new hosts.
            // In either case the task is queued again.
            if (info.moveToNextUrl()) {
                // Both hosts are read here, before the post runs on the main thread, so a later
                // switch can't change what this report shows.
                String oldHost = UrlUtil.getHost(oldUrl);
                String newHost = UrlUtil.getHost(info.getCurrentUrl());
                post(() -> {
                    for (DownloadCallback2 cb : callbacks) {
                        cb.onCdnSwitch(oldHost, newHost);
                    }
                });
            }
            task.retry(info);
            return;
        }
        // Auto retry is off or the retries are used up, so the task is reported failed and counts
        // toward the end of the list.
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownError(info, e);
            }
        });
        finishOne(false);
    }

    @Override
    public void onJobCancel(DownloadJob job) {
        runningJobs.remove(job);
        if (!isCurrent(job)) {
            return;
        }
        TaskInfo info = job.getInfo();
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownCancel(info);
            }
        });
        // A cancelled task counts as failed, so the list then ends without onComplete.
        finishOne(false);
    }

    private void finishOne(boolean success) {
        boolean allDone;
        boolean allOk;
        synchronized (this) {
            finished++;
            if (!success) {
                failed++;
            }
            // Only final outcomes reach finishOne, because retried attempts return before it.
            // finished therefore reaches the task count once every task has ended.
            allDone = task != null && finished >= task.getTasks().size();
            allOk = failed == 0;
        }
        if (!allDone) {
            return;
        }
        LiveLogDownload.logger.info("all tasks done, failed:" + failed);
        // onDownComplete is posted whenever the list ends. onComplete(false) follows only when no
        // task failed or was cancelled.
        post(() -> {
            for (DownloadCallback2 cb : callbacks) {
                cb.onDownComplete();
            }
            if (allOk) {
                for (DownloadCallback2 cb : callbacks) {
                    cb.onComplete(false);
                }
            }
        });
    }

    /** Settings of the next run. */
    public static class Builder {
        private final DownloadService service;
        /**
         * Every field starts from the shared DownloadConfig, so a setting left unset keeps its
         * current value.
         */
        private final DownloadConfig config = DownloadConfig.getInstance();
        private int retryTimes = config.getDownErrorRetryLimit();
        private int unzipRetryTimes = config.getUnzipErrorRetryLimit();
        private int threadCount = config.getCoreThreadCount();
        private int maxThreadCount = config.getMaxThreadCount();
        private long timeout = config.getTimeout();
        private boolean autoRetry = config.isAutoRetry();
        private boolean notifyEnabled = config.isNotifyEnabled();
        private boolean foreground = config.isForeground();
        private boolean cdnSupport = config.isCdnSupport();

        Builder(DownloadService service) {
            this.service = service;
        }

        public Builder setRetryTimes(int times) {
            this.retryTimes = times;
            return this;
        }

        public Builder setUnzipRetryTimes(int times) {
            this.unzipRetryTimes = times;
            return this;
        }

        public Builder setThreadCount(int count) {
            this.threadCount = count;
            return this;
        }

        public Builder setMaxThreadCount(int count) {
            this.maxThreadCount = count;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAutoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
            return this;
        }

        public Builder setNotifyEnabled(boolean enabled) {
            this.notifyEnabled = enabled;
            return this;
        }

        public Builder setForeground(boolean foreground) {
            this.foreground = foreground;
            return this;
        }

        public Builder setCdnSupport(boolean cdnSupport) {
            this.cdnSupport = cdnSupport;
            return this;
        }

        /**
         * Writes every setting into the shared DownloadConfig at once and returns the service
         * without starting it. Jobs read timeouts and the retry checks read limits from the config
         * when they run, so work already in progress sees the new values too.
         */
        public DownloadService build() {
            config.setDownErrorRetryLimit(retryTimes);
            config.setUnzipErrorRetryLimit(unzipRetryTimes);
            config.setCoreThreadCount(threadCount);
            config.setMaxThreadCount(maxThreadCount);
            config.setTimeout(timeout);
            config.setAutoRetry(autoRetry);
            config.setNotifyEnabled(notifyEnabled);
            config.setForeground(foreground);
            config.setCdnSupport(cdnSupport);
            return service;
        }
    }
}
