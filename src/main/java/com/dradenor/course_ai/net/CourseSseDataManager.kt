/*
 * Parses server-sent events by name and passes them on: audio chunks, audio text and the finish
 * signal go to the base manager's offer methods, and a successful response goes to the callback. A
 * finish event also cancels the request. Only the first response event is acted on. SSE errors and
 * non-zero response codes are reported as errors.
 */
package com.dradenor.course_ai.net

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dradenor.yike.ai.teaching.net.AudioChunkData
import com.dradenor.yike.ai.teaching.net.AudioTextData
import com.dradenor.yike.ai.teaching.net.BaseSseDataManager

class CourseSseDataManager : BaseSseDataManager() {
    private val subTag: String = ""
    override fun getSubTag(): String = subTag
    private val gson: Gson = Gson()
    /**
     * Set by the first "response" event; nothing in this class resets it, so each instance handles
     * at most one response.
     */
    private var isResponseReceived = false

    override fun onLog(msg: String) {
        super.onLog(msg)
    }

    override fun onSseError(code: Int, msg: String) {
        // Errors are passed only to the callback, so they are silently dropped while callback is
        // null.
        callback?.onError(msg)
    }

    var callback : Callback? = null
    override fun processEvent(event: String, msg: String) {
        when(event) {
            "audio_chunk" -> {
                val info = gson.fromJson(msg, AudioChunkData::class.java)
                // finished is compared with true, so a missing or null flag counts as not
                // finished.
                offerChunk(info.audioId, info.chunk, info.data, info.finished == true)
            }

            "audio_text" -> {
                val info = gson.fromJson(msg, AudioTextData::class.java)
                onLog("接收: Text info = $msg")
                offerAudioInfo(info.audioId, info.text, info.zhText)
            }

            "finish" -> {
                onLog("接收: Finish event.")
                offerFinishSignal()
                // The finish signal is queued before the request is cancelled.
                cancelRequest()
            }

            "response" -> {
                if (isResponseReceived) {
                    onLog("Response already received")
                    return
                }
                isResponseReceived = true

                // A body without errNo maps to -1 and takes the error path, the same as a non-zero
                // code such as 3.
                val code = gson.fromJson(msg, JsonObject::class.java)["errNo"]?.asInt ?: -1
                if (code != 0) {
                    handleErrorAndLog("Response error: errNo=$code", 51001)
                    return
                }
                // The response timeout is cancelled only on success; the error path returns before
                // reaching this line.
                cancelResponseTimeout()
                onLog("接收: Response = $msg")
                callback?.onResponse(msg)
            }

            else -> {
                onLog("接收: Unknown event: $event")
            }
        }
    }

    interface Callback {
        fun onError(msg : String)
        fun onResponse(msg : String)
        fun onLog(msg : String)
    }
}
