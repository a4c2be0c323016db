package com.baidu.homework.imsdk.common.net.model.rust

/** Settings of the recorded live-broadcast room's signal stream: where its signals start. */
data class LbpConfig(
    val startTime: Long = 0L,
    val signalPath: String = ""
)
