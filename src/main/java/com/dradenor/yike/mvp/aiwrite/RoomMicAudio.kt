package com.dradenor.yike.mvp.aiwrite

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.live.AudioEventListener
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import logging.Logger
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The student's microphone audio in the room, for the AI-write speech socket: 16 kHz mono 16-bit
 * PCM read from the microphone in 20 ms chunks (640 bytes) and handed to each listener, while
 * listening is on. One per room video presenter.
 *
 * The AI-write service reaches it through the presenter calls below (startAudioListener,
 * addAudioRecordListener, stopAudioListener, removeAudioRecordListener); should the presenter
 * get members of these names, those take their place.
 */
class RoomMicAudio {
    private val log = Logger("RoomMicAudio", true)
    private val listeners = CopyOnWriteArrayList<AudioEventListener>()
    @Volatile
    private var running = false
    private var thread: Thread? = null

    fun addListener(listener: AudioEventListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AudioEventListener?) {
        if (listener != null) listeners.remove(listener)
    }

    @Synchronized
    fun start(streamId: String?) {
        if (running) return
        val min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(min, CHUNK_BYTES * 4))
        } catch (e: Exception) {
            null
        }
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            record?.release()
            log.e("start", "microphone not available")
            listeners.forEach { it.onStartError(streamId) }
            return
        }
        running = true
        record.startRecording()
        listeners.forEach { it.onStartSucess() }
        thread = Thread({
            val buf = ByteArray(CHUNK_BYTES)
            try {
                while (running && !Thread.currentThread().isInterrupted) {
                    val n = record.read(buf, 0, CHUNK_BYTES)
                    if (n <= 0) {
                        Thread.sleep(CHUNK_MS)
                        continue
                    }
                    val chunk = buf.copyOf(n)
                    listeners.forEach {
                        it.onAudioRecordCallback(chunk, 1, n / 2, 2, level(chunk), streamId)
                    }
                }
            } catch (e: InterruptedException) {
                // stopped
            } finally {
                try {
                    record.stop()
                } catch (ignored: Exception) {
                }
                record.release()
            }
        }, "room-mic").apply { isDaemon = true; start() }
    }

    @Synchronized
    fun stop() {
        if (!running) return
        running = false
        thread?.interrupt()
        thread = null
    }

    fun isRunning(): Boolean = running

    /** The chunk's loudness 0..100 (peak of the 16-bit samples). */
    private fun level(chunk: ByteArray): Int {
        var peak = 0
        var i = 0
        while (i + 1 < chunk.size) {
            val s = (chunk[i].toInt() and 0xff) or (chunk[i + 1].toInt() shl 8)
            peak = maxOf(peak, kotlin.math.abs(s.toShort().toInt()))
            i += 2
        }
        return peak * 100 / Short.MAX_VALUE
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val CHUNK_MS = 20L
        const val CHUNK_BYTES = 640
        private val byPresenter = WeakHashMap<MvpVideoPlayerPresenter, RoomMicAudio>()

        @JvmStatic
        fun of(presenter: MvpVideoPlayerPresenter): RoomMicAudio = synchronized(byPresenter) {
            byPresenter.getOrPut(presenter) { RoomMicAudio() }
        }
    }
}

/** Starts listening to the student's microphone (publish: whether it also goes out on the stream). */
fun MvpVideoPlayerPresenter.startAudioListener(publish: Boolean, streamId: String?) {
    RoomMicAudio.of(this).start(streamId)
}

fun MvpVideoPlayerPresenter.stopAudioListener(publish: Boolean) {
    RoomMicAudio.of(this).stop()
}

fun MvpVideoPlayerPresenter.addAudioRecordListener(listener: AudioEventListener?) {
    RoomMicAudio.of(this).addListener(listener)
}

fun MvpVideoPlayerPresenter.removeAudioRecordListener(listener: AudioEventListener?) {
    RoomMicAudio.of(this).removeListener(listener)
}
