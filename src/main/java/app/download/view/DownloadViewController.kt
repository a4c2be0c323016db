/*
 * Drives the download screen through StepUiCallback. attachView and onStateChanged store the
 * container and the hint listener. onReady shows a loading view, and onError replaces it with a
 * blocked view that carries the mapped error code. Speed and progress updates reach only the
 * loading view.
 */
package app.download.view

import android.view.ViewGroup
import app.download.error.DownloadCode
import app.download.error.DownloadErrorMapper
import app.download.loading.LoadingDownloadView
import app.download.model2.TaskInfo
import app.live.view.LayoutProvider
import app.live.view.StepUiCallback
import com.baidu.homework.livecommon.base.LiveBaseActivity
import live.download.blocked.DownloadBlockedView
import live.download.blocked.DownloadHintListener
import live.download.blocked.DownloadRetryTracker

internal class DownloadViewController(
    private val activity: LiveBaseActivity,
    private val roomId: Long,
    private val lessonId: Long
) : StepUiCallback {

    /**
     * Retry tracking restarts with each new controller.
     */
    init { DownloadRetryTracker.reset() }

    private var currentView: LayoutProvider? = null
    private var container: ViewGroup? = null
    private var model: DownloadHintListener? = null

    override fun onReady() {
        // The view is built with whatever container attachView stored before this call, so
        // attachView must come first.
        val view = LoadingDownloadView(activity, container)
        view.attachContent()
        currentView = view
    }


    override fun onError(code: DownloadCode, taskInfo: TaskInfo?, e: Exception?) {
        val view = DownloadBlockedView(
            activity, container, model, taskInfo,
            DownloadErrorMapper.getErrorCode(code, taskInfo, e)
        )
        view.attachContent()
        currentView = view
    }

    override fun onStateChanged(listener: DownloadHintListener?) {
        this.model = listener
    }

    override fun attachView(group: ViewGroup?) {
        this.container = group
    }

    override fun onDownloadInfo(speed: Long, speedText: String?) {
        (currentView as? LoadingDownloadView)?.updateSpeed(speed, speedText)
    }

    /**
     * After onError the current view is the blocked view, so this cast fails and the progress is
     * dropped.
     */
    override fun onProgressPercent(percent: Int) {
        (currentView as? LoadingDownloadView)?.updateProgress(percent)
    }

    override fun release() {

    }
}
