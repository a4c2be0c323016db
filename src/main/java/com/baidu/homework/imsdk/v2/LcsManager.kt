package com.baidu.homework.imsdk.v2

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType

/**
 * Listener of the ordered (v2) channel of the long connection: the signals it delivers, and what
 * it reports about its messages (received, lost) and its state (connecting, open, closed).
 * [rustCallback] tells whether a report comes from the connection library itself.
 */
interface LcsManager {
    fun onMessage(type: RustSignalType, messages: List<String>)

    fun onMessageLost(signalId: Long, rustCallback: Boolean) {}

    fun onEveryMessageReceived(signalId: Long, rustCallback: Boolean) {}

    fun on5xMessageReceived(msgId: Long, rustCallback: Boolean) {}

    fun onLcsArcCall(type: Int, message: String) {}

    fun onStartConnectAction() {}

    fun onConnectOpen() {}

    fun onConnectClose() {}
}
