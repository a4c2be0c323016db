package com.baidu.homework.activity.web.actions.audio2.impl.record

/** State of the recording session. */
enum class RecordStatus {
    RECORDING,
    PAUSE,
    STOP
}
