/*
 * A single shared object implements both the recording and the playback interfaces by forwarding
 * every call to an internal recorder and player. Both delegates are built on the same
 * RecordConfig, so they share one storage directory and one current recording id. release() drops
 * both delegates, and getInstance() rebuilds any that are missing. Between those two calls, every
 * forwarded method does nothing, and the query methods return false, null or 0.
 */
package com.baidu.homework.activity.web.actions.audio2.impl

import android.app.Activity
import com.baidu.homework.activity.web.actions.audio2.impl.play.Audio2PlayImpl
import com.baidu.homework.activity.web.actions.audio2.impl.play.IPlay
import com.baidu.homework.activity.web.actions.audio2.impl.play.IPlayCallback
import com.baidu.homework.activity.web.actions.audio2.impl.record.Audio2RecordImpl
import com.baidu.homework.activity.web.actions.audio2.impl.record.IRecord
import com.baidu.homework.activity.web.actions.audio2.impl.record.IRecordCallback
import java.io.File

class Audio2PlayHelper private constructor() : IRecord, IPlay {

    /**
     * This config is created once and is never replaced, so its settings survive release() and are
     * reused by rebuilt delegates.
     */
    val recordConfig = RecordConfig()
    /**
     * These fields are nullable so that release() can drop the delegates; each call below then
     * becomes a silent no-op through the safe call.
     */
    private var iRecord: IRecord? = Audio2RecordImpl(recordConfig)
    private var iPlay: IPlay? = Audio2PlayImpl(recordConfig)

    companion object {

        const val TAG = "RecordPlayHelper"

        fun getInstance(): Audio2PlayHelper {
            // The holder object is initialized on first access, so the helper is constructed only
            // once per process.
            return SingletonHolder.playHelper.apply {
                // Recreate the implementations if they were dropped by release()
                if (iPlay == null) {
                    iPlay = Audio2PlayImpl(recordConfig)
                }
                if (iRecord == null) {
                    iRecord = Audio2RecordImpl(recordConfig)
                }

            }
        }
    }

    object SingletonHolder {
        val playHelper = Audio2PlayHelper()
    }

    override fun removeRecordCallback(callback: IRecordCallback?) {
        iRecord?.removeRecordCallback(callback)
    }

    override fun setRecordCallback(callback: IRecordCallback?) {
        iRecord?.setRecordCallback(callback)
    }

    override fun getMediaPath(localRecordId: String): String? {
        return iRecord?.getMediaPath(localRecordId)
    }

    override fun addRecordCallback(callback: IRecordCallback?) {
        iRecord?.addRecordCallback(callback)
    }

    override fun stopVoice() {
        iPlay?.stopVoice()
    }

    override fun removePlayCallback(playCallback: IPlayCallback) {
        iPlay?.removePlayCallback(playCallback)
    }

    override fun isRecording(): Boolean {
        // This returns false while the recorder has been released.
        return iRecord?.isRecording() ?: false
    }

    override fun stopRecord(reset: Boolean, isSaveTemp: Boolean) {
        iRecord?.stopRecord(reset, isSaveTemp)
    }

    override fun playVoice(flag: Boolean, url: String) {
        iPlay?.playVoice(flag, url)
    }

    override fun release() {
        // Each delegate is released before its reference is cleared, so its own cleanup runs
        // before it is dropped.
        iRecord?.release()
        iRecord = null
        iPlay?.release()
        iPlay = null
    }

    override fun playVoice(localRecordIdFile: File) {
        iPlay?.playVoice(localRecordIdFile)
    }

    override fun setPlayCallback(playCallback: IPlayCallback) {
        iPlay?.setPlayCallback(playCallback)
    }

    override fun pauseRecord() {
        iRecord?.pauseRecord()
    }

    override fun resumeRecord() {
        iRecord?.resumeRecord()
    }

    override fun playVoice(localRecordId: String) {
        iPlay?.playVoice(localRecordId)
    }

    override fun addPlayCallback(playCallback: IPlayCallback) {
        iPlay?.addPlayCallback(playCallback)
    }

    override fun playRawVoice(soundId: Int) {
        iPlay?.playRawVoice(soundId)
    }

    override fun startRecord(activity: Activity?) {
        // Any recording in progress is stopped with reset set to false before a new one starts.
        stopRecord(false)
        iRecord?.startRecord(activity)
    }

    override fun getVoiceDuration(path: String): Int {
        // This returns 0 while the player has been released.
        return iPlay?.getVoiceDuration(path) ?: 0
    }
}
