/*
 * Handles messages for signal 31009 and maps the lesson status in each one onto the ad plugin. A
 * status of 1 closes the plugin, and 0 or 2 calls showAtPosition with that value. A null message
 * or any other status is logged and otherwise ignored.
 */
package ad.live

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.airclass.live.plugin.ad.ADPlugin
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import org.json.JSONObject
import logging.Logger

class AdStatusHandler(private val plugin: ADPlugin) : LcsConsumer() {
    private val logger = Logger("ADParser", true)

    private val signalId = 31009

    /**
     * getRegisterCode returns this array, so 31009 is the only signal routed to this consumer.
     */
    private val registerCodes = intArrayOf(31009)

    override fun consumeMessage(sigId: Int, jsonObject: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf(
                    sigId,
                    jsonObject
                ), this, changeQuickRedirect, false, 18680,
                arrayOf(
                    Int::class.javaPrimitiveType,
                    JSONObject::class.java
                ), Void.TYPE
            ).isSupported
        ) return

        logger.i("consumeMessage", "sigId = ${sigId} , jsonObject = ${jsonObject}")
        jsonObject?.let {
            // optInt gives -1 when the key is missing or not numeric, and -1 matches no branch;
            // for example {"curLessonStatus":2} leads to showAtPosition(2).
            val status = it.optInt("curLessonStatus", -1)
            when {
                status == 1 -> {
                    plugin.close()
                }

                status == 2 || status == 0 -> {
                    plugin.showAtPosition(status)
                }
            }
        }
    }

    override fun getRegisterCode(): IntArray {
        return registerCodes
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
