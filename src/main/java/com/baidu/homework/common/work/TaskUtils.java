package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread (optionally later) or on background threads.
 */
public class TaskUtils {

    /**
     * Background work with a result: {@link #work()} runs on a background thread, then
     * {@link #post(Object)} gets its result on the main thread.
     */
    public abstract static class AsyncWorker<T> {
        public abstract T work();

        public abstract void post(T result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService RAPID;

    static {
        AtomicInteger count = new AtomicInteger();
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "TaskUtils-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
        RAPID = executor;
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static void postOnMain(Worker worker) {
        postOnMain(worker, 0);
    }

    /** Runs the worker on the main thread after {@code delayMillis}. */
    public static void postOnMain(Worker worker, long delayMillis) {
        if (worker != null) {
            MAIN.postDelayed(worker, Math.max(0, delayMillis));
        }
    }

    /** Runs the worker on a background thread now. */
    public static void doRapidWork(Worker worker) {
        if (worker != null) {
            RAPID.execute(worker);
        }
    }

    /** Runs the worker's work in the background and hands the result to post on the main thread. */
    public static <T> void doRapidWork(final AsyncWorker<T> worker) {
        if (worker == null) {
            return;
        }
        RAPID.execute(() -> {
            final T result = worker.work();
            MAIN.post(() -> worker.post(result));
        });
    }
}
