/*
 * Declares the callbacks a download task reports through: queueing, start, progress, pause, error,
 * retry, cancel, removal, CDN switches and resume.
 */
package app.download.notify;

import com.baidu.homework.download.zip.control.task.TaskWrapper;

/**
 * 下载过程中任务状态回调接口
 */
public interface TaskListener {
    void onQueued(TaskWrapper task);

    void onCdnSwitch(String oldCdn, String newCdn);

    void onResume();

    /**
     * DownloadTaskNotifier treats downloadlen as the total downloaded so far.
     */
    void onProgress(TaskWrapper task, long downloadlen, int curSpeed);

    void onStart(TaskWrapper task);

    void onPause(TaskWrapper task);

    void onError(TaskWrapper task, Exception e);

    void onRetry(TaskWrapper task, Exception e);

    void onCancel(TaskWrapper task);

    void onRemove(TaskWrapper taskWrapper);
}
