/*
 * Runs offline download tasks on a fixed set of daemon threads, pulling them one at a time from a
 * TaskCallback pool. dispatch fills every idle slot. Each finished task frees its slot and calls
 * dispatch again with the latest pool, so the pool drains without an outside loop. stop shuts the
 * threads down, and the next dispatch builds a new executor.
 */
package app.download.idle;

import com.baidu.homework.download.zip.control.task.TaskCallback;
import com.baidu.homework.download.zip.control.task.TaskWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.callback.ZipLoggers;
import app.download.core.CoreDownloader;

/**
 * The offline download threads (as many as CoreDownloader's thread count): hands the pool's next
 * files to idle threads, and takes the next one whenever a thread frees.
 */
public class IdleThreadManager {
    /**
     * Read once when the manager is built; a later setThreadCount on CoreDownloader doesn't resize
     * it.
     */
    private final int size = CoreDownloader.getInstance().getThreadCount();
    /**
     * Counts tasks handed to the executor that haven't finished. It is raised before execute, so
     * the loop in dispatch sees the slot as taken.
     */
    private final AtomicInteger active = new AtomicInteger();
    private final AtomicInteger threadNum = new AtomicInteger();
    private ExecutorService executor = newExecutor();
    private volatile boolean stopped;
    private TaskCallback lastPool;

    private ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(size, r -> {
            Thread t = new Thread(r, "offline_down #" + threadNum.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public int getIdleCount() {
        return Math.max(0, size - active.get());
    }

    public boolean hasIdleThread() {
        return !stopped && getIdleCount() > 0;
    }

    /** Gives idle threads the pool's next files. */
    public synchronized void dispatch(TaskCallback pool) {
        if (pool == null) {
            return;
        }
        if (stopped || executor.isShutdown()) {
            stopped = false;
            executor = newExecutor();
        }
        lastPool = pool;
        // Example: with size 3 and 1 active, up to 2 tasks are taken, and the loop stops early
        // once the pool has no next task.
        while (getIdleCount() > 0) {
            TaskWrapper next = pool.takeNextTask();
            if (next == null) {
                return;
            }
            active.incrementAndGet();
            executor.execute(() -> {
                try {
                    next.run();
                } catch (Throwable t) {
                    ZipLoggers.zipLogger.e("IdleThreadManager", "task crash " + t);
                } finally {
                    active.decrementAndGet();
                    TaskCallback p;
                    // Read under the lock, so a stop that races with the end of a task leaves no
                    // pool and starts no new work.
                    synchronized (IdleThreadManager.this) {
                        p = stopped ? null : lastPool;
                    }
                    if (p != null) {
                        // Runs on the worker thread; dispatch is synchronized, so this call takes
                        // its turn with every other caller.
                        dispatch(p);
                    }
                }
            });
        }
    }

    public synchronized void stop() {
        stopped = true;
        lastPool = null;
        executor.shutdownNow();
    }
}
