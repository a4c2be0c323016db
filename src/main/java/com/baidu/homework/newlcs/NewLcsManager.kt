/*
 * Wraps the native long-connection library behind a single shared object. startConnect merges
 * lesson fields from the extras JSON and the cached maxSignalId into the router's config, adds
 * room-specific settings, registers this object as the native listener and launches. The native
 * side then reports back through the LcsListener overrides: signal data and arc calls are posted
 * to the main looper, while dot, status and config callbacks run on the calling thread. Callbacks
 * arriving while the matching listener field is null are dropped, so setOrderedMessagedCallback
 * should run before startConnect. release stops the native connection and clears all state.
 */
package com.baidu.homework.newlcs

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.imsdk.LcsCfgResetService
import com.baidu.homework.imsdk.LcsRouter
import com.baidu.homework.imsdk.LcsSignalCallback
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig
import com.baidu.homework.imsdk.common.net.model.rust.RoomType
import com.baidu.homework.imsdk.common.net.model.rust.RustConfig
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType
import com.baidu.homework.imsdk.v2.LcsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.airclass.api.LcsListener
import com.syronix.airclass.api.LcsNativeAPI
import com.dradenor.gson.GsonUtils

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

import common.ChatRoomPresenter
import common.LogUtil

import service.ServiceLocator

/**
 * 基于 Rust so 的 LCS 长链封装
 */
object NewLcsManager : LcsListener {
    /**
     * Cached signal id sent as max_signal_id by the next startConnect; release resets it to 0.
     */
    private var maxSignalId: Long = 0L
    private var isLcsConnected: Boolean = false
    /**
     * Receives only LCS_OLD signal data; set by startConnect.
     */
    private var mSignalCallback: LcsSignalCallback? = null
    /**
     * Receives every other signal type plus status, dot and arc-call events.
     */
    private var lcsNotifyListenerV2: LcsManager? = null

    // 获取 lcs 配置
    private fun getLcsConfig(): LcsConfigModel? {
        // Any exception from the router yields null, which makes startConnect return without
        // launching.
        return try {
            var config = LcsRouter.getConfigModel()
            //判空、判断后端返回的类型是否为im
            return if (config != null && config.imUserType == 1) {
                config
            } else {
                LogUtil.log("NewLcsManager.getLcsConfig invalid config")
                null
            }
        } catch (e: Exception) {
            LogUtil.log("""
                LcsManager.getLcsConfig exception:
                ${e.message}
            """.trimIndent())
            e.printStackTrace()
            null
        }
    }

    /**
     * Each element is read by index, so a nested object or array becomes its JSON text; exceptions
     * propagate to the caller.
     */
    private fun JSONArray.toList(): List<String> {
        return (0 until length()).map {
            getString(it)
        }
    }

    fun isLcsConnected(): Boolean { return isLcsConnected }

    override fun onDotCallback(
        source: Int,
        dotData: String
    ) {
        LogUtil.log("Rust-so onDotCallback source = $source dotData = $dotData")
        // Blank payloads are skipped; non-blank text that is not a JSON array throws JSONException
        // out of this callback.
        if (dotData.isNotBlank()) {
            val dotJSONArray = JSONArray(dotData)
            // Elements that are not JSON objects are dropped.
            val jsonArray = (0 until dotJSONArray.length()).mapNotNull {
                dotJSONArray.optJSONObject(it)
            }
            // With no V2 listener every entry is ignored; a missing signal_id or msg_id reads as
            // 0.
            jsonArray.forEach { jsonObject ->
                lcsNotifyListenerV2?.let { callback ->
                    val signalId = jsonObject.optLong("signal_id")
                    // Sources 0 and 2 report rustCallback true, 1, 3 and -1 report false; any
                    // other source is ignored.
                    when(source) {
                        -1 -> {
                            // 魔流收到直播消息丢包回调
                            callback.onMessageLost(signalId, rustCallback = false)
                        }
                        0 -> {
                            // 魔流直播消息收到回调
                            callback.onEveryMessageReceived(signalId, rustCallback = true)
                        }
                        1 -> {
                            callback.onEveryMessageReceived(signalId, rustCallback = false)
                        }
                        2 -> {
                            // 魔流业务消息收到回调
                            callback.on5xMessageReceived(jsonObject.optLong("msg_id"), rustCallback = true)
                        }
                        3 -> {
                            callback.on5xMessageReceived(jsonObject.optLong("msg_id"), rustCallback = false)
                        }
                    }
                }
            }
        }
    }

