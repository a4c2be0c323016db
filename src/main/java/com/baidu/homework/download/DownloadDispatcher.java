/*
 * Declares the calls for starting a download task with a callback, checking the current task and
 * running state, and stopping or cancelling by id.
 */
package com.baidu.homework.download;

import app.download.listener.DownloadCallback;
import app.download.task.DownloadTask;

public interface DownloadDispatcher {
    void cancel(String id);

    DownloadTask getTask();

    boolean isRunning();

    void start(DownloadTask task, DownloadCallback callback);

    void stop();
}
