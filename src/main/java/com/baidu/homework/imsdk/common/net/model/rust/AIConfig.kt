package com.baidu.homework.imsdk.common.net.model.rust

/**
 * The AI room's signal source: the signal file ([signalPath]), whether it is read locally
 * ([localSignal]), the lesson's catalogue (JSON) and the answer state of its interactions (JSON).
 */
data class AIConfig(
    val signalPath: String = "",
    val localSignal: Boolean = false,
    val catalogue: String = "",
    val interactAnswerStatus: String = ""
)
