package com.baidu.homework.download.zip.control.task;

import java.util.ArrayList;
import java.util.List;

import app.download.notify.TaskListenerList;

/**
 * The task pool of the offline download service: the queued file tasks, the next one to run,
 * the lesson's progress, and the end of the lesson (every file complete).
 */
public class TaskCallback {
    private final TaskQueue queue;
    private final List<OffLineTaskInfo> all = new ArrayList<>();
    private TaskListenerList listenerList;
    private boolean finishedReported;

    public TaskCallback() {
        queue = new TaskQueue(null);
    }

    public synchronized void setListenerList(TaskListenerList listenerList) {
        this.listenerList = listenerList;
        queue.setLogger(listenerList);
        queue.notifyTasks();
    }

    public synchronized TaskListenerList getListenerList() {
        return listenerList;
    }

    /** Queues the files (a file already queued is kept once) and tells the listeners. */
    public synchronized void addTasks(List<OffLineTaskInfo> infos) {
        if (infos == null) {
            return;
        }
        finishedReported = false;
        List<TaskWrapper> added = new ArrayList<>();
        for (OffLineTaskInfo info : infos) {
            TaskWrapper wrapper = new TaskWrapper(info, this, listenerList);
            if (queue.addTask(wrapper)) {
                all.add(info);
                added.add(wrapper);
            }
        }
        if (listenerList != null) {
            for (TaskWrapper w : added) {
                listenerList.dispatchQueued(w);
            }
        }
    }

    /** The next file to fetch, marked as running; null when none waits. */
    public synchronized TaskWrapper takeNextTask() {
        TaskWrapper next = queue.takeNextTask();
        if (next != null) {
            next.getTaskInfo().setStatus(TaskStatus.WAITING);
            queue.setTaskStatus(next, TaskStatus.DOWNING);
        }
        return next;
    }

    /** Average progress of the lesson's files, 0 to 100. */
    public synchronized int getLessonProgress() {
        if (all.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (OffLineTaskInfo info : all) {
            sum += info.getProgress();
        }
        return sum / all.size();
    }

    public synchronized int countCompleted() {
        return queue.countCompleted();
    }

    /** After a run ends: once every file is complete, the listeners hear it (once). */
    synchronized void onTaskEnd(TaskWrapper wrapper) {
        if (finishedReported || all.isEmpty()) {
            return;
        }
        for (OffLineTaskInfo info : all) {
            if (info.getStatus() != TaskStatus.COMPLETE) {
                return;
            }
        }
        finishedReported = true;
        if (listenerList != null) {
            listenerList.dispatchResume();
        }
    }

    /** Stops every queued and running file; they stay queued, paused. */
    public synchronized void stopAll() {
        for (OffLineTaskInfo info : all) {
            if (info.getStatus() == TaskStatus.DOWNING || info.getStatus() == TaskStatus.WAITING) {
                info.setStatus(TaskStatus.PAUSE);
            }
        }
    }

    public synchronized void release() {
        queue.release();
        all.clear();
    }
}
