/*
 * Runs the offline archive downloads of one lesson under the DownloadDispatcher contract. start
 * takes the lesson from the DownloadTask and finishes at once when it is missing or empty.
 * Otherwise startDownload counts archives already on disk and creates and starts a
 * ZipDownServiceImpl. It wraps the caller's ProviderFactory in a ZipTaskListener that also updates
 * the lesson's status, then either reports completion or queues the tasks. stop and cancel end the
 * service through stopService.
 */
package app.download.callback;

import android.text.TextUtils;

import app.download.core.CoreDownloader;
import app.download.listener.DownloadCallback;
import app.download.task.DownloadTask;
import logging.Logger;
import com.baidu.homework.download.DownloadDispatcher;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.control.task.TaskStatus;
import com.baidu.homework.download.zip.offline.LessonTask;

import java.io.File;

/**
 * 压缩包多任务下载器，
 */
public class ZipDownloader implements DownloadDispatcher {

    public static final Logger log = new Logger("ZipDowner", true);

    /**
     * totalCount is set in start from the task list size; finishedCount is rewritten by each
     * countFinishedTasks scan.
     */
    int totalCount;//全部任务数量
    int finishedCount;//完成任务数量

    private ProviderFactory callback;//全局唯一下载回调合集
    private LessonTask lessonTask;//当前归档请求结构对象
    long lessonId;//通用任务ID
    long courseId;//课程id
    long liveRoomId;//直播间课程id
    private DownloadTask taskSource;//任务来源
    private ZipDownServiceImpl downService;//下载服务

    private void startDownload() {
        countFinishedTasks();//计算已经完成的任务数量
        if (null == downService) {
            // The shared downloader is configured only the first time this instance starts, before
            // the service exists; the cache duration 24*60*60*1000L is 86,400,000 ms, one day.
            CoreDownloader.getInstance()
                    .setThreadCount(3)
                    .setRetryCount(3)
                    .setPriority(1)
                    .setBatchSize(3)
                    .setCacheDuration(24 * 60 * 60 * 1000L)
                    .setCdnEnabled(false)
                    .setResumeEnabled(false)
                    .setShowNotification(true);
            downService = new ZipDownServiceImpl();
        }
        downService.startService();//当前依赖于下载服务实例化，所以必须在此处添加，否则为空
        // Each start installs a new listener; if the service's notifier survives from an earlier
        // start, it simply forwards to this one instead.
        downService.addListener(new ZipTaskListener() {
            @Override
            public void onTaskProgress(OffLineTaskInfo task, int progress) {
                // Status codes set by this listener: 1 on progress, 6 on failure or error, 3 on
                // stop, 4 when all tasks finish; each event is then passed on to callback when it
                // is set.
                lessonTask.setStatus(1);
                lessonTask.setProgress(progress);
                if (null != callback)
                    callback.onTaskProgress(task, progress);
            }

            @Override
            public void onTaskStart(OffLineTaskInfo task) {
                if (null != callback)
                    callback.onTaskStart(task);
            }

            @Override
            public void onTaskPause(OffLineTaskInfo task) {
                if (null != callback)
                    callback.onTaskPause(task);
            }

            @Override
            public void onTaskCancel(OffLineTaskInfo task) {
                if (null != callback)
                    callback.onTaskCancel(task);
            }

            @Override
            public void onTaskComplete(OffLineTaskInfo task) {
                if (null != callback)
                    callback.onTaskComplete(task);
            }

            @Override
            public void onTaskFailed(OffLineTaskInfo task, Exception error) {
                lessonTask.setStatus(6);
                if (null != callback)
                    callback.onTaskFailed(task, error);
            }

            @Override
            public void onTaskWaiting(OffLineTaskInfo task) {
                if (null != callback)
                    callback.onTaskWaiting(task);
            }

            @Override
            public void onDownSpeed(long speed, String speedStr) {
                if (null != callback)
                    callback.onDownSpeed(speed, speedStr);
            }

            @Override
            public void onTaskStop() {

                lessonTask.setStatus(3);
                if (null != callback)
                    callback.onTaskStop();
            }

            @Override
            public void onTaskError(OffLineTaskInfo task, Exception error) {
                lessonTask.setStatus(6);
                if (null != callback)
                    callback.onTaskError(task, error);
            }

            @Override
            public void onAllTasksFinished() {
                lessonTask.setStatus(4);
                if (null != callback)
                    callback.onAllTasksFinished();
            }

            @Override
            public void onCdnSwitch(String oldhost, String newhost) {
                if (null != callback)
                    callback.onCdnSwitch(oldhost, newhost);
            }
        });
        // isCompleted scans the files again; when every archive already exists, the just-started
        // service is stopped and completion is reported without queuing anything.
        if (isCompleted()) {
            downService.stopService();
            lessonTask.setStatus(4);
            if (null != callback)
                callback.onAllTasksFinished();
            return;
        }

        downService.addTask(lessonTask);
        // Status 1 is set after queuing, whether or not an idle thread took the tasks at once.
        lessonTask.setStatus(1);

    }

