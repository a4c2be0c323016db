/*
 * Singleton connector built on BaseLcsConnector that drives NewLcsManager. init stores a pending
 * config and listener, and start then compares the pending config with the active one. The same
 * liveRoomId leaves the connection untouched, while a different one releases and reconnects but
 * keeps the listener. Connecting passes the active config's fields and a header object to
 * NewLcsManager, with this object as the callback. onMessage forwards only String payloads to the
 * listener. A login listener reconnects whenever the user logs in, and release clears state, drops
 * that listener and releases the manager.
 */
package app.lcs.connector

import adrequest.AdRequester
import app.context.BelvoZoManager
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig
import com.baidu.homework.imsdk.common.net.model.rust.RoomType
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType
import com.baidu.homework.imsdk.v2.OrderedMessageCallback
import com.baidu.homework.belvozo.config.AppSwitchConfig
import com.baidu.homework.newlcs.NewLcsManager
import h5config.H5ConfigKey
import lcsbase.BaseLcsConnector
import filterlog.FilterLog
import logging.Logger
import org.json.JSONObject

/**
 * description : 基于 NewLcsManager 的 rust 长连接连接器
 */
object RustLcsConnector: BaseLcsConnector() {
    private val logger: Logger = FilterLog.logger
    /**
     * Pending config from init; release does not clear it, unlike currentConnectInfo.
     */
    private var connectInfo : SignalConfig? = null
    /**
     * Config of the connection actually made, read by connectLcsService.
     */
    private var currentConnectInfo : SignalConfig? = null
    private var started = false
    private var messageCallback : HybridPageListener? = null
    fun init(
        connectInfo: SignalConfig,
        messageCallback: HybridPageListener?
    ): RustLcsConnector {
        this.connectInfo = connectInfo
        this.messageCallback = messageCallback
        return this
    }

    fun start(): RustLcsConnector {
        startLcs()
        return this
    }

    fun isLcsConnected(): Boolean {
        return NewLcsManager.isLcsConnected()
    }



    // 设置有序消息回调
    fun setOrderedMessageCallback(callback: OrderedMessageCallback?) {
        NewLcsManager.setOrderedMessagedCallback(callback)
    }

    fun setOrderedMessagePackId(packId: Long) {
        NewLcsManager.setOrderedMessagePackId(packId)
    }

    private fun startLcs() {
        FilterLog.log("New-Lcs", "startLcs")
        // Once started, a null active or pending config returns without reconnecting, and a
        // matching liveRoomId is a no-op.
        if(started) {
            if(currentConnectInfo == null || connectInfo == null) {
                return
            }
            // 校验liveRoomId是否一致
            if(currentConnectInfo?.liveRoomId != connectInfo?.liveRoomId) {
                FilterLog.log("New-Lcs","校验liveRoomId不一致，释放旧连接")
                // release nulls messageCallback, so the listener is saved first and restored
                // afterwards for the new room.
                val callback = messageCallback
                this.release()
                messageCallback = callback
            } else {
                return
            }
        }

        // Promotes the pending config before connecting, because connectLcsService reads only
        // currentConnectInfo.
        currentConnectInfo = connectInfo

        // 连接长连接
        connectLcsService("initialLcsService")
        // 监听是否登录
        BelvoZoManager.getInstance().setLoginListener {
           checkLoginStatus(it)
        }
        started = true
        super.onStart()
    }

    private fun checkLoginStatus(isLogin: Boolean) {
        FilterLog.log("New-Lcs", "MessageDispatcher.checkConnect setiOnLoginStatusChange isLogin=$isLogin")
        if(isLogin) {
            connectLcsService("onLoginStatusChange")
            started = true
        }
    }

    // 使用新连接方式，直接新代码连接
    private fun connectLcsService(from: String) {
        val roomInfoJson = currentConnectInfo?.roomInfoJson

        FilterLog.log("New-Lcs", "connectLcsService roomInfoJson = [$roomInfoJson] from=[$from]")
        // With no active config, a default SignalConfig supplies the room settings, and
        // roomInfoJson is null.
        val connectInfo = currentConnectInfo ?: SignalConfig()
        // Rust consumption is enabled only when the switch's match value equals 1.
        val needCustomConsume = AppSwitchConfig.getConfig(H5ConfigKey.LiveLCRAPM).match == 1L
        NewLcsManager.startConnect(
            orderClassSystemExtra = roomInfoJson,
            newSwitch = connectInfo.orderedChannel,
            customParams = buildHeaders(),
            roomType = connectInfo.roomType,
            lbpConfig = connectInfo.lbpConfig,
            aiConfig = connectInfo.aiConfig,
            hdConfig = connectInfo.hdConfig,
            enableRust = needCustomConsume,
            callback = this,
        )
    }
    private fun buildHeaders(): JSONObject {
        val headers = JSONObject()
        // Outside preview mode the headers object stays empty.
        if (AdRequester.isPreview()) {
            headers.put("X-Zyb-Ctx-Zhiboke-Preview", "true")
        }
        return headers
    }

    fun release() {
        FilterLog.log("New-Lcs", "release()")
        // currentConnectInfo and started are cleared, but connectInfo is kept, so a later start
        // reconnects with the last init values.
        currentConnectInfo = null
        started = false
        messageCallback = null
        BelvoZoManager.getInstance().setLoginListener(null)
        // 释放长连接
        NewLcsManager.release()
        super.onRelease()
    }

    override fun onMessage(
        type: RustSignalType,
        result: MutableList<Any>?
    ) {
       // Non-String entries are dropped; a null result still calls the listener with an empty
       // list.
       val messages = arrayListOf<String>()
        if (result != null) {
            for(message in result) {
                if(message is String) {
                    messages.add(message)
                }
            }
        }
        messageCallback?.onMessage(messages)
    }

}
