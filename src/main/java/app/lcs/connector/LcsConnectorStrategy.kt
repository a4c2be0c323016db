/*
 * Routes each long-connection operation either to RustLcsConnector or to the HotWordAdapter
 * singleton, choosing by the process-wide useNewConnector flag. setConnectorFlags should run
 * before connect, so that connecting, callbacks, pack-id flushes and release all reach the same
 * backend. release shuts that backend down and clears its ordered-message callback. It then resets
 * the flag, so later calls go to the old adapter until the flags are set again.
 */
package app.lcs.connector

import app.signal.api.SignalModel
import filterlog.FilterLog

/**
 * description : 长连接接入new BaseLcsConnector 策略的封装
 */
object LcsConnectorStrategy {
    // 标记是否使用新连接器
    private var useNewConnector: Boolean = false
    /**
     * Never affects routing; it is read only by isOrderedChannelReady, combined with
     * useNewConnector.
     */
    private var orderedChannelEnabled: Boolean = false


    /**
     * Both flags start false, so any call made before this one goes to the old adapter.
     */
    fun setConnectorFlags(useNew: Boolean, orderedEnabled: Boolean) {
        useNewConnector = useNew
        orderedChannelEnabled  = orderedEnabled
    }

    // 配置长连接有序消息回调
    fun setOrderedMessageCallback(callback: SignalModel) {
        // The same callback goes to whichever backend the flag selects, and release later clears
        // it on that same backend.
        if (useNewConnector) {
            FilterLog.log(
                "RustLcsConnectorStrategy",
                "config-NewSignalConnectorManager.setOrderedMessagedCallback"
            )
            RustLcsConnector.setOrderedMessageCallback(callback)
        } else {
            FilterLog.log(
                "RustLcsConnectorStrategy",
                "config-SignalConnectorManager.getInstance().setOrderedMessagedCallback"
            )
            HotWordAdapter.getInstance().setOrderedMessageCallback(callback)
        }
    }

    // 获取描述信息
    fun getDescription(): String {
        // The label is chosen only by useNewConnector: false gives the old-connection text, and
        // true gives the full rust-service text.
        return if (!useNewConnector) {
            "使用老长连接"
        } else if (useNewConnector) {
            "使用rust长连接完整服务"
        } else {
            "使用rust长连接1.0"
        }
    }

    // 开启实时有序消息通道
    fun enableOrderedMessageChannel(enable: Boolean) {
        if (useNewConnector) {
            FilterLog.log("RustLcsConnectorStrategy", "NewSignalConnectorManager.enableOrderedMessageChannel")
        } else {
            FilterLog.log("RustLcsConnectorStrategy", "SignalConnectorManager.getInstance().getInstance().enableOrderedMessageChannel")
            HotWordAdapter.getInstance().enableOrderedMessageChannel(enable)
        }
    }
    // 配置实时有序消息拉取起点
    fun flushOrderedMessagePackId(
        packId: Long
    ) {
        // The pack id marks where pulling of ordered messages starts, and it is passed to the
        // chosen backend unchanged.
        if (useNewConnector) {
            FilterLog.log("RustLcsConnectorStrategy", "NewSignalConnectorManager.flushLcsOrderedMessagePackId:$packId")
            RustLcsConnector.setOrderedMessagePackId(packId)
        } else {
            FilterLog.log("RustLcsConnectorStrategy", "SignalConnectorManager.getInstance().flushLcsOrderedMessagePackId:$packId")
            HotWordAdapter.getInstance().flushOrderedMessagePackId(packId)
        }
    }

    // 判断长连接是否连接
    fun isLcsConnected(): Boolean {
        return if (useNewConnector) {
            FilterLog.log("RustLcsConnectorStrategy", "NewSignalConnectorManager.isLcsConnected:${RustLcsConnector.isLcsConnected()}")
            RustLcsConnector.isLcsConnected()
        } else {
            FilterLog.log("RustLcsConnectorStrategy", "SignalConnectorManager.getInstance().isLcsConnected:${HotWordAdapter.getInstance().isLcsConnected}")
            HotWordAdapter.getInstance().isLcsConnected
        }
    }


    // 实时有序消息通道是否建立 true代表已经建立
    fun isOrderedChannelReady() : Boolean {
        // True only when both flags are on; for example, useNew=false with orderedEnabled=true
        // gives false.
        return useNewConnector && orderedChannelEnabled
    }

    // 是否使用新连接器
    fun isNewConnectorInUse(): Boolean {
        return useNewConnector
    }


    // 使用连接器连接长连接
    fun connect(connectInfo: SignalConfig, listener: HybridPageListener?) {
        if (useNewConnector) {
            FilterLog.log("RustLcsConnectorStrategy", "lcsConnect-NewSignalConnectorManager.init.start()")
            RustLcsConnector.init(connectInfo, listener).start()
        } else {
            FilterLog.log("RustLcsConnectorStrategy", "lcsConnect-SignalConnectorManager.getInstance().init.start()")
            HotWordAdapter.getInstance().connect(connectInfo, listener).start()
        }
    }

    // 释放资源
    fun release() {
        // The backend is released first, and its ordered-message callback is cleared afterwards.
        if (useNewConnector) {
            FilterLog.log("RustLcsConnectorStrategy", "NewSignalConnectorManager.release()")
            RustLcsConnector.release()
            RustLcsConnector.setOrderedMessageCallback(null)
        } else {
            FilterLog.log("RustLcsConnectorStrategy", "SignalConnectorManager.getInstance().release()")
            HotWordAdapter.getInstance().release()
            HotWordAdapter.getInstance().setOrderedMessageCallback(null)
        }
        // Routing falls back to the old adapter here; orderedChannelEnabled is kept, but
        // isOrderedChannelReady still returns false because of the &&.
        useNewConnector = false
    }
}