    override fun onLcsArcCall(
        type: Int,
        message: String
    ) {
        LogUtil.log("Rust-so onLcsArcCall type = $type message = $message")
        // The listener is read when the post runs, so a release before that drops the call.
        Handler(Looper.getMainLooper()).post {
            lcsNotifyListenerV2?.onLcsArcCall(type, message)
        }
    }

    override fun onLcsCfgUpdate(
        type: Int,
        cfgJson: String
    ) {
        // The type argument is unused; a parse failure gives null and nothing is reset.
        val fromJsonSafe = GsonUtils.fromJsonSafe(cfgJson, LcsConfigModel::class.java)
        fromJsonSafe?.let {
            // If no reset service is registered the update is dropped.
            ServiceLocator.getInstance().getService(LcsCfgResetService::class.java)?.resetConfig(it)
        }
    }

    override fun onLogCallback(
        type: Int,
        logMsg: String
    ) {
        LogUtil.log("Rust-so $logMsg")
    }

    override fun onSignalDataCallback(
        source: Int,
        signalJSONArray: String
    ) {
        LogUtil.log("Rust-so onSignalDataCallback source = $source signalJSONArray = $signalJSONArray")

        // For example, ["a","b"] yields two items, while plain text fails to parse and becomes a
        // one-item list.
        val signalList = try {
            //判断消息是JSONArray格式还是String格式
            JSONArray(signalJSONArray).toList()
        } catch (e: Exception) {
            listOf(signalJSONArray)
        }
        val rustSignalType = RustSignalType.getRustSignalType(source)
        Handler(Looper.getMainLooper()).post {
            // LCS_OLD goes to the callback stored by startConnect; every other type goes to the V2
            // listener.
            if (rustSignalType == RustSignalType.LCS_OLD) {
                mSignalCallback?.onMessage(rustSignalType, signalList)
            } else {
                lcsNotifyListenerV2?.onMessage(rustSignalType, signalList)
            }
        }

    }

    override fun onSignalRecoverCall(
        status: Int,
        message: String
    ) {
        LogUtil.log("Rust-so onSignalRecoverCall status = $status message = $message")
    }

    override fun onStatusCallback(
        source: Int,
        statusMsg: String
    ) {
        LogUtil.log("Rust-so onStatusCallback source = $source statusMsg = $statusMsg")
        // 0 means connecting, 1 open, 2 closed; other codes are only logged and leave the flag
        // unchanged.
        when(source) {
            0 -> {
                // The flag is updated after the listener is notified, so a listener reading
                // isLcsConnected here sees the previous value.
                lcsNotifyListenerV2?.onStartConnectAction()
                isLcsConnected = false
            }
            1 -> {
                lcsNotifyListenerV2?.onConnectOpen()
                isLcsConnected = true
            }
            2 -> {
                lcsNotifyListenerV2?.onConnectClose()
                isLcsConnected = false
            }
        }
    }

    fun release() {
        // Runnables already posted to the main looper may still run, but they find null listeners.
        LcsNativeAPI.lcsStop()
        maxSignalId = 0
        isLcsConnected = false
        mSignalCallback = null
        lcsNotifyListenerV2 = null
    }

    // 设置长链连接状态
    fun setLcsConnected(isConnected: Boolean) {
        isLcsConnected = isConnected
    }

    // 设置 signalId
    fun setOrderedMessagePackId(signalId: Long) {
        // Cached for the next startConnect and also pushed to the native side immediately.
        maxSignalId = signalId
        LcsNativeAPI.setSignalId(signalId)
    }

    // 设置消息监听器 V2
    fun setOrderedMessagedCallback(lcsNotifyListenerV2: LcsManager?) {
        this.lcsNotifyListenerV2 = lcsNotifyListenerV2
    }

