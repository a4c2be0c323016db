/*
 * Routes live signal messages for an AI room through one process-wide SignalMessageDispatcher.
 * init keeps the SignalBuildParameter, copies it into a SignalConfig, starts the dispatcher and
 * then installs two payload filters. dispatchMessage converts each MediaMessage with SignalUtil
 * and feeds it to that dispatcher, which reports to the SignalModel given to config and to
 * consumers registered per message type. The stored parameter is the shared state that gates
 * dispatching, so messages sent before init are dropped.
 */
package com.dradenor.course_ai.signal.message

import android.util.Log
import app.lcs.connector.LcsConnectorStrategy
import app.lcs.connector.SignalConfig
import app.signal.api.SignalModel
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig
import com.baidu.homework.imsdk.common.net.model.rust.RoomType
import com.syronix.airclass.live.plugin.lcs.dispatcher.RealSignalMessageDispatcher
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.video.message.MediaMessage
import org.json.JSONObject
import signalutil.SignalIdUtil

object AiSignalDispatcher {
    /**
     * Created once with the object and shared by every method, so start, filter setup, consumer
     * registration and release all act on this same instance.
     */
    private val signalMessageDispatcher = SignalMessageDispatcher.create()

    /**
     * Null until init runs, and dispatchMessage forwards only while it is set.
     */
    private var signalBuildParameter: SignalBuildParameter? = null

    private fun dispatcherConfig() {
        signalMessageDispatcher.setAutoParse(true)
            .setAutoBatch(true)
            .addFilter { msg ->
                if (!msg.traceId.isNullOrEmpty() && !msg.data.isNullOrEmpty()) {
                    // Writes the trace id into the JSON payload
                    if (!msg.data.trim().contains("\"traceId\":\"${msg.traceId}\"")) {
                        try {
                            val jsonObject = JSONObject(msg.data)
                            jsonObject.put("traceId", msg.traceId)
                            msg.data = jsonObject.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                false
            }
            .addFilter { msg ->
                SignalTraceCollectorAssistant.trace2ArrivalNALayer(msg)
                false
            }
    }

    fun config(callback: SignalModel) {
        signalMessageDispatcher.setCallback(callback)
    }

    fun dispatchMessage(message: MediaMessage) {
        if (null != signalBuildParameter) {
            (signalMessageDispatcher as RealSignalMessageDispatcher?)?.dispatchSignalMessage(
                SignalUtil.transfer2LcsModel(
                    message
                )
            )
        }
    }

    /**
     * The dispatcher is started before dispatcherConfig runs, so the filters are added to an
     * already started dispatcher. forceConfig only adds the connector-flag call beforehand.
     */
    fun init(signalBuildParameter: SignalBuildParameter, forceConfig: Boolean) {
        this.signalBuildParameter = signalBuildParameter
        if (forceConfig) {
            LcsConnectorStrategy.setConnectorFlags(true, true)
        }
        val signalConfig = SignalConfig()
        signalConfig.courseId = signalBuildParameter.courseId
        signalConfig.lessonId = signalBuildParameter.lessonId
        signalConfig.roomId = signalBuildParameter.roomId
        signalConfig.liveRoomId = signalBuildParameter.liveRoomId
        signalConfig.hdConfig = signalBuildParameter.hdConfig
        signalConfig.signalType = 2
        signalConfig.version = 1
        // The id is derived from the course and lesson ids copied just above, so those two fields
        // must be set before this line.
        signalConfig.signalId = SignalIdUtil.generateId(signalConfig.courseId, signalConfig.lessonId)
        signalConfig.roomType = RoomType.AI_ROOM
        signalConfig.aiConfig = AIConfig(
            signalBuildParameter.aiSignalPath,
            true,
            signalBuildParameter.catalogueArray,
            signalBuildParameter.interactAnswerStatus
        )
        Log.d("bandu","hdConfig 视频分片数量：${signalConfig.hdConfig.videoSeq}")
        signalMessageDispatcher.start(signalConfig)
        dispatcherConfig()
    }

    fun registerReceiver(type: Int, isSkipParse: Boolean, impl: SignalConsumer?) {
        signalMessageDispatcher.registerConsumer(type, isSkipParse, impl)
    }

    fun release() {
        signalMessageDispatcher.release()
    }

    fun unRegisterReceiver(type: Int, impl: SignalConsumer?) {
        signalMessageDispatcher.unregisterConsumer(type, impl)
    }
}
