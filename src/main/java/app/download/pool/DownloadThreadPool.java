/*
 * A single ThreadPoolExecutor shared by all downloads. getInstance builds it lazily with
 * double-checked locking, using the core and maximum thread counts from DownloadConfig, a bounded
 * queue of 64 and DownloadThreadFactory threads. release shuts it down and clears the instance, so
 * the next getInstance call builds a fresh pool. Rejected tasks are logged and dropped, and any
 * throwable reported to afterExecute is logged with its stack trace.
 */
package app.download.pool;

import lcs.LcsManager;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.download.util.DownloadConfig;
import applog.AppLogHolder;

/**
 * 下载线程池
 */
public class DownloadThreadPool extends ThreadPoolExecutor {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built pool.
     */
    private static volatile DownloadThreadPool instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 下载线程池
     */
    public static DownloadThreadPool getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24674, new Class[0], DownloadThreadPool.class);
        if (result.isSupported) {
            return (DownloadThreadPool) result.result;
        }
        // Reading the field into a local once means the common path, where the pool already
        // exists, does only one volatile read.
        DownloadThreadPool pool = instance;
        if (pool == null) {
            synchronized (DownloadThreadPool.class) {
                // The field is read again under the lock because another thread may have built the
                // pool between the first check and taking the lock.
                pool = instance;
                if (pool == null) {
                    AppLogHolder.logger.e("down_threadExecutor ", "初始化下载线程池");
                    // With a keep-alive of 0, threads above core size end as soon as they are
                    // idle. Extra threads start only when the queue of 64 is full. For example,
                    // with core 3 and max 5 and all threads busy, tasks 4 to 67 wait in the queue,
                    // tasks 68 and 69 start new threads, and task 70 is rejected.
                    pool = new DownloadThreadPool(DownloadConfig.getInstance().getCoreThreadCount(), DownloadConfig.getInstance().getMaxThreadCount(),
                            0L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(64),
                            new DownloadThreadFactory());
                    instance = pool;

                }
            }
        }
        return pool;
    }

    /**
     * @param corePoolSize    核心线程数
     * @param maxPoolSize     最大线程数
     * @param aliveTime       线程在空闲状态下保持存活的时间
     * @param timeUnit        时间单位
     * @param workQueue       任务等待队列
     * @param threadFactory   自定义线程创建用factory
     */
    public DownloadThreadPool(int corePoolSize, int maxPoolSize, long aliveTime,
                              TimeUnit timeUnit, BlockingQueue<Runnable> workQueue,
                              ThreadFactory threadFactory) {
        // The handler only logs. The rejected Runnable is neither run nor queued again, and the
        // caller gets no exception.
        super(corePoolSize, maxPoolSize, aliveTime, timeUnit,
                workQueue, threadFactory, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        if (PatchProxy.proxy(new Object[]{r, executor}, this, changeQuickRedirect, false, 24678, new Class[]{Runnable.class, ThreadPoolExecutor.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AppLogHolder.logger.e("down_threadExecutor ", "Task rejected, too many task!");
                    }
                });
    }

    /**
     * 释放线程池服务
     */
    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogHolder.logger.e("down_threadExecutor ", "releaseService ");
        try {
            if (instance != null) {
                // shutdownNow interrupts running workers and removes queued tasks, which are not
                // kept. Setting instance to null lets getInstance build a new pool.
                instance.shutdownNow();
                instance = null;
            }
        } catch (Exception e) {
            AppLogHolder.logger.e("down_threadExecutor ", "releaseService error [ " + Log.getStackTraceString(e) + " ] ");
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        if (PatchProxy.proxy(new Object[]{r, t}, this, changeQuickRedirect, false, 24676, new Class[]{Runnable.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // t is non-null only when the Runnable itself threw. A task that submit wraps in a
        // FutureTask keeps its exception inside the future.
        if (t != null) {
            //记录是哪个线程抛出的异常
            AppLogHolder.logger.e("down_threadExecutor ", "afterExecute exception! Thread [" + Thread.currentThread().getName() + "], " + "because [" + t.getMessage() + "]\n" + LcsManager.formatStackTrace(t.getStackTrace()));
        }
        super.afterExecute(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.proxy(new Object[]{t, r}, this, changeQuickRedirect, false, 24675, new Class[]{Thread.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is added before a task runs, and the call goes straight to the base hook.
        super.beforeExecute(t, r);
    }
}
