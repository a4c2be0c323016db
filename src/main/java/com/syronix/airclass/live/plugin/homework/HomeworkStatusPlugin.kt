/*
 * Requests homework status once a live lesson reaches 75% of its duration and, if a jump URL comes
 * back, shows the finish dialog after a further delay. On construction it builds a main-looper
 * handler, reads server-configured extra delays in seconds and compares elapsed server time with
 * the lesson length. A TIMER_STATUS message calls HomeworkUtils.requestHomeworkStatus, whose
 * callback posts TIMER_JUMP, which calls showFinishDialog. release drops pending messages.
 */
package com.syronix.airclass.live.plugin.homework

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.model.switchvalue.HomeworkSwitchConfig
import com.baidu.homework.livecommon.baseroom.util.ApiConfig
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchKey
import com.baidu.homework.livecommon.util.ProviderFactory
import com.google.gson.reflect.TypeToken
import com.syronix.airclass.live.plugin.base.BasePluginPresenter
import logging.Logger

class HomeworkStatusPlugin(
    activity: LiveBaseActivity?,
    private val lessonId: Long,
    private val courseId: Long,
    private val startTime: Long,
    private val duration: String?
) : BasePluginPresenter(activity) {

    private val logger: Logger = Logger(LOG_TAG, true)


    /**
     * Built with isPlayback false, so the events it reports mark the lesson as live.
     */
    private val homeworkUtils: HomeworkUtils? = HomeworkUtils(activity, lessonId, courseId, false)

    init {
        initData()
    }


    private var timerHandler: Handler? = null
    private var statusDelayMs: Long = 0
    private var jumpDelayMs: Long = 0

    /**
     * 获取作业开关配置
     */
    private fun loadSwitchConfig() {
        // Only a result with code 1 and non-null data changes the delays; otherwise both stay 0.
        ApiConfig.getSwitchValue(
            courseId, lessonId,
            RoomSwitchKey.HOMEWORK_SWITCH, object :
                TypeToken<HomeworkSwitchConfig>() {}.type
        )?.let { result ->
            if (result.code == 1) {
                var config: HomeworkSwitchConfig? = result.data as HomeworkSwitchConfig?
                if (config != null) {
                    logger.d(
                        LOG_TAG, "statusRandom = " + config.statusRandom +
                                " & jumpRandom = " + config.jumpRandom
                    )
                    // Config values are seconds; for example, statusRandom 30 adds 30000 ms to the
                    // status timer.
                    statusDelayMs = config.statusRandom * 1000L
                    jumpDelayMs = config.jumpRandom * 1000L
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private fun initHandler() {
        timerHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                // The status request posts the jump message only when its success callback runs,
                // so a failed or unqualified response shows no dialog.
                when (message.what) {
                    //请求作业状态
                    TIMER_STATUS -> homeworkUtils?.requestHomeworkStatus { timerHandler?.sendEmptyMessageDelayed(TIMER_JUMP, jumpDelayMs) }
                    //显示pc跳转弹窗
                    TIMER_JUMP -> homeworkUtils?.showFinishDialog()
                    else -> {}
                }
            }
        }
    }

    private fun releaseHandler() {
        // A null token removes every message, cancelling both the status and the jump timers.
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = null
    }

    private fun initData() {
        initHandler()
        // Loaded before the delay is computed, so statusDelayMs can be added below.
        loadSwitchConfig()
        val passTime = DateUtils.getApproximateServerTimeMillis() - startTime
        val totalLength =
            ProviderFactory.parseLong(duration) * 1000
        logger.d(LOG_TAG, "diffTime = $passTime & totalLength = $totalLength")
        // At or past the 75% mark, for example when joining late, the status is requested at once
        // and statusDelayMs is not applied.
        if (passTime >= totalLength * 0.75f) {
            homeworkUtils?.requestHomeworkStatus { timerHandler?.sendEmptyMessageDelayed(TIMER_JUMP, jumpDelayMs) }
            return
        }
        //课程进行到75%时请求作业状态
        if (passTime < totalLength * 0.75f) {
            // Example: duration 3600 gives totalLength 3,600,000 ms and a mark of 2,700,000; with
            // passTime 1,000,000 and statusDelayMs 30,000, the check fires after 1,730,000 ms.
            val delayMills = (totalLength * 0.75f - passTime).toLong() + statusDelayMs
            timerHandler?.sendEmptyMessageDelayed(TIMER_STATUS, delayMills)
        }

    }

    override fun release() {
        releaseHandler()
    }

    companion object {
        private const val LOG_TAG = "HomeworkStatusPlugin"
        private const val TIMER_STATUS = 1000
        private const val TIMER_JUMP = 1001
    }

}
