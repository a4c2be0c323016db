/*
 * Defines event names and parameter keys for payment statistics, and reports payment events
 * through StatisticsBase.onNlogStatEvent.
 */
package com.dradenor.imp.util

import com.baidu.homework.common.statistics.StatisticsBase

object ImpPayStatics {
    val IMP_PAY_CLICK = "IMP_PAY_CLICK"
    val IMP_PAY_ORDER = "IMP_PAY_ORDER"
    val IMP_PAY_ORDER_SUCCESS = "IMP_PAY_ORDER_SUCCESS"
    val IMP_PAY_ORDER_FAILURE = "IMP_PAY_ORDER_FAILURE"

    val IMP_PAY_INVOKED = "IMP_PAY_INVOKED"
    val IMP_PAY_CALLBACK = "IMP_PAY_CALLBACK"
    val IMP_PAY_SUCCESS = "IMP_PAY_SUCCESS"
    val IMP_PAY_FAILURE = "IMP_PAY_FAILURE"
    val IMP_PAY_CANCELLED = "IMP_PAY_CANCELLED"

    val IMP_PAY_CHECK_ORDER = "IMP_PAY_CHECK_ORDER"

    val PAY_TYPE = "payType"
    val EXT_INFO = "extInfo"
    val EXT_INFO_A = "extInfoA"

    /**
     * Sends the name with the fixed value 100, then payType, extInfo and extInfoA as key/value
     * pairs; both extras default to empty strings.
     */
    fun staticsPay(name: String, payType: String, extInfo: String = "", extInfoA: String = "") {
        StatisticsBase.onNlogStatEvent(
            name, 100, PAY_TYPE, payType,
            EXT_INFO, extInfo, EXT_INFO_A, extInfoA
        )
    }
}
