/*
 * Owns the offline download objects for one service: a TaskCallback pool of queued tasks, a
 * TaskRunner listening on a TaskListenerList dispatcher, a DownloadTaskNotifier forwarding events
 * to the outside listener, and an IdleThreadManager that hands the pool to free threads.
 * startService builds these lazily and dispatches, and addTask queues a lesson's tasks.
 * pauseService only stops work. stopService tears everything down and sets stopped, so addTask and
 * addListener are refused until startService clears it.
 */
package app.download.callback;

import static app.download.callback.ZipLoggers.zipLogger;

import android.util.Log;

import androidx.annotation.NonNull;

import app.download.core.CoreDownloader;
import app.download.idle.IdleThreadManager;
import app.download.notify.DownloadTaskNotifier;
import app.download.notify.TaskListenerList;
import app.download.service.ServiceHolder;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.control.task.TaskCallback;
import com.baidu.homework.download.zip.control.task.TaskRunner;
import com.baidu.homework.download.zip.offline.LessonTask;

import java.util.List;

/**
 * 下载服务实现类
 */
public class ZipDownServiceImpl implements ZipDownService {

    private TaskCallback taskManager;//任务池
    private TaskRunner taskRunner;//任务运行者
    private TaskListenerList dispatcher;//下载回调调度
    private DownloadTaskNotifier taskCallback;//下载任务回调通知器

    private IdleThreadManager idleThreadPool;//空闲线程池
    private LessonTask currentLesson;//当前作业结构
    private volatile boolean stopped = false;//是否彻底结束
    private volatile boolean running = false;//是否正在运行


    /**
     * Teardown order: running tasks stop first, then the shared downloader shuts down and
     * listeners are dropped. The notifier reports the stop before it is released. Runner and pool
     * are nulled so the next initTaskManager builds fresh ones. If any step throws, the remaining
     * steps, including the flag updates, are skipped and only logged.
     */
    private void releaseResources() {

        try {
            stopTasks();//停止所有任务
            CoreDownloader.getInstance().shutdown();//关闭下载器
            if (null != dispatcher) {
                dispatcher.clearListeners();//清空所有监听
            }
            if (null != taskCallback) {
                taskCallback.notifyStop();//通知停止
                taskCallback.release();
                taskCallback = null; //释放taskCallback
            }
            if (null != taskRunner) {
                taskRunner.stop();// 停止任务执行
                taskRunner = null;
            }
            if (null != taskManager) {
                taskManager.release(); // 释放任务管理器
                taskManager = null; // 释放taskManager
            }
            stopped = true;//标记已彻底结束
            running = false;//标记已停止
        } catch (Exception e) {
            zipLogger.e("downService", "release error " + Log.getStackTraceString(e));
        }
    }

    private void initTaskManager() {
        if (null == taskManager)
            taskManager = new TaskCallback();//初始化任务池
        if (null == taskRunner) {
            // The runner is built with this service and joins the dispatcher only when newly
            // created, so repeated calls never register a second runner.
            taskRunner = new TaskRunner(taskManager, this);//初始化一个任务执行器
            initDispatcher();//初始化调度器
            dispatcher.addListener(taskRunner);
        }
        // Runs on every call so the pool always points at the current dispatcher.
        taskManager.setListenerList(dispatcher);//设置监听器列表
    }

    private void initDispatcher() {
        if (dispatcher == null) {//初始化任务播报器
            dispatcher = new TaskListenerList();
        }
    }

    private void initIdleThreadPool() {
        if (null == idleThreadPool) {
            idleThreadPool = new IdleThreadManager();//初始化空闲线程池

        }
    }


    private void stopTasks() {
        try {
            if (null != taskManager)
                taskManager.stopAll();
            ServiceHolder.stopAllDownloads();
            if (null != idleThreadPool) idleThreadPool.stop();
        } catch (Exception e) {
            zipLogger.e("downService", "stop error " + Log.getStackTraceString(e));
        }

    }

    @Override
    public void pauseService() {
        zipLogger.e("downService", "暂停服务 ");
        // Unlike stopService, nothing is released and the stopped and running flags stay as they
        // are, so addTask still accepts work afterwards.
        stopTasks();
    }

    @Override
    public CoreDownloader getCoreDownloader() {
        return CoreDownloader.getInstance();
    }

    @Override
    public IdleThreadManager getIdleThreadManager() {
        if (null == idleThreadPool) idleThreadPool = new IdleThreadManager();
        return idleThreadPool;
    }


    /**
     * 添加任务包括一个归档，及若干作业，添加如已彻底结束会打印日志，并且不会再添加
     *
     * @param task 任务结构
     */
    public void addTask(@NonNull LessonTask task) {
        // The lesson is recorded before the stopped check, so even a refused lesson becomes
        // currentLesson.
        this.currentLesson = task;
        List<OffLineTaskInfo> taskInfos = task.taskInfos;
        if (stopped) {
            zipLogger.e("downService", "服务已经结束，不再接受新的任务");
            return;
        }
        zipLogger.e("downService", "添加任务 size [ " + taskInfos.size() + " ] taskInfo [ " + taskInfos + " ]");
        initTaskManager();//初始化任务回调器
        taskManager.addTasks(taskInfos);
        // Without an idle thread nothing is dispatched here; the tasks stay queued in taskManager.
        if (idleThreadPool.hasIdleThread()) {
            zipLogger.e("downService", "添加任务 ,有空闲线程，直接添加");
            idleThreadPool.dispatch(taskManager);//有空闲线程直接添加
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 设置下载监听器，服务已彻底结束时不再接受注册
     * @param listener 下载监听器
     */
    public void addListener(ZipTaskListener listener) {

        if (stopped) {
            zipLogger.e("downService", "服务已经结束，不再接受注册监听");
            return;
        }
        // The notifier is created once and put first in the dispatcher; later calls only swap the
        // listener it forwards to, so one notifier sits in the list until releaseResources nulls
        // it.
        if (taskCallback == null) {
            taskCallback = new DownloadTaskNotifier(listener);
            initDispatcher();//初始化调度器
            dispatcher.addListenerFirst(taskCallback);//将回调器加入调度器,位于第一个
        }
        taskCallback.setListener(listener);//设置真正的下载监听器
    }

    /**
     * 开启服务初始化资源
     */
    public void startService() {
        zipLogger.e("downService", "开启服务 ");
        // Clearing stopped here reopens a service that stopService had closed.
        stopped = false;
        running = true;
        initTaskManager();
        // The idle pool must exist before the dispatch below, which hands the task pool to it.
        initIdleThreadPool();
        zipLogger.e("downService", "\n------------------ 开启服务，线程数量 [ " + CoreDownloader.getInstance().getThreadCount() + " ] 空闲线程 [ " + idleThreadPool.getIdleCount() + " ] ------------------ ");
        idleThreadPool.dispatch(taskManager);
    }


    /**
     * 彻底停止服务并释放资源
     */
    @Override
    public void stopService() {
        zipLogger.e("downService", "彻底停止服务 ");
        releaseResources();//先释放资源
    }
}
