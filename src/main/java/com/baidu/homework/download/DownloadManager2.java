/*
 * Declares the operations the download layer offers: registering listeners, adding, pausing,
 * resuming and removing tasks keyed by resource id, listing tasks, and starting a prioritized URL
 * download with a callback.
 */
package com.baidu.homework.download;

import java.util.List;

import downloadtask.DownloadTask;
import downloadlistener.DownloadListener2;

public interface DownloadManager2 {
    void addListener(DownloadListener2 listener);

    void addTask(DownloadTask task);

    boolean hasTask(String resId);

    boolean isDownloading(String resId);

    void pause(String resId);

    void pauseAll();

    void removeTask(String resId);

    void resumeAll();

    void startDownload(String url, int priority, DownloadCallback downloadCallback);

    List<DownloadTask> getDownloadList();
}
