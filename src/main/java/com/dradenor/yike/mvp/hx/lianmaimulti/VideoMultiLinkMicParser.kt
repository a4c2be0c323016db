/*
 * Receives live-class signals 38010 to 38015 through the LcsConsumer hook and passes each payload,
 * parsed as a VideoMultiMicBean, to the matching IVideoMultiService method. Messages whose
 * originFrom is 2 are not dispatched at once. filterMessage caches them in two maps that share
 * keys, and each such message restarts a 500 ms VideoMultiLinkTimer. When the timer fires, or when
 * a normal message arrives while it is still pending, dealRecoverSign replays the cached start
 * signals before any later signal is handled.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti

import com.baidu.homework.livecommon.util.JsonUtil
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import com.dradenor.tp.ThreadUtils
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean
import org.json.JSONObject

class VideoMultiLinkMicParser(service: IVideoMultiService) :
    LcsConsumer() {

    private val TAG = "VideoMultiLinkMicParser"

    private var service: IVideoMultiService? = service

    /**
     * Holds the cached payload for each key. historySignNoMap holds the signal number under the
     * same key, so the two maps must always be written together.
     */
    private val historySignDataMap = mutableMapOf<String, String>()

    private val historySignNoMap = mutableMapOf<String, Int>()

    //监听的信令
    private var codeArray = intArrayOf(
        38010,  // IM_VIDEO_MULTI_LINK_INTERACT_START ：互动开始信令
        38011,  // im_video_multi_link_link_start ：老师开启连麦信令
        38014,  // im_video_multi_link_link_end ：老师结束连麦信令
        38012,  // im_video_multi_link_change_mic ：老师变更互动mic信令
        38013,  // im_video_multi_link_change_camera ：老师变更互动页坐标信令
        38015
    ) //IM_VIDEO_MULTI_LINK_INTERACT_END：互动结束信令


    /**
     * The timer callback runs on the Timer thread, so recovery is posted to the UI thread and the
     * timer is released after it finishes.
     */
    private var videoMultiLinkTimer: VideoMultiLinkTimer? = VideoMultiLinkTimer(object : VideoMultiLinkTimer.TimerCall {
        override fun onFinish() {
            VMLog.d(TAG, "onFinish--------->")
            ThreadUtils.runOnUiThread {
                dealRecoverSign()
                videoMultiLinkTimer?.closeTimer()
            }
        }
    })

    /**
     * 信令恢复
     *
     * 解析之前缓存的数据，恢复信令
     */
    private fun dealRecoverSign() {
        VMLog.d(TAG, "dealRecoverSign:执行信令恢复")
        if(historySignDataMap.isNotEmpty()) {
            for (entry in historySignDataMap) {
                val uid = entry.key

                val modelData = entry.value
                val bean = JsonUtil.gson().fromJson(modelData, VideoMultiMicBean::class.java)

                // A cached 38014 matches neither branch and is skipped. This is how an end signal
                // received during the burst cancels an earlier cached start for that student.
                val lcsCode = historySignNoMap[uid]
                VMLog.d(TAG, "dealRecoverSign:uid=${uid},lcsCode=${lcsCode}")
                when (lcsCode) {
                    38010 -> {
                        service?.startInteract(bean)
                    }
                    38011 -> {
                        service?.startLinkMic(bean)
                    }
                }
            }
        }
    }

    /**
     * Only 38010, 38011 and 38014 are cached. For example, a resent 38011 for uid 7 is stored
     * under "7". A later resent 38014 for uid 7 overwrites it, so recovery replays nothing for
     * that student. A 38010 always lands under the key "38010".
     */
    private fun filterMessage(lcsCode: Int, modelData: String?, data: JSONObject?) {
        when (lcsCode) {
            38010, 38011, 38014 -> {
                val id: String? = data?.optString("studentUid")
                if (id == null) {
                    return
                }
                VMLog.d(TAG, "filterMessage，studentUid=${id},lcsCode=${lcsCode}")
                modelData?:return
                // 互动开始按信令号缓存，其余按学生uid缓存
                if (lcsCode == 38010) {
                    historySignDataMap[lcsCode.toString()] = modelData
                    historySignNoMap[lcsCode.toString()] = lcsCode
                } else {
                    historySignDataMap[id] = modelData
                    historySignNoMap[id] = lcsCode
                }


            }

        }
    }

    override fun consumeMessage(lcsCode: Int, data: JSONObject?) {
        val modelData = messageModel?.data

        if (messageModel == null || service == null) {
            return
        }
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerArriveLayer(messageModel)
        VMLog.d(TAG, "lcsCode: ${messageModel?.sign_no}, modelData: ${messageModel?.data}")

        // 补发信令
        if (messageModel!!.originFrom == 2) {
            // The timer is closed and then started again, so recovery waits until 500 ms pass with
            // no further resent signal.
            filterMessage(lcsCode, modelData, data)
            videoMultiLinkTimer?.closeTimer()
            videoMultiLinkTimer?.startTimer()
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(messageModel)
            return
        } else if (videoMultiLinkTimer?.hasTimer() == true){
            // 正常信令
            dealRecoverSign()
        }
        // A normal signal ends any pending recovery window; the cached starts were already
        // replayed just above.
        videoMultiLinkTimer?.closeTimer()

        // The bean is parsed once and handed to whichever service method matches sign_no. Codes
        // outside the registered list reach no branch.
        val bean = JsonUtil.gson().fromJson(modelData, VideoMultiMicBean::class.java)

        when (messageModel?.sign_no) {
            // 互动开始
            38010 -> {
                service?.startInteract(bean)
            }

            // 开始连麦
            38011 -> {
                service?.startLinkMic(bean)
            }

            // 连麦状态变更
            38012 -> {
                service?.changeMic(bean)
            }

            // 连麦视频窗口变更
            38013 -> {
                service?.changeCamera(bean)
            }

            // 结束连麦
            38014 -> {
                service?.endLinkMic(bean)
            }

            // 结束互动
            38015 -> {
                service?.endInteract(bean)
            }
        }

        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(messageModel)
    }

    /**
     * Stops a pending recovery so that the timer thread cannot call back after teardown.
     */
    fun destroy() {
        videoMultiLinkTimer?.closeTimer()
    }

    override fun getRegisterCode(): IntArray {
        return codeArray
    }

}
