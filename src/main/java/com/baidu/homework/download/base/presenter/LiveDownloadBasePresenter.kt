/*
 * Runs one download session for a lesson. startDownload reports a pre-state and checks every task,
 * then hands the list to DownloadManager2 and registers a callback that forwards each event to
 * notifyDownloadStatus, a hook for subclasses. Progress, speed and errors go to the optional
 * StepUiCallback, and step start, next and end go to the StepListener taken from a
 * LiveDownloadBaseActivity. An empty list or the final onComplete ends in onAllDownloadComplete.
 * Errors, unzip failures and cancels end in downloadingErrorEnd. Both paths stop the download
 * service. Call setDownloadUiManager before startDownload, or earlier events find uiManager null.
 */
package com.baidu.homework.download.base.presenter

import com.baidu.homework.download.LiveDownloadBaseActivity
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter
import com.syronix.airclass.resourcedown.core.download.ExpiredFileCleaner
import app.download.DownloadManager2
import downloadcallback.DownloadCallback2
import app.download.error.DownloadCode
import downloaderror.DownloadStatus
import app.download.model.LiveDownloadInfo as DownloadInfo
import app.download.model2.TaskInfo
import livelog.LiveLogDownload
import app.live.view.StepId
import app.live.view.StepListener
import app.live.view.StepUiCallback

