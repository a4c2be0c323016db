/*
 * Times each step of entering a classroom and sends one tracking event per step. The public on*
 * methods fetch a StepInfo from StepInfoCache for the given time range and pass it to
 * reportStepStart, reportStepSuccess or reportStepFailure. A start stamps a per-step start time in
 * this singleton's fields, and a later success or failure reads that stamp to compute the elapsed
 * milliseconds sent with the event. So a step's start must be reported before its result, and
 * steps sharing defaultStartTime overwrite each other's stamp when they overlap. Background and
 * foreground calls pair up the same way through backgroundTime.
 */
package app.classroom.timing

import app.torvemex.StepInfo
import app.torvemex.cache.StepInfoCache
import app.torvemex.track.EventTracker
import app.torvemex.constant.StepId
import applog.AppLogger
import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.NetUtils

/**
 * 功能: 负责记录进教室每一步耗时，并上报埋点事件。
 */
object ClassroomStepTimer {
    /**
     * Start stamp for every step without a dedicated field, also set by the double-cloud request;
     * stays 0 until a start is recorded, so a result with no prior start yields milliseconds since
     * the epoch.
     */
    private var defaultStartTime: Long = 0
    /**
     * Start of the whole entry flow; read by the ENTER_ROOM result and by onExitRoom.
     */
    private var doubleCloudStartTime: Long = 0
    private var cocosStartTime: Long = 0
    private var signalStartTime: Long = 0

    /**
     * Set by onAppBackground and read by onAppForeground to measure time spent in the background.
     */
    private var backgroundTime: Long = 0

    fun onStepStart(stepIdEnum: StepId, startTime: Long, endTime: Long) {
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        reportStepStart(stepIdEnum, stepInfo)
    }

    fun onStepSuccess(stepIdEnum: StepId, startTime: Long, endTime: Long) {
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        reportStepSuccess(stepIdEnum, stepInfo)
    }

    fun onStepFailed(stepIdEnum: StepId, startTime: Long, endTime: Long, errorInfo: String?) {
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        reportStepFailure(stepIdEnum, stepInfo, errorInfo)
    }

    fun onAppBackground(startTime: Long, endTime: Long, stepType: Int = 1) {
        AppLogger.logger.log("APP 切换到后台")
        // Stamped before the event is sent; the event carries -1 as its duration because no
        // background time exists yet.
        backgroundTime = nowMillis()
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        EventTracker.trackEvent(
            EventTracker.getEventHbr014(), stepInfo, -1,
            "frontBack", "0", "stepType", stepType.toString()
        )
    }

    fun onAppForeground(startTime: Long, endTime: Long, stepType: Int = 1) {
        // Without an earlier onAppBackground, backgroundTime is 0 and this duration is the full
        // current epoch time.
        val duration = nowMillis() - backgroundTime
        AppLogger.logger.log("APP 从后台回到前台，在后台停留时间:" + duration + "毫秒")
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        EventTracker.trackEvent(
            EventTracker.getEventHbr014(), stepInfo, duration,
            "frontBack", "1", "stepType", stepType.toString()
        )
    }

    /**
     * 用户主动退出进教室流程
     */
    fun onExitRoom(startTime: Long, endTime: Long, errorInfo: String) {
        // Exit duration runs from the double-cloud request start, so it covers the whole entry
        // flow, not the current step.
        val duration = nowMillis() - doubleCloudStartTime
        AppLogger.logger.log("用户主动退出进教室流程--结束--耗时:" + duration + "毫秒--" + errorInfo)
        val stepInfo = StepInfoCache.getValueForce(startTime, endTime)
        reportExit(stepInfo, duration, errorInfo)
    }

    fun reportStepStart(stepIdEnum: StepId, stepInfo: StepInfo?) {
        AppLogger.logger.log("${stepIdEnum.stepName}-开始")
        recordStepStart(stepIdEnum)
        reportSessionStart(stepIdEnum, stepInfo)
    }

    fun reportStepSuccess(stepIdEnum: StepId, stepInfo: StepInfo?) {
        // For example, a signal step started at 1000 and succeeding at 1450 reports 450 ms.
        val consumeTime = elapsedSinceStart(stepIdEnum)
        AppLogger.logger.log("${stepIdEnum.stepName}-完成--耗时：${consumeTime}毫秒]")
        reportStepResult("1", stepIdEnum, stepInfo, consumeTime)
    }

    /**
     * onStepFailed passes no NetError, so the noNetwork flag then depends only on connectivity at
     * report time.
     */
    fun reportStepFailure(stepIdEnum: StepId, stepInfo: StepInfo?, errorInfo: String? = "", error: NetError? = null) {
        val consumeTime = elapsedSinceStart(stepIdEnum)
        AppLogger.logger.log("${stepIdEnum.stepName}--阻塞--耗时：${consumeTime}毫秒]--进教室失败 错误信息:[$errorInfo]")
        reportStepResult("0", stepIdEnum, stepInfo, consumeTime, errorInfo, error)
    }

