/*
 * Offers each report to interceptors in list order, stopping at the first that accepts it, and
 * tells the caller whether any did.
 */
package com.dradenor.nlog.core

class ReportInterceptorManager(private val interceptors: ArrayList<ReportInterceptor>) {

    fun handleReport(
        trackerName: String,
        reportUrl: String,
        headMap: Map<String, Any>,
        headStr: String,
        lineMap: Map<String, Any>,
        lineStr: String
    ): Boolean {
        // Stays false when the list is empty or every interceptor declines.
        var ret = false
        for (interceptor in interceptors) {
            if (interceptor.handle(
                    trackerName,
                    reportUrl,
                    headMap,
                    headStr,
                    lineMap,
                    lineStr
                )
            ) {
                ret = true
                // Later interceptors are never called once one returns true.
                break
            }
        }
        return ret
    }
}
