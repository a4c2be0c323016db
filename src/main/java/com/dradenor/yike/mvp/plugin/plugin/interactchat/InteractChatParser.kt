package com.dradenor.yike.mvp.plugin.plugin.interactchat

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hands the chat signals to the interactive chat: 33001 one message, 33999 several (a "list"
 * array, or the body itself when it is an array), 33002 the teacher shuts the chat, 33003 opens it.
 */
class InteractChatParser(private val plugin: AbsInteractChatPlugin?) : LcsConsumer() {

    override fun getRegisterCode(): IntArray = intArrayOf(
        SIGNAL_CHAT_MESSAGE, SIGNAL_CHAT_MESSAGES, SIGNAL_SHUT_UP_ON, SIGNAL_SHUT_UP_OFF
    )

    override fun consumeMessage(signNo: Int, data: JSONObject) {
        val p = plugin ?: return
        when (signNo) {
            SIGNAL_CHAT_MESSAGE -> p.onReceiveChatMessage(data)
            SIGNAL_CHAT_MESSAGES -> {
                val list: JSONArray? = data.optJSONArray("list") ?: try {
                    messageModel?.data?.let { JSONArray(it) }
                } catch (e: Exception) {
                    null
                }
                if (list != null) {
                    for (i in 0 until list.length()) {
                        list.optJSONObject(i)?.let { p.onReceiveChatMessage(it) }
                    }
                }
            }
            SIGNAL_SHUT_UP_ON -> p.onShutUpOn(data)
            SIGNAL_SHUT_UP_OFF -> p.onShutUpOff(data)
        }
    }

    companion object {
        const val SIGNAL_CHAT_MESSAGE = 33001
        const val SIGNAL_CHAT_MESSAGES = 33999
        const val SIGNAL_SHUT_UP_ON = 33002
        const val SIGNAL_SHUT_UP_OFF = 33003
    }
}
