package com.dradenor.yike.ai.teaching.net

/**
 * An "audio_chunk" event of the answer stream: chunk number [chunk] of the audio [audioId], its
 * bytes in Base64 ([data]), and whether it is the last one.
 */
data class AudioChunkData(
    val audioId: String? = null,
    val chunk: Int? = null,
    val data: String? = null,
    val finished: Boolean? = null,
)

/**
 * An "audio_text" event: the words that the audio [audioId] speaks, and their Chinese.
 */
data class AudioTextData(
    val audioId: String? = null,
    val text: String? = null,
    val zhText: String? = null,
)
