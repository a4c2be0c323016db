/*
 * Runs one audio recording session on top of the shared Audio2RecordManager and reports its
 * progress through a RecordCallbackSubject. startRecord builds a record id and passes the config's
 * recordPath to the manager. The manager's onStart then arms a main-thread Handler that ticks once
 * a second through recordTimeCheck until the timeout or a stop. pauseRecord and the stop paths
 * both go through relayRecordStop, which clears pending ticks before stopping the manager, while
 * resumeRecord restarts the same path. recordStatus and recordTime are shared by these calls and
 * the handler. release clears the config and the subject, so later calls have nothing to notify.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.record

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.audio2.FileSizeUtil
import com.baidu.homework.activity.web.actions.audio2.LifeCycleListener
import com.baidu.homework.activity.web.actions.audio2.PageMonitor
import com.baidu.homework.activity.web.actions.audio2.impl.RecordConfig
import com.baidu.homework.activity.web.actions.audio2.impl.event.Event
import com.baidu.homework.activity.web.actions.audio2.impl.voicenew.Audio2RecordManager
import com.baidu.homework.activity.web.actions.audio2.impl.voicenew.VoiceRecordCallback
import com.dradenor.yike.mvp.util.L as l
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The class is also a LifeCycleListener, so startRecord can register it with PageMonitor and an
 * activity stop ends the recording.
 */
class Audio2RecordImpl(private var recordConfig: RecordConfig?) : IRecord, LifeCycleListener {
    /**
     * Nullable because release sets it to null, which is why every notification is made through a
     * safe call.
     */
    private var callbackSubject: RecordCallbackSubject? = RecordCallbackSubject()

    /**
     * Reset to LIMIT on each startRecord and set to INACTIVE when the activity stops; its eName is
     * sent with onRecordStop so listeners can see what ended the session.
     */
    @Volatile
    var event = Event.LIMIT
    /**
     * Stays null until the first start and again after release, which is different from STOP: the
     * checks against STOP do not treat null as stopped.
     */
    private var recordStatus: RecordStatus? = null
    /**
     * Counts seconds through handler ticks. A pause keeps the count, and stop() copies it into
     * recordConfig and then zeroes it.
     */
    @Volatile
    private var recordTime = 0

    /**
     * For example, 19 gives 4, 105 gives 1 because integer division by 100 yields 1, 7 stays 7,
     * and 250 or -5 fall through to 5.
     */
    private fun convertErrCode(errCode: Int): Int { //转换错误码
        return when {
            errCode == 19 -> 4
            errCode / 100 == 1 -> 1
            errCode in 1..9 -> errCode
            else -> 5
        }
    }

    private fun onSdkError(errCode: Int, errMsg: String) {
        // When PatchProxy reports the call as supported, the body is skipped; most methods here
        // begin with this same guard under their own number.
        if (PatchProxy.proxy(arrayOf(errCode, errMsg),
                this,
                changeQuickRedirect,
                false,
                4802,
                arrayOf(
                    Int::class.javaPrimitiveType,
                    String::class.java
                ), Void.TYPE).isSupported
        ) {
            return
        }
        l.e(TAG, " 录音失败, error [ $errMsg ]")
        // Stops first, so the recorder is already STOP when listeners hear of the error.
        stop()
        // Only converted codes 4 and 5 have a RecordError, so any other code, such as 1, is
        // reported with a null error.
        val recordError = when (errCode) {
            4 -> RecordError.START_RECORD_ERROR
            5 -> RecordError.STOP_RECORD_ERROR
            else -> null
        }
        callbackSubject?.notifyOnRecordError(recordError)
    }

    private fun onSdkVolume(volume: Int, ls: LongArray) {
        if (PatchProxy.proxy(arrayOf(volume, ls), this, changeQuickRedirect, false, 4803, arrayOf(
                Int::class.javaPrimitiveType,
                LongArray::class.java
            ), Void.TYPE).isSupported) {
            return
        }

        // ls[0] is the time of the last emitted volume, shared by all callbacks of one session. If
        // it was set at t, a reading at t+300 ms is dropped and one at t+520 ms is sent and resets
        // the stamp.
        if (System.currentTimeMillis() - ls[0] >= VOLUME_INTERVAL) {
            callbackSubject?.notifyOnRecordVolume(volume)
            ls[0] = System.currentTimeMillis()
        }
    }

