package com.dradenor.yike.ai.teaching.audio

/**
 * A way of playing the answer's audio as its chunks arrive (plain speech, or through the digital
 * human).
 */
interface IAudioPlayStrategy {
    fun init()

    /** One chunk of the audio [audioId]; [isFinal] marks its last chunk. */
    fun appendChunk(audioId: String, data: ByteArray, isFinal: Boolean)

    /** Heard when all audio appended so far has been played. */
    fun setPlayEndListener(listener: () -> Unit)

    fun setErrorListener(listener: (String) -> Unit)

    fun release()
}
