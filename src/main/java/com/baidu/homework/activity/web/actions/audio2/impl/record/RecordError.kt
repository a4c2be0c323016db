package com.baidu.homework.activity.web.actions.audio2.impl.record

/** Why a recording could not start or stop. */
enum class RecordError {
    START_RECORD_HAS_STARTED,
    START_RECORD_ERROR,
    START_RECORD_FILE_CREATE_ERROR,
    STOP_RECORD_ERROR_NOT_START,
    STOP_RECORD_ERROR
}
