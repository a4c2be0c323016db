package com.dradenor.yike.ai.teaching.net

import com.baidu.homework.common.ui.widget.HybridWebView
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The AI topic's answer stream: every event goes on to the page that asked
 * ({"event": name, "data": the event's JSON, or its text}); audio chunks and words also go to the
 * audio and the words listener; "finish" ends the request.
 */
class AITopicSseDataManager : BaseSseDataManager() {
    private val gson = Gson()

    /** The page call that the events answer. */
    var callback: HybridWebView.ReturnCallback? = null

    override fun getSubTag(): String = "aitopic"

    override fun processEvent(event: String, msg: String) {
        cancelResponseTimeout()
        when (event) {
            "audio_chunk" -> {
                val info = gson.fromJson(msg, AudioChunkData::class.java)
                offerChunk(info.audioId, info.chunk, info.data, info.finished == true)
            }
            "audio_text" -> {
                val info = gson.fromJson(msg, AudioTextData::class.java)
                offerAudioInfo(info.audioId, info.text, info.zhText)
            }
        }
        toPage(event, msg)
        if (event == "finish") {
            offerFinishSignal()
            cancelRequest()
        }
    }

    override fun onSseError(code: Int, msg: String) {
        val answer = JSONObject()
        answer.put("event", "error")
        answer.put("code", code)
        answer.put("msg", msg)
        callback?.call(answer)
    }

    private fun toPage(event: String, msg: String) {
        val answer = JSONObject()
        answer.put("event", event)
        val data: Any = try {
            val value = JSONTokener(msg).nextValue()
            if (value is JSONObject || value is org.json.JSONArray) value else msg
        } catch (e: JSONException) {
            msg
        }
        answer.put("data", data)
        callback?.call(answer)
    }

    companion object {
        /** Where the AI topic's answers are asked for. */
        const val PATH = "/classai/aitopic/sse"
    }
}
