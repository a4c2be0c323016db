package com.dradenor.yike.mvp.util

import android.util.Log

/**
 * The app log: tag and message to logcat, with an optional throwable.
 */
object L {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: "L", msg ?: "")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag ?: "L", msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag ?: "L", msg ?: "")
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) {
        Log.e(tag ?: "L", msg ?: "", tr)
    }
}
