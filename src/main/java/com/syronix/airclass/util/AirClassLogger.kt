package com.syronix.airclass.util

import android.util.Log

/**
 * 课堂模块的日志，统一加 "AirClass" 前缀。
 */
object AirClassLogger {
    private const val PREFIX = "AirClass-"

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(PREFIX + tag, msg, tr)
    }
}
