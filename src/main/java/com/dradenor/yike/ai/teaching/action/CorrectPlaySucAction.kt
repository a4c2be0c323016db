/*
 * Handles the "correctPlay" web action by playing a list of CDN URLs sent by the page. It finds
 * the PlayComponentService through ServiceLocator, wraps all URLs in one SliceVideoInfo and starts
 * playback. Each H5PlayCallback event becomes a small JSON object with an "event" field, sent back
 * to the page through LanvatiaResultCallback.callNative under the request's action_type. If the
 * service or the URL list is missing, it only logs, and shows a toast in QA or debug builds.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import app.context.BelvoZoManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.AITeachingUtil.l
import com.dradenor.yike.ai.teaching.service.H5PlayCallback
import com.dradenor.yike.ai.teaching.service.PlayComponentService
import com.dradenor.yike.ai.teaching.service.SliceVideoInfo
import com.dradenor.yike.lanvatia.util.LanvatiaResultCallback
import service.ServiceLocator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@FeAction(name = "correctPlay")
class CorrectPlaySucAction : WebAction() {
    @Throws(JSONException::class)
    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback
    ) {
        l.e("action", "correctPlay json = $json")
        val playService = ServiceLocator.getInstance().getService(PlayComponentService::class.java)
        // Without the service nothing is sent to the page callback, so the page gets no event at
        // all.
        if (playService == null) {
            l.e("action", "correctPlay service is null")
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查播放组件是否正常")
            }
            return
        }
        // When json is non-null, "cdn_url_list" must be present and be an array, because
        // getJSONArray throws JSONException otherwise. The empty-array fallback applies only when
        // json itself is null. The same rule holds for getString on "action_type" in the next
        // line.
        val cdnUrlList = json?.getJSONArray("cdn_url_list") ?: JSONArray()
        val actionType = json?.getString("action_type") ?: ""
        when {
            cdnUrlList.length() != 0 -> {
                // Reads each index as a string in order, so ["a.mp4","b.mp4"] becomes a
                // two-element list that goes into the single SliceVideoInfo.
                val videos = (0 until cdnUrlList.length()).map {
                    cdnUrlList.getString(it)
                }
                val list = listOf(
                    SliceVideoInfo(
                        bizType = "h5action",
                        urlList = videos
                    )
                )
                l.e("action", "correctPlay videos = $list")
                playService.startPlay(list, object : H5PlayCallback {
                    override fun onPlayStart() {
                        l.e("action", "correctPlay onPlayStart")
                        val json = JSONObject()
                        json.put("event", "playStart")
                        // The start event always reports a duration of 0.
                        json.put("duration", 0)
                        LanvatiaResultCallback.callNative(callback, actionType, json)
                    }

                    override fun onPlayUpdate(duration: Long, process: Long) {
                        l.e("action", "onPlayUpdate duration = $duration, process = $process")
                        val json = JSONObject()
                        json.put("event", "playTimeUpdate")
                        // The "duration" key carries the current position `process`; the total
                        // `duration` argument is only logged.
                        json.put("duration", process)
                        LanvatiaResultCallback.callNative(callback, actionType, json)
                    }

                    override fun onPlayError(code: Int, msg: String) {
                        l.e("action", "correctPlay onPlayError code = $code, msg = $msg")
                        // Errors pass the player's code and message through unchanged, so the page
                        // can tell failures apart.
                        val json = JSONObject()
                        json.put("event", "playError")
                        json.put("code", code)
                        json.put("msg", msg)
                        LanvatiaResultCallback.callNative(callback, actionType, json)
                    }

                    override fun onPlayComplete() {
                        l.e("action", "onPlayComplete")
                        // Completion carries only the event name, with no duration field.
                        val json = JSONObject()
                        json.put("event", "playComplete")
                        LanvatiaResultCallback.callNative(callback, actionType, json)
                    }
                })
            }

            else -> {
                // Reached when the array is empty, including when json was null.
                l.e("action", "correctPlay urlList is null")
                if (BelvoZoManager.isQaOrDebug()) {
                    ToastUtil2.showToast("请检查播放参数")
                }
            }
        }
    }
}