    //定时检测录音时间，时间到停止录音
    private fun recordTimeCheck() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4791,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A tick that arrives after a pause or stop clears the queue instead of rescheduling
        // itself.
        if (recordStatus != RecordStatus.RECORDING) {
            l.d(TAG, " 录音结束, 移除handler")
            handler.removeCallbacksAndMessages(null)
            return
        }
        // The value is reported before the increment, so the first tick, one second after onStart,
        // reports 0, the next reports 1, and so on.
        callbackSubject?.notifyOnRecordTime(recordTime)
        l.d(TAG, " 录音时间 recordTime [ $recordTime ]")
        val recordConfig = this.recordConfig ?: return
        // With recordTimeOut 60, the tick that sees recordTime 60 stops the session; isAuto keeps
        // its default of false here.
        if (recordTime >= recordConfig.recordTimeOut) { //录音时间到，停止录音
            l.w(TAG, " 录音时间过长，自动停止录音 recordTime [ $recordTime ]")
            stopRecord(true)
            return
        } else {
            handler.sendEmptyMessageDelayed(
                UPDATE_TIME_MSG,
                1000
            )
        }
        recordTime++
    }

    private fun relayRecord(path: String?) {
        if (PatchProxy.proxy(arrayOf(path),
                this,
                changeQuickRedirect,
                false,
                4801,
                arrayOf(String::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        val currentTime = System.currentTimeMillis()
        // A one-element array lets the anonymous callback update the last-volume timestamp shared
        // with onSdkVolume. Seeding it with the start time holds back volume reports for the first
        // 500 ms.
        val ts = longArrayOf(currentTime)
        val audio2RecordManager = Audio2RecordManager.getInstance()
        audio2RecordManager.startRecord(path, object : VoiceRecordCallback() {
            override fun onCancel() {}

            override fun onStart() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        4813,
                        arrayOf(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // This starts the one-second tick chain, and it runs again for every resume
                // because each resume creates a new manager callback.
                handler.sendEmptyMessageDelayed(
                    UPDATE_TIME_MSG,
                    1000
                )
                // onRecordStart is sent by relayStartRecord before the manager call; this inner
                // start follows only once the manager reports that recording has begun.
                callbackSubject?.notifyOnRecordInnerStart(
                    recordConfig?.localRecordId,
                    recordConfig?.recordPath
                )
            }

            override fun onStop() {}

            override fun onVolume(volume: Int) {
                if (PatchProxy.proxy(arrayOf(volume),
                        this,
                        changeQuickRedirect,
                        false,
                        4814,
                        arrayOf(Int::class.javaPrimitiveType),
                        Void.TYPE).isSupported
                ) {
                    return
                }
                onSdkVolume(volume, ts)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (PatchProxy.proxy(
                        arrayOf(errCode, errMsg),
                        this,
                        changeQuickRedirect,
                        false,
                        4815,
                        arrayOf(
                            Int::class.javaPrimitiveType,
                            String::class.java
                        ),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                l.e("onError", "errCode: $errCode, errMsg: $errMsg")
                // Code 0 is ignored. Any other code is converted and reported, and
                // stopRecord(false) follows unless the converted code is 4, without a stop
                // notification.
                if (errCode != 0) {
                    val realErrCode = convertErrCode(errCode)
                    onSdkError(realErrCode, errMsg)
                    if (realErrCode != 4) {
                        stopRecord(false)
                    }
                }
            }
        })
        l.d(TAG, "================ 开始录音 ================")
        // Set as soon as the path is handed to the manager, without waiting for onStart.
        recordStatus = RecordStatus.RECORDING
    }

    private fun relayRecordStop(status: RecordStatus) {
        if (PatchProxy.proxy(
                arrayOf(status),
                this,
                changeQuickRedirect,
                false,
                4804,
                arrayOf(RecordStatus::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Ticks are removed before the duplicate check, so even a repeated stop leaves no timer
        // running.
        handler.removeCallbacksAndMessages(null)
        // Only STOP after STOP is skipped. Going from PAUSE to STOP still calls the manager's
        // stopRecord.
        if (recordStatus == RecordStatus.STOP && status == RecordStatus.STOP) {
            l.w("relayRecordStop", "已经停止了，不要再重复调用了")
            return
        }
        // The status is updated before the manager is stopped, so isRecording turns false
        // immediately.
        recordStatus = status
        val audio2RecordManager = Audio2RecordManager.getInstance()
        audio2RecordManager.stopRecord()
    }

    private fun relayStartRecord() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4800,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val config = recordConfig ?: return
        val filePath = config.recordPath
        // Because resumeRecord also comes through here, a resume sends onRecordStart with the same
        // id and path, followed by onRecordResume.
        callbackSubject?.notifyOnRecordStart(recordConfig?.localRecordId, recordConfig?.recordPath)
        relayRecord(filePath)
    }

    private fun stop() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4805,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        relayRecordStop(RecordStatus.STOP)
        // The copy must come before the reset, because stopRecord reads recordConfig.recordTime
        // for onRecordStop after this returns.
        recordConfig?.recordTime = recordTime
        recordTime = 0
        l.d(TAG, "================ 停止录音啦 ================")
    }

    override fun addRecordCallback(iRecordCallback: IRecordCallback?) {
        if (PatchProxy.proxy(arrayOf(iRecordCallback),
                this,
                changeQuickRedirect,
                false,
                4792,
                arrayOf(IRecordCallback::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        callbackSubject?.attach(iRecordCallback)
    }

    override fun getMediaPath(localRecordId: String): String? {
        val there = PatchProxy.proxy(
            arrayOf(localRecordId),
            this,
            changeQuickRedirect,
            false,
            4799,
            arrayOf(String::class.java),
            String::class.java
        )
        if (there.isSupported) {
            return there.result as String?
        }
        // The path is built by recordConfig from the given id, and it is null once release has
        // cleared the config.
        val path = recordConfig?.getRecordBuildPath(localRecordId)
        l.d(TAG, " getMediaPath path [ $path ]")
        return path
    }

    override fun isRecording(): Boolean {
        // PAUSE, STOP and the null state before start or after release all count as not recording.
        return recordStatus == RecordStatus.RECORDING
    }

    override fun onActivityStop() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4807,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The event is set before stopping so that the onRecordStop sent next carries INACTIVE.
        event = Event.INACTIVE
        stopRecord(true, false)
    }

    override fun pauseRecord() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4796,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (recordStatus != RecordStatus.RECORDING) {
            l.d(TAG, " pauseRecord 当前没在录音,不处理")
            return
        }
        // recordTime is not reset, so after a resume the ticks continue counting from where the
        // pause left them.
        relayRecordStop(RecordStatus.PAUSE)
        callbackSubject?.notifyOnRecordPause(
            recordConfig?.localRecordId,
            recordConfig?.recordPath
        )
        l.d(TAG, " 暂停录音 path [ ${recordConfig?.recordPath} ]")
    }

    override fun release() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4806,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        l.d(TAG, " 录音释放资源 ")
        // This drops the ticks but does not call the manager's stopRecord; release clears only
        // this object's state.
        handler.removeCallbacksAndMessages(null)
        recordConfig = null
        callbackSubject?.release()
        callbackSubject = null
        recordTime = 0
        recordStatus = null
    }

    override fun removeRecordCallback(iRecordCallback: IRecordCallback?) {
        if (PatchProxy.proxy(arrayOf(iRecordCallback),
                this,
                changeQuickRedirect,
                false,
                4794,
                arrayOf(IRecordCallback::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        callbackSubject?.detach(iRecordCallback)
    }

    override fun resumeRecord() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                4797,
                arrayOf(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only a paused session can resume; from STOP or null a new startRecord is needed.
        if (recordStatus != RecordStatus.PAUSE) {
            l.d(TAG, " resumeRecord 当前不是暂停状态,不处理")
            return
        }
        // No new record id is built here, so the resumed audio goes to the same recordPath as
        // before the pause.
        relayStartRecord()
        callbackSubject?.notifyOnRecordResume(
            recordConfig?.localRecordId,
            recordConfig?.recordPath
        )
    }

    override fun setRecordCallback(iRecordCallback: IRecordCallback?) {
        if (PatchProxy.proxy(arrayOf(iRecordCallback),
                this,
                changeQuickRedirect,
                false,
                4793,
                arrayOf(IRecordCallback::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        callbackSubject?.setCallback(iRecordCallback)
    }

    override fun startRecord(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf(activity),
                this,
                changeQuickRedirect,
                false,
                4795,
                arrayOf(Activity::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        val path = recordConfig?.basePath

        // An empty basePath, or a config already cleared by release, fails with a file-creation
        // error before any state changes.
        if (TextUtils.isEmpty(path)) {
            callbackSubject?.notifyOnRecordError(RecordError.START_RECORD_FILE_CREATE_ERROR)
            return
        }
        // Only RECORDING is rejected. From PAUSE, a new start builds a fresh record id and begins
        // a new path.
        if (recordStatus == RecordStatus.RECORDING) {
            l.w(TAG, "startRecord 正在录音中")
            callbackSubject?.notifyOnRecordError(RecordError.START_RECORD_HAS_STARTED)
            return
        }

        event = Event.LIMIT
        recordConfig?.buildRecordId()
        relayStartRecord()
        // Page monitoring starts only when an activity is given; with null, the activity stopping
        // cannot end the recording.
        activity?.let {
            PageMonitor.startMonitor(it, this)
            l.d(TAG, " 开始录音,默认路径 path [ ${recordConfig?.recordPath} ]")
        }
    }

    override fun stopRecord(isStopNotify: Boolean, isAuto: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(
                    (if (isStopNotify) 1 else 0).toByte(),
                    (if (isAuto) 1 else 0).toByte()
                ), this, changeQuickRedirect, false, 4798, arrayOf(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Reached on repeated stops, or after an error has already called stop(); the error is
        // reported only when a notification was requested.
        if (recordStatus == RecordStatus.STOP) {
            l.w(TAG, " stopRecord 录音已经停止了")
            if (isStopNotify) {
                callbackSubject?.notifyOnRecordError(
                    RecordError.STOP_RECORD_ERROR_NOT_START
                )
            }
            return
        }
        // stop() runs first so that recordConfig.recordTime holds the final duration read below.
        stop()
        if (isStopNotify) {
            recordConfig?.let {
                callbackSubject?.notifyOnRecordStop(
                    it.localRecordId,
                    it.recordPath,
                    it.recordTime,
                    FileSizeUtil.getFileSize(it.recordPath),
                    isAuto,
                    event.eName
                )
            }
            // Monitoring ends only on notifying stops; stopRecord(false) from an SDK error leaves
            // it in place.
            PageMonitor.stopMonitor()
        }
        l.d(TAG, " 停止录音 path [ ${recordConfig?.recordPath} ]")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val TAG = "oral_record"
        private const val UPDATE_TIME_MSG = 101 //录音定时检测的msg

        /**
         * The minimum spacing in milliseconds between volume reports that onSdkVolume enforces.
         */
        private const val VOLUME_INTERVAL = 500 //音量回调波动限制
    }

    /**
     * Bound to the main looper, so recordTimeCheck always runs on the main thread whatever thread
     * the manager callbacks arrive on.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(msg),
                    this,
                    changeQuickRedirect,
                    false,
                    4812,
                    arrayOf<Class<*>>(Message::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            super.handleMessage(msg)
            // Only UPDATE_TIME_MSG is handled; any other message has no effect beyond the base
            // handler.
            if (msg.what == UPDATE_TIME_MSG) {
                recordTimeCheck()
            }
        }
    }
}