    /*
     * 启动 lcs 连接
     */
    fun startConnect(
        orderClassSystemExtra: String?,
        newSwitch:Boolean,
        customParams: JSONObject,
        roomType: RoomType,
        lbpConfig: LbpConfig,
        aiConfig: AIConfig,
        hdConfig: HdConfig,
        enableRust:Boolean,
        callback: LcsSignalCallback
    ) {
        // Null or empty extras do nothing: no listener is registered and the callback is not
        // stored.
        if (orderClassSystemExtra.isNullOrEmpty()) return

        try {
            // The callback is stored before parsing, so it stays set even if a later step returns
            // or throws without launching.
            LcsNativeAPI.setLcsListener(this)
            mSignalCallback = callback
            val orderClassSystemExtraJSON = JSONObject(orderClassSystemExtra)
            // Missing keys default to 0, and hasFastChannel to false.
            val lessonId = orderClassSystemExtraJSON.optLong("lessonid", 0L)
            val liveRoomId = orderClassSystemExtraJSON.optLong("liveRoomId", 0L)
            val courseId = orderClassSystemExtraJSON.optLong("courseid", 0L)
            val hasFastChannel: Boolean =
                orderClassSystemExtraJSON.optBoolean("hasFastChannel", false)
            // An invalid config ends here silently; getLcsConfig has already logged it.
            val lcsConfigModel = getLcsConfig() ?: return
            lcsConfigModel.let {
                it.uId = LcsRouter.getUid()
                it.liveRoomId = liveRoomId
                it.lessonId = lessonId
                it.courseId = courseId
                it.max_signal_id = maxSignalId
                it.hasFastChannel = hasFastChannel
                it.deviceId = ChatRoomPresenter.getDeviceId()
                it.isXiaoXinShip = ChatRoomPresenter.isXiaoXinShip()
                it.hasXiaoXin = ChatRoomPresenter.hasXiaoXin()
                it.appVersion = BaseAppContext.getVersionName()
            }
            // The model is serialized and re-parsed so extra keys can be added that the model type
            // does not declare.
            val lcsConfigJson = GsonUtils.toJson(lcsConfigModel)
            val lcsConfigJsonObject = JSONObject(lcsConfigJson)
            // When newSwitch is off, or the room type is none of the three below, only the base
            // config is sent and enableRust, customParams and the lbp, ai and hd configs are
            // ignored.
            if(newSwitch){
                //新开关开启，传递额外参数
                LogUtil.log("startConnect 新开关开启，传递额外参数")
                if(roomType == RoomType.MIX_ROOM){
                    // customParams is nested inside the rustConfig object, not placed at the top
                    // level.
                    lcsConfigJsonObject.put("rustConfig",JSONObject(RustConfig.mixConfig(enableRust)).put("customParams",customParams))
                }else if(roomType == RoomType.LBP_ROOM){
                    lcsConfigJsonObject.put("rustConfig",JSONObject(RustConfig.lbpConfig(enableRust)).put("customParams",customParams))
                    lcsConfigJsonObject.put("lbpConfig", JSONObject(GsonUtils.toJson(lbpConfig)))
                    lcsConfigJsonObject.put("hdConfig", JSONObject(GsonUtils.toJson(hdConfig)))
                }else if(roomType == RoomType.AI_ROOM){
                    lcsConfigJsonObject.put("rustConfig",JSONObject(RustConfig.AIConfig(enableRust)).put("customParams",customParams))
                    lcsConfigJsonObject.put("aiConfig", JSONObject(GsonUtils.toJson(aiConfig)))
                    lcsConfigJsonObject.put("hdConfig", JSONObject(GsonUtils.toJson(hdConfig)))
                    Log.d("bandu","[hd_ai] hdConfig:${GsonUtils.toJson(hdConfig)}")
                }
            }
            // Storage goes to an lcs_data folder under the app's data directory, set before the
            // config and launch.
            LcsNativeAPI.setStorePath(File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "lcs_data").absolutePath)
            LcsNativeAPI.setLcsCfg(lcsConfigJsonObject.toString())
            LcsNativeAPI.launch()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("startConnect ${" err = "}${e.message}")
        }
    }
}
