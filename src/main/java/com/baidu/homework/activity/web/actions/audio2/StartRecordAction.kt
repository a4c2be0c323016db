/*
 * Starts a microphone recording for the page and reports its progress back through JS events.
 * onAction rejects a second call while recording (429), a maxDuration outside 1..65 (400) and a
 * failed permission check (10003). It then registers a per-call RecordAdapter on Audio2PlayHelper,
 * sets the time limit and starts recording. The listener answers the call itself with 0 once the
 * recorder reports its inner start. It pushes audio_onStopRecord for automatic stops and errors,
 * and pushes media_onVolumeChanged values only when metering was requested.
 */
package com.baidu.homework.activity.web.actions.audio2

import com.dradenor.yike.mvp.util.L
import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.activity.web.actions.audio2.file.FileSchemeUtil
import com.baidu.homework.activity.web.actions.audio2.file.FileType
import com.baidu.homework.activity.web.actions.audio2.impl.Audio2PlayHelper
import com.baidu.homework.activity.web.actions.audio2.impl.event.Event
import com.baidu.homework.activity.web.actions.audio2.impl.onError
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordAdapter
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordError
import com.baidu.homework.activity.web.actions.audio2.step.PermissionImpl
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.model.ReturnResponse.Companion.returnCode
import com.dradenor.annotation.FeAction
import org.json.JSONObject
import webbridge.ActivityNavigator
import java.io.File

/**
 * 开始录音
 *
 * JSBridge方法: audio_startRecord
 */
@FeAction(name = "audio_startRecord")
class StartRecordAction : WebAction() {

    companion object {
        const val TAG = "StartRecordAction"
    }

    override fun onAction(activity: Activity?, args: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        if (activity == null || args == null) {
            return
        }
        // A missing maxDuration defaults to -1, so it fails the range check below. For example, 0
        // or 66 gives 400, while 60 is accepted.
        val maxDuration = args.optInt("maxDuration", -1)
        // Only the value 1 turns volume callbacks on; any other value, including a missing key
        // (0), leaves them off.
        val meteringOn = args.optInt("meteringOn", 0)
        L.d(TAG, "maxDuration=$maxDuration")

        if (Audio2PlayHelper.getInstance().isRecording()) {
            L.d(TAG, "正在录音中，重复调用")
            callback?.returnCode(429)
            return
        } else if (maxDuration <= 0 || maxDuration > 65) {
            callback?.returnCode(400)
            return
        }

        // 检查权限
        val permissionImpl = PermissionImpl(callback)
        if (!permissionImpl.process()) {
            L.d(TAG, "没权限")
            callback?.returnCode(10003)
            return
        }

        // 添加监听器
        addListener(callback, meteringOn == 1)
        // The listener is set and the time limit stored before startRecord, so the recorder runs
        // with this call's maxDuration and its events go to this call's callback.
        Audio2PlayHelper.getInstance().recordConfig.recordTimeOut = maxDuration
        Audio2PlayHelper.getInstance().startRecord(activity)
    }

    private fun addListener(callback: HybridWebView.ReturnCallback?, meteringOn: Boolean) {
        Audio2PlayHelper.getInstance().setRecordCallback(object : RecordAdapter() {

            override fun onRecordInnerStart(id: String?, path: String?) {
                // The success code for audio_startRecord is sent here rather than from onAction,
                // so the page waits until the recorder reports it has started.
                callback?.returnCode(0)
            }
            override fun onRecordStop(
                id: String?,
                path: String?,
                duration: Int,
                size: Long,
                userStop: Boolean,
                event: String
            ) {
                // Stops requested by the user are not reported here; only automatic stops push
                // audio_onStopRecord.
                if (userStop) return

                L.d(TAG, "录音自动停止，event=$event, path=$path, duration=$duration")

                // 生成 localId
                val localId = try {
                    // An empty path or a failure converting the file both yield an empty localId,
                    // and then no stop event is sent to the page.
                    if (path.isNullOrEmpty()) {
                        ""
                    } else {
                        val file = File(path)
                        FileSchemeUtil.file2LocalId(file, FileType.AUDIO)
                    }
                } catch (e: Exception) {
                    L.e(TAG, "生成localId失败: ${e.message}")
                    ""
                }
                if (localId.isEmpty()) {
                    L.e(TAG, "localId为空")
                    return
                }
                // The event carries only localId and the recorder's event name; duration and size
                // are logged but not sent.
                val json = ActivityNavigator.toJson(
                    "localId" to localId,
                    "event" to event
                )
                callback?.webview?.let {
                    ActivityNavigator.callJs(it, "audio_onStopRecord", json)
                }
            }

            override fun onRecordError(e: RecordError?) {
                L.e(TAG, " onRecordError error :$e")
                // Errors reuse audio_onStopRecord with an empty localId, zero duration and size,
                // and the error event name; the call itself is then answered with the error's code.
                val json = ActivityNavigator.toJson(
                    "localId" to "",
                    "duration" to 0,
                    "size" to 0,
                    "event" to Event.ERROR.eName
                )
                callback?.webview?.let {
                    ActivityNavigator.callJs(it, "audio_onStopRecord", json)
                }
                e?.onError(callback)
            }

            override fun onRecordVolume(i: Int) {
                if (!meteringOn) return

                // 回调音量
                L.d(TAG, "录音音量：$i")
                val json = ActivityNavigator.toJson(
                    "value" to i,
                )
                callback?.webview?.let {
                    ActivityNavigator.callJs(it, "media_onVolumeChanged", json)
                }
            }

            // Left empty; the start answer is given from onRecordInnerStart instead.
            override fun onRecordStart(id: String?, path: String?) {
            }
        })
    }
}
