package com.syronix.zbkkmp.base

/**
 * Log lines of the offline views, sent to the native log through the current page's bridge module.
 */
object LogUtil {
    fun logToCurrentPage(content: String) {
        BridgeRouter.logToCurrentPage(content)
    }
}