    private fun recordStepStart(stepId: StepId) {
        when (stepId) {
            // The double-cloud request restarts both clocks; its own result is timed from
            // defaultStartTime, which matches only if no other default-timed step started in
            // between.
            StepId.STEP_ID_DOUBLE_CLOUD_REQUEST -> {
                doubleCloudStartTime = nowMillis()
                defaultStartTime = doubleCloudStartTime
            }

            StepId.STEP_ID_SIGNAL -> signalStartTime = nowMillis()
            StepId.STEP_ID_COCOS -> cocosStartTime = nowMillis()

            else -> defaultStartTime = nowMillis()
        }
    }

    // 进教室步骤从双云请求开始计时
    private fun elapsedSinceStart(stepId: StepId): Long = when (stepId) {
        // ENTER_ROOM is timed from the double-cloud request start, not from its own start call.
        StepId.STEP_ID_ENTER_ROOM -> nowMillis() - doubleCloudStartTime
        StepId.STEP_ID_SIGNAL -> nowMillis() - signalStartTime
        StepId.STEP_ID_COCOS -> nowMillis() - cocosStartTime
        else -> nowMillis() - defaultStartTime
    }

    private fun nowMillis(): Long = System.currentTimeMillis()

    private fun reportSessionStart(stepId: StepId, stepInfo: StepInfo?) {
        // Only the first step, the double-cloud request, emits the session-start event; other
        // starts only log and stamp.
        if (stepId == StepId.STEP_ID_DOUBLE_CLOUD_REQUEST) {
            EventTracker.trackEvent(EventTracker.getEventHbr001(), stepInfo)
        }
    }

    /**
     * isSuccess is "1" or "0"; successes pass no errorInfo, so their events carry the literal
     * string "null".
     */
    private fun reportStepResult(isSuccess: String, stepId: StepId, stepInfo: StepInfo?, consumeTime: Long, errorInfo: String? = "null", error: NetError? = null) {
        when (stepId) {
            StepId.STEP_ID_DOUBLE_CLOUD_REQUEST -> {
                EventTracker.trackEvent(
                    EventTracker.getEventHbr002(), stepInfo, consumeTime,
                    "isSuccess", isSuccess, "noNetwork", networkErrorFlag(error), "errorInfo", errorInfo
                )
            }

            StepId.STEP_ID_ROOM_INFO_REQUEST -> EventTracker.trackEvent(
                EventTracker.getEventHbr003(), stepInfo, consumeTime,
                "isSuccess", isSuccess, "noNetwork", networkErrorFlag(error), "errorInfo", errorInfo
            )

            // The flag is inverted: a success reports isUpdate "0", a failure reports "1".
            StepId.STEP_ID_APP_UPDATE -> EventTracker.trackEvent(
                EventTracker.getEventHbr004(), stepInfo, consumeTime, "isUpdate", if (isSuccess != "1") "1" else "0"
            )

            StepId.STEP_ID_LOW_DEVICE_CHECK -> {
                // 低配设备检测：成功时上报 0，否则上报 1
                EventTracker.trackEvent(
                    EventTracker.getEventHbr005(), stepInfo, consumeTime, "isLowDevice", if (isSuccess != "1") "1" else "0"
                )
            }

            StepId.STEP_ID_PERMISSION -> EventTracker.trackEvent(EventTracker.getEventHbr006(), stepInfo, consumeTime)
            StepId.STEP_ID_SPACE_CHECK -> EventTracker.trackEvent(EventTracker.getEventHbr007(), stepInfo, consumeTime)
            StepId.STEP_ID_4G_HINT -> EventTracker.trackEvent(EventTracker.getEventHbr008(), stepInfo, consumeTime)
            // With a null stepInfo, Kotlin's nullable toString gives "null" for the size and
            // isFirst values.
            StepId.STEP_ID_DOWNLOADING -> EventTracker.trackEvent(
                EventTracker.getEventHbr009(), stepInfo, consumeTime, "isSuccess", isSuccess, "noNetwork", networkErrorFlag(error), "errorInfo", errorInfo, "serverSize", stepInfo?.downloadServerSize.toString(), "downloadSize", stepInfo?.downloadRealSize.toString(), "isFirst", stepInfo?.isFirst.toString()
            )

            StepId.STEP_ID_COCOS -> EventTracker.trackEvent(EventTracker.getEventHbr010(), stepInfo, consumeTime, "isSuccess", isSuccess, "errorInfo", errorInfo)

            StepId.STEP_ID_SIGNAL -> EventTracker.trackEvent(EventTracker.getEventHbr011(), stepInfo, consumeTime, "isSuccess", isSuccess, "errorInfo", errorInfo)

            // Steps not listed here send no result event, only the log line.
            StepId.STEP_ID_ENTER_ROOM -> EventTracker.trackEvent(EventTracker.getEventHbr012(), stepInfo, consumeTime)

            else -> Unit
        }
    }


    private fun reportExit(stepInfo: StepInfo?, consumeTime: Long, errorInfo: String) {
        EventTracker.trackEvent(EventTracker.getEventHbr013(), stepInfo, consumeTime, "exitInfo", errorInfo)
    }

    /**
     * Returns "1" when the error is the client no-network code or the device is offline at the
     * moment of reporting, otherwise "0".
     */
    private fun networkErrorFlag(error: NetError?): String = if ((error != null && error.errorCode == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION) || !NetUtils.isNetworkConnected()) {
        "1"
    } else {
        "0"
    }
}
