/*
 * Records microphone audio into a file through one shared MediaRecorder and reports progress to a
 * VoiceRecordCallback. startRecord stops any running recording, sets up and starts a new one, then
 * polls its amplitude on the main thread every 100 ms. stopRecord and cancelRecord end the
 * recording, and release clears the recorder and the callback together. Failures are reported with
 * ERROR_START, ERROR_RECORDING or ERROR_STOP plus a message.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.voicenew

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.dradenor.privacy.ContextHolder
import java.io.File

/**
 * The recorder core of page recordings: records the microphone to a file (AAC) and reports its
 * level. One recording at a time; starting a new one stops the running one.
 */
class Audio2RecordManager private constructor() {

    companion object {
        const val ERROR_START = 19
        const val ERROR_RECORDING = 105
        const val ERROR_STOP = 5
        private const val VOLUME_INTERVAL_MS = 100L

        private val INSTANCE = Audio2RecordManager()

        @JvmStatic
        fun getInstance(): Audio2RecordManager = INSTANCE
    }

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var callback: VoiceRecordCallback? = null

    private val volumeTick = object : Runnable {
        override fun run() {
            val r = recorder ?: return
            // A read that throws is reported as level 0. An amplitude of 16384 is reported as
            // 16384 * 100 / 32767 = 50.
            val amplitude = try {
                r.maxAmplitude
            } catch (e: IllegalStateException) {
                0
            }
            // maxAmplitude is 0..32767; reported as 0..100.
            callback?.onVolume((amplitude * 100 / 32767).coerceIn(0, 100))
            // Reschedules itself; only release removes it, so polling lasts as long as the
            // recorder is held.
            handler.postDelayed(this, VOLUME_INTERVAL_MS)
        }
    }

    val isRecording: Boolean
        get() = recorder != null

    /** Starts recording into [path]; [cb] hears start, level and errors. */
    @Synchronized
    fun startRecord(path: String?, cb: VoiceRecordCallback) {
        // Any running recording is stopped first, and its callback hears onStop, so one recorder
        // runs at a time.
        stopRecord()
        if (path.isNullOrEmpty()) {
            cb.onError(ERROR_START, "no file path")
            return
        }
        File(path).parentFile?.mkdirs()
        @Suppress("DEPRECATION")
        val r = MediaRecorder(ContextHolder.getAppContext())
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(16000)
            r.setAudioChannels(1)
            r.setOutputFile(path)
            // A runtime recorder error releases this recorder and reports ERROR_RECORDING to the
            // callback that was read before release cleared it.
            r.setOnErrorListener { _, what, extra ->
                val failed = callback
                release(r)
                failed?.onError(ERROR_RECORDING, "recorder error $what/$extra")
            }
            r.prepare()
            r.start()
        } catch (e: Exception) {
            // A failure during setup or start releases the recorder before the fields are
            // assigned, so the manager stays idle.
            r.release()
            cb.onError(ERROR_START, e.message ?: "recorder can't start")
            return
        }
        // The fields are set only after start succeeds; isRecording reads recorder.
        recorder = r
        callback = cb
        cb.onStart()
        handler.postDelayed(volumeTick, VOLUME_INTERVAL_MS)
    }

    /** Stops the running recording; the file is complete after this. */
    @Synchronized
    fun stopRecord() {
        val r = recorder ?: return
        val cb = callback
        try {
            r.stop()
            release(r)
            cb?.onStop()
        } catch (e: Exception) {
            release(r)
            cb?.onError(ERROR_STOP, e.message ?: "recorder can't stop")
        }
    }

    /** Drops the running recording without telling. */
    @Synchronized
    fun cancelRecord() {
        val r = recorder ?: return
        val cb = callback
        try {
            r.stop()
        } catch (e: Exception) {
        }
        release(r)
        cb?.onCancel()
    }

    private fun release(r: MediaRecorder) {
        handler.removeCallbacks(volumeTick)
        r.release()
        // The identity check lets release run for a recorder that is not the current one without
        // clearing the current recording's state.
        if (recorder === r) {
            recorder = null
            callback = null
        }
    }
}
