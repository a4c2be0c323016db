/*
 * Forwards an nlog event and its alternating key and value strings to StatisticsBase unchanged.
 */
package com.dradenor.nlog.statistics

import com.baidu.homework.common.statistics.StatisticsBase

/**
 * nlog 打点入口，转给 StatisticsBase。
 */
object Statistics {
    @JvmStatic
    fun onNlogStatEvent(event: String, vararg kv: String?) {
        StatisticsBase.onNlogStatEvent(event, *kv)
    }
}
