/*
 * Sends named statistics events with string parameters, and in QA or debug builds also writes them
 * to the logger at error level.
 */
package app.stats

import android.text.TextUtils
import app.context.BelvoZoManager
import com.baidu.homework.common.statistics.StatisticsBase
import logging.Logger
import logging.EventParams

/**
 * 封装埋点并打印日志脚本
 */
object StudyEventTracker{



    val logger = Logger("StudyEvent",true)

    /**
     * 正式打点
     */
    fun trackEvent(name: String?, vararg inputParam: String?) {
        // Null or empty names are dropped before anything is sent or logged.
        if (TextUtils.isEmpty(name)) {
            return
        }
        if (BelvoZoManager.isQaOrDebug()) {
            buildAndLog(name,*inputParam)
        }
         StatisticsBase.onNlogStatEvent(name, *inputParam)
    }

    /**
     * 打印日志
     */
    private fun buildAndLog(name: String?, vararg params: String?) {
        val eventParam = EventParams()
        eventParam.put("name",name)
        var i = 0
        // Parameters are read as key-value pairs, so (a, 1, b) adds only a→1 and the trailing b is
        // ignored.
        while (i <params.size) {
            if ((i + 1) < params.size) {
                eventParam.put(params[i], params[i + 1])
            }
            i += 2
        }
        logger.e("StudyEvent", eventParam.build())
    }
}
