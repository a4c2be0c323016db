/*
 * These extensions translate recorder and player error values into numeric error codes and send
 * them to a web page through a HybridWebView return callback. Nothing is sent when the callback is
 * null or when the error value is not matched. Several different start and stop failures collapse
 * to the same code 500.
 */
package com.baidu.homework.activity.web.actions.audio2.impl

import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordError
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.model.ReturnResponse

fun RecordError.onError(callback: HybridWebView.ReturnCallback?) {
    when (this) {
        // Starting twice reports 10004, and stopping before any start reports 403.
        RecordError.START_RECORD_HAS_STARTED -> {
            if (callback != null) ReturnResponse.returnError(callback, 10004)
        }
        RecordError.START_RECORD_ERROR -> {
            if (callback != null) ReturnResponse.returnError(callback, 500)
        }
        RecordError.START_RECORD_FILE_CREATE_ERROR -> {
            if (callback != null) ReturnResponse.returnError(callback, 500)
        }
        RecordError.STOP_RECORD_ERROR_NOT_START -> {
            if (callback != null) ReturnResponse.returnError(callback, 403)
        }
        RecordError.STOP_RECORD_ERROR -> {
            if (callback != null) ReturnResponse.returnError(callback, 500)
        }
        else -> {}
    }
}

fun PlayError.onError(callback: HybridWebView.ReturnCallback?) {
    when (this) {
        // Only PLAY_ERROR is reported; every other play error is dropped.
        PlayError.PLAY_ERROR -> {
            if (callback != null) ReturnResponse.returnError(callback, 500)
        }
        else -> {}
    }
}
