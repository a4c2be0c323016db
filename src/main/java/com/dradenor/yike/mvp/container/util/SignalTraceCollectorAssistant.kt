package com.dradenor.yike.mvp.container.util

import android.os.SystemClock
import android.util.Log
import lcs.message.LcsModel

/**
 * Follows a signal through the room's layers: arrived at the native layer, arrived at the
 * business container, consumed. Keeps the times of the last signals by message id and logs how
 * long each took from arrival to consumption.
 */
object SignalTraceCollectorAssistant {
    private const val TAG = "SignalTrace"
    private const val MAX_TRACES = 200

    private val arrivals = object : LinkedHashMap<String, Long>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Long>?): Boolean = size > MAX_TRACES
    }

    private fun key(model: LcsModel?): String? = model?.let { "${it.sign_no}_${it.msg_id}" }

    @JvmStatic
    fun trace2ArrivalNALayer(model: LcsModel?) {
        val k = key(model) ?: return
        synchronized(arrivals) { arrivals[k] = SystemClock.elapsedRealtime() }
    }

    @JvmStatic
    fun trace2RealBizConsumeContainerArriveLayer(model: LcsModel?) {
        val k = key(model) ?: return
        synchronized(arrivals) { if (!arrivals.containsKey(k)) arrivals[k] = SystemClock.elapsedRealtime() }
    }

    @JvmStatic
    fun trace2RealBizConsumeContainerConsumeEndLayer(model: LcsModel?) {
        val k = key(model) ?: return
        val start = synchronized(arrivals) { arrivals.remove(k) } ?: return
        Log.d(TAG, "signal $k consumed after ${SystemClock.elapsedRealtime() - start} ms")
    }
}
