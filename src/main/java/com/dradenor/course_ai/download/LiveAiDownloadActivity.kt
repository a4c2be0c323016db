/*
 * Prepares an AI lesson's files before its room opens. Once the intent data arrives, the activity
 * prepares and reads the lesson's download info and builds the presenter, whose success callback
 * starts the room. The base download activity then gets its presenter, data, UI controller, step
 * recorder, exit dialog and permission list from the overrides here. Entering the room runs on the
 * UI thread and finishes this page, so it leaves the back stack once the room starts.
 */
package com.dradenor.course_ai.download

import android.Manifest
import android.content.Context
import android.content.Intent
import app.callback.ResultCallback
import app.download.model.LiveDownloadInfo
import app.download.view.DownloadViewController
import app.live.view.StepListener
import app.live.view.StepUiCallback
import com.baidu.homework.common.net.NetError
import com.baidu.homework.download.LiveDownloadBaseActivity
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.course_ai.room.AiLiveRoomActivity
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog

/**
 * The AI lesson's pre-room page: downloads the lesson's files before class (its room data's
 * source list) while LiveAiDownloadPresenter runs the entry tasks (the lesson's signal file, the
 * Cocos packages), and opens the AI room once both are done.
 */
class LiveAiDownloadActivity : LiveDownloadBaseActivity() {
    private var presenter: LiveAiDownloadPresenter? = null
    private var downloadData: LiveDownloadInfo? = null

    override fun onIntentDataReceived() {
        LiveAiDownloadDataUtil.pretreatment(courseId, lessonId)
        downloadData = LiveAiDownloadDataUtil.getLiveDownloadInfo(courseId, lessonId, false)
        presenter = LiveAiDownloadPresenter(this, courseId, lessonId, object : ResultCallback<Boolean> {
            override fun onResult(t: Boolean) {
                // The callback may come off the main thread, so the room is started through
                // runOnUiThread; the Boolean is never looked at, so any successful result enters
                // the room.
                runOnUiThread { enterRoom() }
            }

            override fun onError(error: String?, netError: NetError?) {
            }
        })
    }

    private fun enterRoom() {
        // Guards against a result that arrives after the page began finishing, which would
        // otherwise open the room from a page that is closing.
        if (isFinishing) {
            return
        }
        startActivity(AiLiveRoomActivity.createIntent(this, courseId, lessonId, null))
        finish()
    }

    override fun getExitDialog(): LiveRoomDialog = LiveRoomDialog()

    override fun getDownloadPresenter(): LiveDownloadBasePresenter? = presenter

    override fun getDownloadUiManger(): StepUiCallback = DownloadViewController(this, courseId, lessonId)

    override fun getNeedCheckPermission(): Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    override fun getDownloadStepRecordImpl(): StepListener = LiveAiDownloadStepRecordImpl(courseId, lessonId)

    override fun getDownloadData(): LiveDownloadInfo? = downloadData

    companion object {
        @JvmStatic
        fun createIntent(context: Context, courseId: Long, lessonId: Long): Intent =
            Intent(context, LiveAiDownloadActivity::class.java)
                .putExtra("courseId", courseId)
                .putExtra("lessonId", lessonId)
    }
}
