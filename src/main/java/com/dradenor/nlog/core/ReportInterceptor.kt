package com.dradenor.nlog.core

/** Sees a statistics report before it is sent; true means it took the report and it goes no further. */
interface ReportInterceptor {
    fun handle(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any>,
        headStr: String,
        lineMap: Map<String, Any>,
        lineStr: String
    ): Boolean
}