abstract class LiveDownloadBasePresenter(
    activity: LiveBaseActivity,
    val courseId: Long,
    val lessonId: Long
) : BaseLifecyclePresenter(activity) {
    /**
     * Set through setDownloadUiManager; while null, every UI call is skipped by the safe calls.
     */
    var uiManager: StepUiCallback? = null
    private val activity: LiveBaseActivity = activity
    /**
     * Stays null unless the activity is a LiveDownloadBaseActivity, and then no step is recorded.
     */
    var stepRecord: StepListener? = null

    init {
        // The scan starts with each new presenter, before any download.
        ExpiredFileCleaner.getInstance().startScan()
        stepRecord = if(activity is LiveDownloadBaseActivity) activity.stepRecord else null
    }

    fun setDownloadUiManager(uiManager: StepUiCallback?) {
        this.uiManager = uiManager
    }

    /**
     * Final and empty, so subclasses cannot add setup here; put it in the constructor or in
     * startDownload.
     */
    final override fun init() {

    }

    /**
     * Releases only the UI callback; it neither stops the download nor unregisters the callback.
     */
    override fun release() {
        uiManager?.release()
    }

    /**
     * isDownComplete true skips only the step start; the flow still runs, so an empty list still
     * shows 100 percent and advances the step.
     */
    fun startDownload(downloadInfo: DownloadInfo, isDownComplete: Boolean) {
        notifyDownloadStatus(DownloadStatus.OnDownPre)
        LiveLogDownload.Logger.debug("下载信息:" + downloadInfo)
        uiManager?.onReady()
        if (!isDownComplete) {
            stepRecord?.doStepStart(StepId.STEP_ID_DOWNLOADING)
        }
        // With an empty list, completion is reported with isNoData true and DownloadManager2 is
        // never called.
        if (downloadInfo.downLoadList.isEmpty()) {
            onAllDownloadComplete(true)
            return
        }
        // An invalid task has already ended the step and shown an error, so nothing starts and no
        // callback is registered.
        if (checkDownloadBlockFactor(downloadInfo)) return
        DownloadManager2.startDownload(downloadInfo, false)
        DownloadManager2.registerCallback(object : DownloadCallback2() {
            override fun onDownProgress(taskInfo: TaskInfo, progress: Int) {
                super.onDownProgress(taskInfo, progress)
                notifyDownloadStatus(DownloadStatus.OnDownProgress, taskInfo)
                // The bar stops at 95 so that only onAllDownloadComplete shows 100; a progress of
                // 98 updates the status but leaves the bar at its last value.
                if (progress <= 95) uiManager?.onProgressPercent(progress)
            }

            override fun onDownSuccess(taskInfo: TaskInfo) {
                super.onDownSuccess(taskInfo)
                notifyDownloadStatus(DownloadStatus.OnDownSuccess, taskInfo)
            }

            override fun onDownError(taskInfo: TaskInfo, e: Exception) {
                super.onDownError(taskInfo, e)
                notifyDownloadStatus(DownloadStatus.OnDownError, taskInfo)
                // A single task error ends the whole step and stops the service, so the remaining
                // tasks are abandoned.
                downloadingErrorEnd(DownloadCode.BLOCK_700, taskInfo, e)
            }

            override fun onCdnSwitch(oldCdn: String?, newCdn: String?) {
                super.onCdnSwitch(oldCdn, newCdn)
                notifyDownloadStatus(DownloadStatus.OnCdnSwitch)
            }

            override fun onDownStart(taskInfo: TaskInfo) {
                super.onDownStart(taskInfo)
                notifyDownloadStatus(DownloadStatus.OnDownStart, taskInfo)    }

            override fun unZipStart(taskInfo: TaskInfo) {
                super.unZipStart(taskInfo)
                notifyDownloadStatus(DownloadStatus.UnzipStart, taskInfo)
            }

            override fun unZipSuccess(taskInfo: TaskInfo) {
                super.unZipSuccess(taskInfo)
                notifyDownloadStatus(DownloadStatus.UnzipSuccess, taskInfo)
            }

            override fun unZipFail(taskInfo: TaskInfo, e: Exception?) {
                super.unZipFail(taskInfo, e)
                notifyDownloadStatus(DownloadStatus.UnzipFail, taskInfo)
                // BLOCK_600 marks unzip failures, apart from download errors (BLOCK_700) and
                // cancels (BLOCK_701).
                downloadingErrorEnd(DownloadCode.BLOCK_600, taskInfo, e)
            }

            override fun onDownComplete() {
                super.onDownComplete()
                notifyDownloadStatus(DownloadStatus.OnDownComplete)
            }

            override fun onDownCancel(taskInfo: TaskInfo?) {
                super.onDownCancel(taskInfo)
                notifyDownloadStatus(DownloadStatus.OnDownCancel, taskInfo)
                // Cancel gives no exception, so one is built that carries the task text for the
                // error report.
                downloadingErrorEnd(DownloadCode.BLOCK_701, taskInfo, Exception("下载取消 taskInfo:" + taskInfo))
            }

            override fun onDownSpeed(downSpeed: Long, speedTxt: String) {
                super.onDownSpeed(downSpeed, speedTxt)
                notifyDownloadStatus(DownloadStatus.OnDownSpeed)
                uiManager?.onDownloadInfo(downSpeed, speedTxt)
            }

            override fun onComplete(isNoData: Boolean?) {
                super.onComplete(isNoData)
                // The manager's isNoData is not passed on; false is used because tasks did run
                // here.
                onAllDownloadComplete(false)
            }
        })
    }

    /**
     * No-op hook; taskInfo is null for events that span the session, such as speed, CDN switch and
     * completion.
     */
    open fun notifyDownloadStatus(downloadStatus: DownloadStatus, taskInfo: TaskInfo? = null) {
    }

    fun stopDownload() {
        DownloadManager2.stopDownloadService()
    }

    // Reports the first task without a usable url or md5 and returns true; false when all tasks are valid.
    private fun checkDownloadBlockFactor(downloadInfo: DownloadInfo): Boolean {
        for (taskInfo in downloadInfo.downLoadList) {
            if (taskInfo.getUrl().isNullOrBlank()) {
                stepRecord?.doStepEnd(StepId.STEP_ID_DOWNLOADING,
                                      DownloadCode.BLOCK_300.abnormalName)
                uiManager?.onError(DownloadCode.BLOCK_300, taskInfo)
                return true
            }
            if (!taskInfo.getUrl().startsWith("http")) {
                stepRecord?.doStepEnd(StepId.STEP_ID_DOWNLOADING,
                                      DownloadCode.BLOCK_301.abnormalName)
                uiManager?.onError(DownloadCode.BLOCK_301, taskInfo)
                return true
            }
            if (taskInfo.getMd5().isNullOrBlank()) {
                stepRecord?.doStepEnd(StepId.STEP_ID_DOWNLOADING,
                                      DownloadCode.BLOCK_400.abnormalName)
                uiManager?.onError(DownloadCode.BLOCK_400, taskInfo)
                return true
            }
        }
        return false
    }

    /**
     * The UI gets 100 percent before the step advances, and the service is stopped last.
     */
    private fun onAllDownloadComplete(isNoData: Boolean) {
        LiveLogDownload.Logger.info("onComplete isNoData:$isNoData")
        uiManager?.onProgressPercent(100)
        stepRecord?.doStepNext(StepId.STEP_ID_DOWNLOADING)
        notifyDownloadStatus(DownloadStatus.OnComplete)
        stopDownload()
    }

    private fun downloadingErrorEnd(code: DownloadCode, taskInfo: TaskInfo?, e: Exception?) {
        uiManager?.onError(code, taskInfo, e)
        stepRecord?.doStepEnd(StepId.STEP_ID_DOWNLOADING,
                              "exception:" + e + " taskInfo:" + taskInfo)
        stopDownload()
    }
}
