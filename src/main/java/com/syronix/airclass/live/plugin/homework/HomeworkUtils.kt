/*
 * Fetches a lesson's homework status and, when the response allows it, stores the PC jump URL and
 * signals the caller; it then shows ClassFinishHomeworkDialog with that URL. Until
 * requestHomeworkStatus has succeeded with a usable URL, showFinishDialog passes null to the
 * dialog. Both network callbacks ignore results once the activity is finishing. paperStatus and
 * pcJumpUrl are written by the success callback and read by isPaperDone and showFinishDialog.
 */
package com.syronix.airclass.live.plugin.homework

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.HomeworkStatus
import com.baidu.homework.livecommon.base.LiveBaseDialog
import logging.Logger
import adrequest.AdRequester
import stat.ErrorCode2
import stat.EventReporter
import stat.PlaybackEvent

class HomeworkUtils(
    private var activity: Activity?,
    private val lessonId: Long,
    private val courseId: Long,
    private val isPlayback: Boolean
) {
    private val logTag = "HomeworkUtils"
    private val logger = Logger(logTag, true)
    //试卷状态
    private var paperStatus = -1
    private var pcJumpUrl: String? = null
    private var isJumping: Boolean = false

    /**
     * Tags each event with whether_playback set to 1 or 0 from isPlayback, plus the lesson and
     * course ids.
     */
    private fun addLogParams(event: ErrorCode2) {
        EventReporter.report(
            event,
            "whether_playback", if (isPlayback) "1" else "0",
            "lessonID", lessonId.toString(), "courseID", courseId.toString()
        )
    }


    /**
     * 展示下课页面弹窗，支持fragment
     */
    fun showFinishDialog() {
        isJumping = false
        activity?.apply {
            // The dialog needs a support fragment manager, so other hosts show nothing, yet the
            // B1I_950 event below is still reported.
            if (this is FragmentActivity) {
                val dialog = ClassFinishHomeworkDialog()
                dialog.setHomeworkData(pcJumpUrl, lessonId, courseId)
                LiveBaseDialog.showDialog(supportFragmentManager, dialog)
            }
        }
        addLogParams(PlaybackEvent.B1I_950)
    }

    /**
     * 初始化数据
     */
    @JvmOverloads
    fun requestHomeworkStatus(onJump: (() -> Unit)? = null) {
        logger.d(logTag, "initHomeworkStatus")
        AdRequester.request(
            activity, HomeworkStatus.Input.buildInput(lessonId),
            object : Net.SuccessListener<HomeworkStatus>() {
                override fun onResponse(response: HomeworkStatus) {
                    activity?.apply {
                        // A finishing activity discards the response, leaving paperStatus and the
                        // URL unchanged.
                        if (this.isFinishing) {
                            return
                        }
                        paperStatus = response.paperStatus
                        // A jump needs all three: switchStatus exactly "1", paperStatus 0 and a
                        // non-empty pcJumpUrl; only then does onJump run, which in
                        // HomeworkStatusPlugin schedules the dialog.
                        if ("1" == response.switchStatus &&
                            paperStatus == 0
                        ) {
                            if (!TextUtils.isEmpty(response.pcJumpUrl)) {
                                isJumping = true
                                pcJumpUrl = response.pcJumpUrl
                                onJump?.invoke()
                            }
                        }
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError) {
                    activity?.apply {
                        if (this.isFinishing) {
                            return
                        }
                        isJumping = false
                    }
                }
            }
        )
    }

    fun isPaperDone(): Boolean {
        // Checks for 0, the same paper status that permits a jump in requestHomeworkStatus.
        return paperStatus == 0
    }

    fun getActivity(): Activity? {
        return activity
    }
}
