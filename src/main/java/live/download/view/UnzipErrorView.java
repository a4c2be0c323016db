/*
 * Unzip-failure screen with a fixed message whose retry asks the manager to show the loading view
 * again, as DownErrorView does.
 */
package live.download.view;

import android.app.Activity;

import live.download.DownloadState;
import live.download.DownloadViewManager;

public class UnzipErrorView extends ErrorStateView {

    public UnzipErrorView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
    }

    @Override
    public String getErrorMessage() {
        return "解压失败，请重试";
    }

    @Override
    public void onRetry() {
        callback.showLoadingView(true);
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.UNZIP_ERROR;
    }
}
