/*
 * Turns live-channel messages with codes 36123 and 36124 into start and end calls on the listener
 * passed to the constructor.
 */
package com.dradenor.yike.mvp.allspeak

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import logging.Logger
import org.json.JSONObject

class BookSpeakConsumer(consumerListener: BookSpeakConsumerListener) : LcsConsumer() {

    private val mLog: Logger = Logger("BookSpeakConsumer", true)

    var mConsumerListener: BookSpeakConsumerListener

    override fun getRegisterCode() = intArrayOf(36123, 36124)

    override fun consumeMessage(code: Int, json: JSONObject) {
        mLog.i("", "receive book code= $code")
        when (code) {
            // optInt passes 0 when interactId is missing or not a number.
            36123 -> mConsumerListener.startBookSpeak(json.optInt("interactId"))
            // Any other code falls through the when and does nothing.
            36124 -> mConsumerListener.endBookSpeak()
        }
    }

    init {
        mConsumerListener = consumerListener
    }
}
