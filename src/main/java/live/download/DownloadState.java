/*
 * Names each screen DownloadViewManager.switchView can build, one view class per value.
 */
package live.download;

import com.meituan.robust.ChangeQuickRedirect;

public enum DownloadState {
    DOWN_ERROR,
    UNZIP_ERROR,
    REQUEST_ERROR,
    LOADING,
    CLEANING,
    CLEAN_SUCCESS,
    TRAFFIC_REMAIND;
    public static ChangeQuickRedirect changeQuickRedirect;
}
