package app.download.listener;

/**
 * The caller's side of a dispatcher's download: told when every file of the task is done.
 */
public interface DownloadCallback {
    void onAllTasksFinished();
}
