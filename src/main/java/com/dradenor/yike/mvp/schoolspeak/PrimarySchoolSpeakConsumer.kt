/*
 * Forwards two LCS message codes to a listener. getRegisterCode declares which codes this consumer
 * takes, and consumeMessage maps one code to startPrimarySpeak and the other to endPrimarySpeak.
 */
package com.dradenor.yike.mvp.schoolspeak

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import org.json.JSONObject

class PrimarySchoolSpeakConsumer(
    consumerListener: PrimarySpeakConsumerListener
) : LcsConsumer() {

    override fun getRegisterCode(): IntArray {
        return intArrayOf(
            36128,
            36129
        )
    }

    override fun consumeMessage(code: Int, json: JSONObject) {
        // Codes other than these two are ignored.
        when (code) {
            36128 -> {
                // optInt gives 0 when interactId is missing or not a number.
                val interactId = json.optInt("interactId")
                mConsumerListener.startPrimarySpeak(interactId)
            }
            36129 -> {
                mConsumerListener.endPrimarySpeak()
            }

        }
    }

    /**
     * The listener can be swapped after construction, and each message goes to the current one.
     */
    var mConsumerListener: PrimarySpeakConsumerListener = consumerListener
        set(value) {
            field = value
        }
}
