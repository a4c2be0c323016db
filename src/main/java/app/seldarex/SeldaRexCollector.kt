/*
 * Logger defaulting to biz "zbapp" and native mode that writes one Arc log entry, recording
 * isNative, when constructed.
 */
package app.seldarex

import com.syronix.arc.gate.Arc

import logging.Logger

class SeldaRexCollector(
    private val biz: String = "zbapp",
    isNative: Boolean = true
) : Logger(biz, isNative) {

    init {
        Arc.writeLogWithType("hall", 2, "zbapp_SeldaRexCollector", "SeldaRexCollector init() isNative : " + isNative, "", "", "")
    }
}
