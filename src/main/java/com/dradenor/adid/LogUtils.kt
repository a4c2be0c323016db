/*
 * Wraps android.util.Log at debug, info and error levels, but the private flag degbug is false, so
 * every call returns without logging anything.
 */
package com.dradenor.adid

import android.util.Log

object LogUtils {
    private val degbug = false
    fun d(tag: String, msg: String) {
        if (degbug) {
            Log.d(tag, msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (degbug) {
            Log.i(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (degbug) {
            Log.e(tag, msg)
        }
    }

    fun getDegbug() = degbug
}
