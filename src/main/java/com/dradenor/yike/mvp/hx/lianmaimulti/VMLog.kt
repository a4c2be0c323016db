package com.dradenor.yike.mvp.hx.lianmaimulti

import android.util.Log

/** The multi-link video mic's log. */
object VMLog {
    fun d(tag: String, msg: String) {
        Log.d("VideoMultiLink", "$tag: $msg")
    }
}
