package downloaderror;

/**
 * Each event of a courseware download, as passed to
 * LiveDownloadBasePresenter.notifyDownloadStatus.
 */
public enum DownloadStatus {
    OnDownPre,
    OnDownStart,
    OnDownProgress,
    OnDownSpeed,
    OnDownSuccess,
    OnDownError,
    OnDownCancel,
    OnCdnSwitch,
    UnzipStart,
    UnzipSuccess,
    UnzipFail,
    OnDownComplete,
    OnComplete
}
