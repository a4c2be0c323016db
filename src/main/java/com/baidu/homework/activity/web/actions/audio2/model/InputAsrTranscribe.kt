/*
 * Defines the request and response for turning recorded audio into text. Input holds an audio URL
 * and session id and can be created only through buildInput. Its init block sets the transcribe
 * endpoint and registers the outer class as __aClass, whose text field carries the result.
 */
package com.baidu.homework.activity.web.actions.audio2.model

import androidx.annotation.Keep
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.TextUtil
import java.io.Serializable

/**
 * 文件:com.baidu.homework.activity.web.actions.audio2.model
 * 描述:语音转文字
 */
@Keep
class InputAsrTranscribe : Serializable {
    var text: String? = ""

    class Input private constructor(
        private val audioUrl: String,//url
        private val sessionId: String
    ) : InputBase() {

        companion object {
            const val URL = "/classai/api/v1/asr/transcribe"

            @JvmStatic
            fun buildInput(audioUrl: String, sessionId: String): Input {
                return Input(audioUrl, sessionId)
            }
        }

        /**
         * These fields are mutable defaults that can be changed after buildInput, before getParams
         * or toString read them.
         */
        var businessType: String = "photo_qa"
        var format: String = "mp3"

        /**
         * Runs at construction, so every Input carries the endpoint, response class and method
         * code with no further setup.
         */
        init {
            __aClass = InputAsrTranscribe::class.java
            __url = URL
            __method = 1
        }

        override fun getParams(): Map<String, Any> {
            return HashMap<String, Any>().also {
                it["audio_url"] = audioUrl
                it["business_type"] = businessType
                it["format"] = format
                it["session_id"] = sessionId
            }
        }

        override fun toString(): String {
            // audioUrl and sessionId go through TextUtil.encode, while businessType and format are
            // appended as they are.
            return RequestUtil.getHost(__pid) + URL +
                    "?audio_url=${TextUtil.encode(audioUrl)}" +
                    "&business_type=$businessType" +
                    "&format=$format" +
                    "&session_id=${TextUtil.encode(sessionId)}"
        }
    }
}
