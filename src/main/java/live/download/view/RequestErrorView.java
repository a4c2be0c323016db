/*
 * Error screen for a failed room request; because its state is REQUEST_ERROR, the shared button
 * closes the activity instead of calling onRetry.
 */
package live.download.view;

import android.app.Activity;

import live.download.DownloadState;
import live.download.DownloadViewManager;

public class RequestErrorView extends ErrorStateView {

    public RequestErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

    /**
     * 错误提示
     * 回放
     * 普通直播
     */
    @Override
    public String getErrorMessage() {
        // Evaluated inside the superclass constructor, so the text follows isPlayback as it stands
        // at that moment.
        if (isPlayback) {
            return "进入回放失败，请关闭页面后重试";
        } else {
            return "进入直播间失败，请关闭页面后重试";
        }
    }

    @Override
    public void onRetry() {
        callback.startDownload();
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.REQUEST_ERROR;
    }
}
