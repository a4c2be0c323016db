package com.baidu.homework.activity.web.actions.audio2.model

/** What aitopic_speechToText answers: the recognised text. */
data class SpeechToTextResult(val text: String)
