/*
 * Feeds audio chunks to a decoding playback service and passes its callbacks on to lambdas
 * supplied by the caller. init registers decodeListener with the decode service, and appendChunk
 * passes each chunk and its final flag through while leaving audioId unused. The end of a full
 * decode fires the end lambda, and a decode error fires the error lambda with a fixed message. The
 * append-stage callbacks are only logged.
 */
package com.dradenor.yike.ai.teaching.audio

import com.dradenor.yike.mvp.people.AudioSpeakDecodeService
import com.dradenor.yike.mvp.people.IAudioPlayDecodeListener
import com.dradenor.yike.mvp.people.TxPeopleSpeakService
import logging.Logger

/**
 * Tencent 解码播放策略，基于 [AudioSpeakDecodeService] 与 [TxPeopleSpeakService]。
 */
class TxAudioPlayStrategy(
    private val txService: TxPeopleSpeakService,
    private val decodeService: AudioSpeakDecodeService,
) : IAudioPlayStrategy {

    private val decodeListener = object : IAudioPlayDecodeListener {
        override fun startDecodeAppendPeopleCall() {
            L.i(TAG, "startDecodeAppendPeopleCall")
        }

        override fun endDecodePeopleCall() {
            L.i(TAG, "endDecodePeopleCall")
            playEndListener?.invoke()
        }

        override fun endDecodeAppendPeopleCall() {
            L.i(TAG, "endDecodeAppendPeopleCall")
        }

        override fun endDecodeErrorCall() {
            L.e(TAG, "endDecodeErrorCall")
            errorListener?.invoke("Tencent decode playback error")
        }
    }

    /**
     * Both lambdas are read through safe calls, so a callback that comes before a setter runs, or
     * after release cleared them, is ignored.
     */
    private var playEndListener: (() -> Unit)? = null
    private var errorListener: ((String) -> Unit)? = null

    override fun init() {
        decodeService.initDecoderAudio(decodeListener)
    }

    override fun appendChunk(audioId: String, data: ByteArray, isFinal: Boolean) {
        decodeService.appendDecodeData(data, isFinal)
    }

    override fun setPlayEndListener(listener: () -> Unit) {
        playEndListener = listener
    }

    override fun setErrorListener(listener: (String) -> Unit) {
        errorListener = listener
    }

    override fun release() {
        decodeService.releaseDecodeAudioSpeak()
        playEndListener = null
        errorListener = null
    }

    companion object {
        private const val TAG = "TxAudioPlayStrategy"
        private val L = Logger("ai-AudioStrategy", true)
    }
}