    /**
     * An archive counts as finished only by the existence of its download path. Each task's status
     * is reset to COMPLETE or NORMAL, so statuses from a previous run are overwritten. A null or
     * empty lesson gives 0.
     */
    private void countFinishedTasks() {
        int temp = 0;
        if (null != lessonTask && !lessonTask.isEmpty()) {
            for (OffLineTaskInfo taskInfo : lessonTask.taskInfos) {
                File file = new File(taskInfo.getDownPath());
                if (file.exists()) {
                    taskInfo.setStatus(TaskStatus.COMPLETE);
                    temp++;
                } else {
                    taskInfo.setStatus(TaskStatus.NORMAL);
                }
            }
        }
        finishedCount = temp;
    }


    /**
     * 获取当前下载任务
     *
     * @return 当前下载任务
     */
    @Override
    public DownloadTask getTask() {
        return taskSource;
    }

    /**
     * 终止当前任务下载，传参与当前任务ID比对
     *
     * @param taskId 任务ID
     */
    @Override
    public void cancel(String taskId) {
        // The lesson id is compared as text, e.g. lessonId 42 matches only "42". With no lesson
        // and a null taskId both sides are null and match, and stop then does nothing if no
        // service exists yet.
        String currentTaskId = lessonTask == null ? null : lessonTask.lessonId + "";
        if (TextUtils.equals(taskId, currentTaskId)) {
            stop();
        } else {
            log.e("stopDownload", "暂停下载任务[ " + taskId + " ]失败，当前任务[ " + currentTaskId + " ]");
        }
    }

    /**
     * 开始下载
     *
     * @param callback 1.传参校验
     *                 2.当前任务初始化和进度判断
     *                 3.未完成，则进入下载
     */
    @Override
    public void start(DownloadTask DownloadTask, DownloadCallback callback) {
        this.taskSource = DownloadTask;
        // A non-null callback that is not a ProviderFactory throws ClassCastException here.
        this.callback = (ProviderFactory) callback;
        if (null != DownloadTask)
            this.lessonTask = DownloadTask.lessonTask;
        if (null != lessonTask) {
            lessonId = lessonTask.lessonId;
            courseId = lessonTask.courseId;
            liveRoomId = lessonTask.liveRoomId;
        }
        // A missing or empty lesson reports completion at once and leaves totalCount and the
        // service untouched.
        if (null == lessonTask || lessonTask.isEmpty()) {
            if (null != this.callback) this.callback.onAllTasksFinished();
            return;
        }
        totalCount = lessonTask.taskInfos.size();
        startDownload();
    }

    /**
     * 停止下载
     */
    @Override
    public void stop() {
        // downService exists only after start has reached startDownload; before that there is
        // nothing to stop.
        if (null != downService)
            downService.stopService();
    }

    /**
     * 是否完成作业任务所有下载
     *
     * @return 是否完成
     */
    public boolean isCompleted() {
        countFinishedTasks();
        // Example: 3 of 5 archives present gives 3 >= 5, false; before start totalCount is 0 and
        // the scan finds 0, so this returns true.
        return finishedCount >= totalCount;
    }

    /**
     * 下载是否运行中
     *
     * @return 是否运行中
     */
    @Override
    public boolean isRunning() {
        // This requires that downService already exists.
        return downService.isRunning();
    }
}
