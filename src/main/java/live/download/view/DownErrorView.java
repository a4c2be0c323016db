/*
 * Download-failure screen whose retry button asks the manager to show the loading view again.
 */
package live.download.view;

import android.app.Activity;

import live.download.DownloadState;
import live.download.DownloadViewManager;

/**
 *
 * 文件下载失败视图
 */
public class DownErrorView extends ErrorStateView {

    public DownErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

    @Override
    public String getErrorMessage() {
        // Called during construction, so the manager's download path must already be available
        // when this view is created.
        return "下载失败，请检查网络后重试" + callback.getDownloadPath();
    }

    @Override
    public void onRetry() {
        callback.showLoadingView(true);
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.DOWN_ERROR;
    }
}
