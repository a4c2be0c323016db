package com.dradenor.yike.mvp.container.util

import lcs.message.LcsModel
import logging.Logger

/**
 * Follows a signal through the layers of the client by its trace id: its arrival at the native
 * (dispatcher) layer, at the business container that consumes it, and the end of that
 * consumption. Each point is logged with the time, and the last points are kept for the debug
 * tools ([recent]).
 */
object SignalTraceCollectorAssistant {
    const val LAYER_ARRIVAL_NA = "arrivalNA"
    const val LAYER_CONTAINER_ARRIVE = "containerArrive"
    const val LAYER_CONTAINER_CONSUME_END = "containerConsumeEnd"
    private const val MAX_KEPT = 200

    private val log = Logger("SignalTrace", true)
    private val points = ArrayDeque<String>()

    @JvmStatic
    fun trace2ArrivalNALayer(model: LcsModel?) {
        record(LAYER_ARRIVAL_NA, model)
    }

    @JvmStatic
    fun trace2RealBizConsumeContainerArriveLayer(model: Any?) {
        record(LAYER_CONTAINER_ARRIVE, model)
    }

    @JvmStatic
    fun trace2RealBizConsumeContainerConsumeEndLayer(model: Any?) {
        record(LAYER_CONTAINER_CONSUME_END, model)
    }

    /** The last trace points, oldest first: "layer signalNo traceId time". */
    @JvmStatic
    fun recent(): List<String> = synchronized(points) { points.toList() }

    private fun record(layer: String, model: Any?) {
        if (model == null) return
        val (signalNo, traceId) = when (model) {
            is LcsModel -> model.sign_no.toString() to (model.traceId ?: "")
            else -> "" to ""
        }
        val point = "$layer $signalNo $traceId ${System.currentTimeMillis()}"
        synchronized(points) {
            points.addLast(point)
            while (points.size > MAX_KEPT) points.removeFirst()
        }
        log.d("trace", point)
    }
}
