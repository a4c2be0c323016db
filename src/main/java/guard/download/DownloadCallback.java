/*
 * Listener for download events per task id: progress carries a progress value, a status and parsed
 * info; complete carries the final code and info.
 */
package guard.download;

import com.syronix.guarddownloader.GuardDownloadCallBackInfo;

public interface DownloadCallback {

    /**
     * 下载进度回调
     */
    void progress(String taskId, float progress, long statue, GuardDownloadCallBackInfo backInfo);


    /**
     * 下载完成回调
     */
    void complete(String taskId, int status, GuardDownloadCallBackInfo backInfo);
}
