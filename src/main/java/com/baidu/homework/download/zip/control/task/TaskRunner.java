package com.baidu.homework.download.zip.control.task;

import app.download.callback.ZipDownService;
import app.download.notify.TaskListenerAdapter;

/**
 * Keeps the download threads busy: when a file is put back for a retry, idle threads take it.
 */
public class TaskRunner extends TaskListenerAdapter {
    private final TaskCallback taskManager;
    private final ZipDownService service;
    private volatile boolean stopped;

    public TaskRunner(TaskCallback taskManager, ZipDownService service) {
        this.taskManager = taskManager;
        this.service = service;
    }

    @Override
    public void onRetry(TaskWrapper task, Exception e) {
        if (!stopped) {
            service.getIdleThreadManager().dispatch(taskManager);
        }
    }

    public void stop() {
        stopped = true;
    }
}
