package downloadcallback;

import app.download.model2.TaskInfo;

/**
 * Listener of a courseware download run by app.download.service.DownloadService. Every event has
 * an empty body, so a listener overrides only what it needs. Events arrive on the main thread.
 */
public class DownloadCallback2 {

    /** A task starts downloading. */
    public void onDownStart(TaskInfo taskInfo) {
    }

    /** Overall progress of the whole list, 0 to 100. */
    public void onDownProgress(TaskInfo taskInfo, int progress) {
    }

    /** Bytes per second over the last second, and the same as text. */
    public void onDownSpeed(long downSpeed, String speedTxt) {
    }

    /** A task's file is downloaded, checked and (if asked) unzipped. */
    public void onDownSuccess(TaskInfo taskInfo) {
    }

    /** A task failed after all its retries. */
    public void onDownError(TaskInfo taskInfo, Exception e) {
    }

    /** A task moved from one CDN host to the next one of its url list. */
    public void onCdnSwitch(String oldCdn, String newCdn) {
    }

    public void unZipStart(TaskInfo taskInfo) {
    }

    public void unZipSuccess(TaskInfo taskInfo) {
    }

    public void unZipFail(TaskInfo taskInfo, Exception e) {
    }

    /** A task was cancelled by stopping the service while it ran. */
    public void onDownCancel(TaskInfo taskInfo) {
    }

    /** Every task has stopped running, each with success or error. */
    public void onDownComplete() {
    }

    /** Every task succeeded; isNoData is true when the list had nothing to download. */
    public void onComplete(Boolean isNoData) {
    }
}
