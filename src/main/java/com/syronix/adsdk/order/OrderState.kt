package com.syronix.adsdk.order

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

/**
 * State shared by the order requests: which requests are already handled, and the rules that turn
 * an order answer into a page to open.
 */
class OrderState private constructor() {

    /** Request start time → handled; the first of timeout, answer or error to set it wins. */
    val alreadyHandledFlagMap: MutableMap<Long, Boolean> = ConcurrentHashMap()

    /**
     * The order may go on to its return page when nothing stops the purchase (reason 0), the
     * order is not closed (pay status 0 unpaid or 1 paid) and at least one order was made.
     */
    fun canJump(canNotBuyReasonType: Int?, payStatus: Int?, orderIds: List<Long>?): Boolean {
        if (canNotBuyReasonType == null || canNotBuyReasonType != REASON_NONE) return false
        if (payStatus == null || (payStatus != PAY_STATUS_UNPAID && payStatus != PAY_STATUS_PAID)) return false
        return !orderIds.isNullOrEmpty()
    }

    /** The return page's address; it may arrive URL-encoded. A missing one gives "". */
    fun parseReturnUrl(returnUrl: String?): String {
        if (returnUrl.isNullOrBlank()) return ""
        val url = returnUrl.trim()
        if (url.contains("://")) return url
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            url
        }
    }

    companion object {
        const val REASON_NONE = 0
        const val PAY_STATUS_UNPAID = 0
        const val PAY_STATUS_PAID = 1

        private val instance = OrderState()

        @JvmStatic
        fun getInstance(): OrderState = instance
    }
}
