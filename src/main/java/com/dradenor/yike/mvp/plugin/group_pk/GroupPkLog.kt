package com.dradenor.yike.mvp.plugin.group_pk

import android.util.Log

/** Log of the group PK flow, under one tag so a whole match → settle run can be read in order. */
object GroupPkLog {
    private const val TAG = "GroupPk"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(msg: String, t: Throwable? = null) {
        if (t == null) Log.e(TAG, msg) else Log.e(TAG, msg, t)
    }
}
