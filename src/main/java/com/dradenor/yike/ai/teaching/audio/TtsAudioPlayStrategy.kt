/*
 * Adapts the audio speak service to the play-strategy interface. init registers the single
 * audioListener with the service, and appendChunk forwards each chunk and its final flag while
 * ignoring audioId. The service's callbacks are passed on to whichever lambdas were set last.
 * release frees the service's player and clears both lambdas, so callbacks that arrive later do
 * nothing.
 */
package com.dradenor.yike.ai.teaching.audio

import com.dradenor.yike.mvp.people.AudioSpeakService
import com.dradenor.yike.mvp.people.IAudioPlayListener
import logging.Logger

/**
 * TTS 播放策略，通过 [AudioSpeakService] 播放音频数据。
 */
class TtsAudioPlayStrategy(
    private val audioService: AudioSpeakService,
) : IAudioPlayStrategy {

    private val audioListener = object : IAudioPlayListener {
        override fun startPlayAppendPeopleCall() {
            L.i(TAG, "startPlayAppendPeopleCall")
        }

        // Only the end of the whole playback reaches the end lambda; the append-stage callbacks
        // are only logged.
        override fun endPlayPeopleCall() {
            L.i(TAG, "endPlayPeopleCall")
            playEndListener?.invoke()
        }

        override fun endPlayAppendPeopleCall() {
            L.i(TAG, "endPlayAppendPeopleCall")
        }

        override fun endPlayErrorCall() {
            L.e(TAG, "endPlayErrorCall")
            errorListener?.invoke("TTS playback error")
        }
    }

    private var playEndListener: (() -> Unit)? = null
    private var errorListener: ((String) -> Unit)? = null

    override fun init() {
        audioService.initPlayAudio(audioListener)
    }

    override fun appendChunk(audioId: String, data: ByteArray, isFinal: Boolean) {
        audioService.appendPlayData(data, isFinal)
    }

    override fun setPlayEndListener(listener: () -> Unit) {
        playEndListener = listener
    }

    override fun setErrorListener(listener: (String) -> Unit) {
        errorListener = listener
    }

    override fun release() {
        audioService.releasePlayAudioSpeak()
        playEndListener = null
        errorListener = null
    }

    companion object {
        private const val TAG = "TtsAudioPlayStrategy"
        private val L = Logger("ai-AudioStrategy", true)
    }
}
