/*
 * Static entry point to the shared download thread pool. submitIdleTasks polls at most one job per
 * idle core thread from a DownloadTask and passes each job to submitTask. submitTask marks the job
 * DOWNING and submits it to the pool. The pool is built when the class loads, and checkService
 * builds it again if it is null. After releaseService sets released, every entry point except
 * getLastTask and initThreadPool returns early, until initThreadPool clears the flag. Each method
 * first lets PatchProxy handle the call and returns that result when isSupported is true.
 */
package app.download.pool;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.download.model2.DownloadJob;
import app.download.model2.DownloadStatus;
import app.download.model2.DownloadTask;
import logging.Logger;
import applog.AppLogHolder;
import settings.DownloadSwitch;

/**
 * 下载线程MANAGER
 */
public class DownloadPoolManager {
    /**
     * Set only by initThreadPool, always from DownloadThreadPool.getInstance.
     */
    private static DownloadThreadPool threadPool;
    /**
     * Volatile so that a release on one thread is seen at once by threads that submit jobs.
     * releaseService sets it true and initThreadPool sets it false.
     */
    private static volatile boolean released = false;
    /**
     * The job most recently accepted by submitTask, or null after releaseService.
     */
    private static DownloadJob lastTask;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads, so threadPool is set and released is false before any
        // static method can run.
        initThreadPool();
    }

    /**
     * 向线程池中添加一个下载任务
     */
    public static void submitIdleTasks(DownloadTask downloader) {
        if (PatchProxy.proxy(new Object[]{downloader}, null, changeQuickRedirect, true, 24683, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            AppLogHolder.logger.e("down_threadPool", "submitTask1 线程池被释放了 return ");
            return;
        }
        // When automatic download is switched off, no job is taken from the queue.
        if (!DownloadSwitch.isAutoDownload()) {//自动下载关闭时不取任务
            AppLogHolder.logger.e("down_threadPool", "测试模式：关闭自动下载");
            return;
        }
        if (downloader == null || downloader.isEmpty()) {
            AppLogHolder.logger.e("down_threadPool", "下载任务为空");
            return;
        }
        try {
            checkService();
            // The idle count is read once, so the loop polls at most that many jobs. For example,
            // with 3 core threads and 1 active thread it polls twice. If it is 0 or less, nothing
            // is polled. A poll that returns null just uses up that turn.
            int idleCount = getIdleCount();
            AppLogHolder.logger.e("down_threadPool", "开始取任务, 空闲线程 [ " + idleCount + " ] awaitTaskSize [ " + getWaitTaskCount() + " ]");
            for (int i = 0; i < idleCount; ++i) {
                DownloadJob job = downloader.pollJob();
                if (job != null) {
                    // submitTask checks for an idle thread again because threads may have become
                    // busy since the count was taken. A job it refuses goes back to the downloader
                    // through retry.
                    if (submitTask(job, downloader)) {
                        AppLogHolder.logger.e("down_threadPool", "添加一个任务 TaskNum [ " + job.getInfo().getTaskNum() + " ]  awaitTaskSize [ " + getWaitTaskCount() + " ]");
                    } else {
                        // not taken: back to the head of the queue for the next idle thread
                        downloader.retry(job.getInfo());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop, so the jobs not yet polled stay in the
            // downloader.
            AppLogHolder.logger.e("down_threadPool", "submitTask1 error [ " + Log.getStackTraceString(e) + " ] ");
        }
    }

    /**
     * 向线程池中添加一个下载任务
     */
    public static boolean submitTask(DownloadJob job, DownloadTask downloader) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{job, downloader}, null, changeQuickRedirect, true, 24684, new Class[]{DownloadJob.class, DownloadTask.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (released) {
            AppLogHolder.logger.e("down_threadPool", "submitTask2 线程池被释放了 return ");
            return false;
        }
        if (job == null) {
            AppLogHolder.logger.e("down_threadPool", "submitTask 任务为空 ");
            return false;
        }
        try {
            checkService();
            // Idle here means core size minus active count. How many jobs are waiting in the queue
            // does not matter.
            if (hasIdleThread()) {
                AppLogHolder.logger.e("down_threadPool", "submitTask 有空闲线程，添加成功. ");
                // The status is set to DOWNING before submit, so the job is already DOWNING by the
                // time a worker can start it.
                downloader.changeStatus(job, DownloadStatus.DOWNING);
                threadPool.submit(job);
                lastTask = job;
                return true;
            } else {
                AppLogHolder.logger.e("down_threadPool", "submitTask 没有空闲线程，不添加了. ");
            }
        } catch (Exception e) {
            AppLogHolder.logger.e("down_threadPool", "submitTask2 error [ " + Log.getStackTraceString(e) + " ] ");
        }
        return false;
    }

    private static void checkService() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (threadPool == null) {
            AppLogHolder.logger.e("down_threadPool", "checkService service is null init ");
            initThreadPool();
        }
    }

    /**
     * 获取空闲线程数量
     */
    public static int getIdleCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24686, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int num = 0;
        if (released) {
            AppLogHolder.logger.e("down_threadPool", "getIdleCount 线程池被释放了 return ");
            // -1 stands for a released pool, which is different from 0 idle threads. hasIdleThread
            // treats both as no idle thread.
            return -1;
        }
        checkService();
        if (threadPool != null) {
            // The result can go below zero when the pool has grown past its core size. For
            // example, with core 4 and 5 active threads it is -1. ThreadPoolExecutor documents
            // getActiveCount as approximate.
            num = threadPool.getCorePoolSize() - threadPool.getActiveCount();
        }
        return num;
    }

    /**
     * 获取线程池中等待中的任务
     */
    public static int getWaitTaskCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24688, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (released) {
            AppLogHolder.logger.e("down_threadPool", "getWaitTaskCount 线程池被释放了 return ");
            return -1;
        }
        checkService();
        if (threadPool != null) {
            // Jobs that have been accepted but are still waiting in the queue for a worker.
            return threadPool.getQueue().size();
        } else {
            return -1;
        }
    }

    /**
     * 获取最后一次提交的任务
     */
    public static DownloadJob getLastTask() {
        return lastTask;
    }

    public static void initThreadPool() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger logger = AppLogHolder.logger;
        logger.e("down_threadPool", "initThreadPool ");
        // Clearing the flag here is the only way to use the pool again after releaseService.
        released = false;
        // Returns the existing pool, or a new one if DownloadThreadPool.release has cleared the
        // old one.
        threadPool = DownloadThreadPool.getInstance();
        logger.e("DownThreadPool", "实际核心线程数：" + threadPool.getCorePoolSize() + ", 实际最大线程数：" + threadPool.getMaximumPoolSize());
    }

    /**
     * 是否有空闲线程
     */
    public static boolean hasIdleThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24687, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (released) {
            AppLogHolder.logger.e("down_threadPool", "hasIdleThread 线程池被释放了 return ");
            return false;
        }
        checkService();
        // getIdleCount checks released again and returns -1 in that case, which still gives false
        // here.
        return getIdleCount() > 0 ? true : false;
    }

    public static void releaseService() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogHolder.logger.e("down_threadPool", "releaseService ");
        try {
            // DownloadThreadPool.release calls shutdownNow. released is set only after that call
            // returns, so if it throws, the flag stays false.
            DownloadThreadPool.release();
            lastTask = null;
            released = true;
        } catch (Exception e) {
            AppLogHolder.logger.e("down_threadPool", "releaseService error [ " + Log.getStackTraceString(e) + " ] ");
        }
    }

}
