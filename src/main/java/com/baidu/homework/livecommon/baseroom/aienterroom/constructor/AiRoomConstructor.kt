/*
 * Fetches the AI room's data for the step's lesson with one POST. On success it caches the data,
 * passes the matching long-connection config to the reset service, and then reports the data to
 * the callback. A null response or a network error goes to callback.onError, and nothing is
 * cached. Input supplies the course, lesson and live-room ids as request parameters and names the
 * response class and the endpoint.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.constructor

import android.app.Activity
import app.callback.ResultCallback
import app.torvemex.StepInfo
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache
import com.baidu.homework.imsdk.LcsCfgResetService
import com.dradenor.course_ai.signal.LcsConfigUtil
import service.ServiceLocator

/**
 * Loads the AI recorded-course room's data (catalogue, rules, switches) for the step's lesson and
 * keeps it in AiRoomInfoCache, where the room and its signal driver read it; the room's long-connection
 * config is handed to LcsCfgResetService.
 */
class AiRoomConstructor(
    private val activity: Activity,
    private val stepInfo: StepInfo,
    private val callback: ResultCallback<LiveAiRoomInfo>
) {
    fun start() {
        // These two ids are the request's parameters and also the cache key, so the cached entry
        // is filed under the lesson that was asked for.
        val courseId = stepInfo.courseId
        val lessonId = stepInfo.lessonId
        Net.post(activity, Input(courseId, lessonId, stepInfo.liveRoomId),
            object : Net.SuccessListener<LiveAiRoomInfo>() {
                override fun onResponse(response: LiveAiRoomInfo?) {
                    if (response == null) {
                        callback.onError("AI教室数据为空", null)
                        return
                    }
                    // The data is cached before onResult, so code that reacts to the result can
                    // already read it from AiRoomInfoCache.
                    AiRoomInfoCache.put(courseId, lessonId, response)
                    // The room's long-connection config goes where the connection reads it.
                    LcsConfigUtil.convertLcsConfig(LcsConfigUtil.getLcConfig(stepInfo.liveRoomId, response.lcsConfig))?.let {
                        // If no config matches the live room or no LcsCfgResetService is
                        // registered, this step is skipped and the result is still reported.
                        ServiceLocator.getInstance().getService(LcsCfgResetService::class.java)?.resetConfig(it)
                    }
                    callback.onResult(response)
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(netError: NetError?) {
                    callback.onError("AI教室数据请求失败", netError)
                }
            })
    }

    class Input(val courseId: Long, val lessonId: Long, val liveRoomId: Long) : InputBase() {
        init {
            __aClass = LiveAiRoomInfo::class.java
            __url = URL
            __method = METHOD_POST
        }

        /**
         * All three ids are sent as the POST parameters.
         */
        override fun getParams(): MutableMap<String, Any> = hashMapOf(
            "courseId" to courseId, "lessonId" to lessonId, "liveRoomId" to liveRoomId
        )

        /**
         * Yields the host of __pid plus the path and two ids, e.g. courseId 12, lessonId 34 gives
         * host + "/classai/room/info?courseId=12&lessonId=34"; liveRoomId is sent but not shown
         * here.
         */
        override fun toString(): String =
            RequestUtil.getHost(__pid) + URL + "?courseId=" + courseId + "&lessonId=" + lessonId

        companion object {
            const val URL = "/classai/room/info"
        }
    }
}
