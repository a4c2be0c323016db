package com.baidu.homework.livecommon.work;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.PriorityQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs {@link PriorityTask}s: delayed ones on the main thread, others on a small pool of
 * background threads. Both sides take ready tasks highest priority first.
 */
public class TaskScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Main-thread tasks whose delay has passed, waiting for the next drain. */
    private static final PriorityQueue<PriorityTask> READY_ON_MAIN = new PriorityQueue<>();

    private static final Runnable DRAIN_MAIN = TaskScheduler::drainMain;

    private static final ThreadPoolExecutor BACKGROUND;

    static {
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "TaskScheduler-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        BACKGROUND = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        BACKGROUND.allowCoreThreadTimeOut(true);
    }

    private TaskScheduler() {
    }

    /**
     * Runs the task on the main thread once {@code delayMillis} have passed. Tasks that become due
     * together run highest priority first.
     */
    public static void postDelayed(final PriorityTask task, long delayMillis) {
        if (task == null) {
            return;
        }
        MAIN.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (READY_ON_MAIN) {
                    task.markReady();
                    READY_ON_MAIN.add(task);
                }
                MAIN.removeCallbacks(DRAIN_MAIN);
                MAIN.post(DRAIN_MAIN);
            }
        }, task, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    private static void drainMain() {
        while (true) {
            PriorityTask next;
            synchronized (READY_ON_MAIN) {
                next = READY_ON_MAIN.poll();
            }
            if (next == null) {
                return;
            }
            next.run();
        }
    }

    /** Runs the task on a background thread. */
    public static void execute(PriorityTask task) {
        if (task == null) {
            return;
        }
        task.markReady();
        BACKGROUND.execute(task);
    }

    /**
     * Runs {@code background} on a background thread and, once it has finished, {@code thenOnMain}
     * on the main thread.
     */
    public static void executeThen(final PriorityTask background, final PriorityTask thenOnMain) {
        if (background == null) {
            if (thenOnMain != null) {
                postDelayed(thenOnMain, 0);
            }
            return;
        }
        PriorityTask chained = new PriorityTask(background.getPriority()) {
            @Override
            public void work() {
                try {
                    background.run();
                } finally {
                    if (thenOnMain != null) {
                        postDelayed(thenOnMain, 0);
                    }
                }
            }
        };
        execute(chained);
    }

    /** Drops the task if it has not started yet. */
    public static void cancel(PriorityTask task) {
        if (task == null) {
            return;
        }
        MAIN.removeCallbacksAndMessages(task);
        synchronized (READY_ON_MAIN) {
            READY_ON_MAIN.remove(task);
        }
        BACKGROUND.remove(task);
    }
}
