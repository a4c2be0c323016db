// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
// Kuikly runs page code on one thread; here that is the Android main thread.
package com.tencent.kuikly.core.timer

import android.os.Handler
import android.os.Looper

internal object TimerQueue {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val pending = HashMap<String, Runnable>()
    private var nextId = 0

    fun post(delayMs: Long, callback: () -> Unit): String {
        val ref = "timer_" + (++nextId)
        val task = Runnable {
            pending.remove(ref)
            callback()
        }
        pending[ref] = task
        handler.postDelayed(task, delayMs)
        return ref
    }

    fun cancel(ref: String) {
        pending.remove(ref)?.let { handler.removeCallbacks(it) }
    }
}

/** Runs [callback] once after [timeout] milliseconds; the returned reference cancels it. */
fun setTimeout(timeout: Int, callback: () -> Unit): String = TimerQueue.post(timeout.toLong(), callback)

fun clearTimeout(ref: String) = TimerQueue.cancel(ref)

/** Runs [callback] on the page thread after the current work. */
fun postToPageThread(callback: () -> Unit): String = TimerQueue.post(0, callback)
