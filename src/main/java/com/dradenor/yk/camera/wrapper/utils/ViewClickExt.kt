package com.dradenor.yk.camera.wrapper.utils

import android.os.SystemClock
import android.view.View

/** Taps closer together than this (ms) count once. */
const val DEBOUNCE_INTERVAL_MS = 500L

/**
 * A click listener that ignores repeated taps within [intervalMs] of the last one it acted on.
 */
fun View.setDebouncedClickListener(intervalMs: Long = DEBOUNCE_INTERVAL_MS, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMs) {
            return@setOnClickListener
        }
        lastClick = now
        onClick(view)
    }
}
