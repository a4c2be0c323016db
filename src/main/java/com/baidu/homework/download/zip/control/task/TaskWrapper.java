/*
 * run marks the task DOWNING, tells the listeners it started, and then lets the exception type
 * decide the outcome. A normal return means COMPLETE, a cancel means PAUSE, and an unzip error or
 * any other error goes through failed. failed either ends the task with a fail status or moves it
 * to its next address and sets it back to NORMAL for a retry. The listener list is read again from
 * the pool on each lookup, so a list set on the pool after this task was queued still hears the
 * run. The pool's onTaskEnd runs after every outcome.
 */
package com.baidu.homework.download.zip.control.task;

import app.download.callback.ZipLoggers;
import app.download.core.CoreDownloader;
import app.download.notify.TaskListenerList;

/**
 * One run of one offline file task on a download thread: fetches it through CoreDownloader and
 * tells the listeners (start, progress, retry on the next CDN copy, error); the task pool is told
 * when it ends.
 */
public class TaskWrapper implements Runnable {
    private final OffLineTaskInfo taskInfo;
    private final TaskCallback callback;
    /**
     * Not final because notifyTask swaps in the pool's current list.
     */
    private TaskListenerList listeners;

    public TaskWrapper(OffLineTaskInfo taskInfo, TaskCallback callback, TaskListenerList listeners) {
        this.taskInfo = taskInfo;
        this.callback = callback;
        this.listeners = listeners;
    }

    public OffLineTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /** Picks up the pool's current listener list. */
    public void notifyTask() {
        // When the pool has no list, the list given at construction is kept rather than cleared.
        if (callback != null && callback.getListenerList() != null) {
            listeners = callback.getListenerList();
        }
    }

    private TaskListenerList listeners() {
        notifyTask();
        return listeners;
    }

    @Override
    public void run() {
        // This one list serves the start, completion, pause and failure events of the whole run,
        // while the progress callback looks the list up again on each chunk.
        TaskListenerList l = listeners();
        taskInfo.setStatus(TaskStatus.DOWNING);
        if (l != null) {
            l.dispatchStart(this);
        }
        try {
            // Each progress report sends the downloader's total bytes and the pool's average over
            // all the lesson's files, not this chunk's byte count.
            CoreDownloader.getInstance().download(taskInfo, readBytes -> {
                TaskListenerList now = listeners();
                if (now != null) {
                    now.dispatchProgress(this, CoreDownloader.getInstance().getTotalBytes(), callback.getLessonProgress());
                }
            });
            // Reached only when download returns without throwing; the final progress report then
            // comes after the status is already COMPLETE.
            taskInfo.setStatus(TaskStatus.COMPLETE);
            if (l != null) {
                l.dispatchProgress(this, CoreDownloader.getInstance().getTotalBytes(), callback.getLessonProgress());
            }
        } catch (CoreDownloader.CancelledException e) {
            taskInfo.setStatus(TaskStatus.PAUSE);
            if (l != null) {
                l.dispatchPause(this);
            }
        } catch (CoreDownloader.UnzipException e) {
            // Unzip errors and download errors are counted separately and checked against their
            // own limits. A cancel or an unzip error is caught before the general catch, so it
            // never counts as a download error.
            taskInfo.incrementUnzipErrorTimes();
            failed(l, e, taskInfo.isUnzipErrorTask(), TaskStatus.UNZIP_FAIL);
        } catch (Exception e) {
            taskInfo.incrementDownErrorTimes();
            failed(l, e, taskInfo.isDownErrorTask(), TaskStatus.DOWN_FAIL);
        } finally {
            // In finally, so the pool rechecks whether the lesson is finished after success, pause
            // and failure alike.
            if (callback != null) {
                callback.onTaskEnd(this);
            }
        }
    }

    /**
     * The caller increments the error count before computing exhausted, so the limit check
     * includes this failure.
     */
    private void failed(TaskListenerList l, Exception e, boolean exhausted, TaskStatus failStatus) {
        ZipLoggers.zipLogger.e("TaskWrapper", "task fail [ " + taskInfo + " ] " + e);
        if (exhausted) {
            taskInfo.setStatus(failStatus);
            if (l != null) {
                l.dispatchError(this, e);
            }
            return;
        }
        // The old address is read before the move, so the CDN switch event can carry both the old
        // and the new address.
        String oldUrl = taskInfo.getCurrentUrl();
        // The switch event fires only when moveToNextUrl reports a move; otherwise the retry still
        // goes ahead on the same address.
        if (taskInfo.moveToNextUrl() && l != null) {
            l.dispatchCdnSwitch(oldUrl, taskInfo.getCurrentUrl());
        }
        // back in the queue for another attempt
        taskInfo.setStatus(TaskStatus.NORMAL);
        if (l != null) {
            // A listener such as TaskRunner reacts to this by sending idle threads to the pool,
            // which can take this task again.
            l.dispatchRetry(this, e);
        }
    }
}
