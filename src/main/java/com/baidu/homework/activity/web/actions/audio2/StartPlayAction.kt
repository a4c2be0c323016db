/*
 * Plays a recorded clip that the page names by localId, through the shared Audio2PlayHelper
 * instance. The callback is answered only when the request fails: 400 for a missing or empty
 * localId, and 404 when no file matches it. Starting playback sends no code back.
 */
package com.baidu.homework.activity.web.actions.audio2

import com.dradenor.yike.mvp.util.L
import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.activity.web.actions.audio2.file.FileSchemeUtil
import com.baidu.homework.activity.web.actions.audio2.impl.Audio2PlayHelper
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.model.ReturnResponse.Companion.returnCode
import org.json.JSONObject

/**
 * 开始播放语音
 */
class StartPlayAction : WebAction() {
    companion object {
        const val TAG = "StartPlayAction"
    }

    override fun onAction(activity: Activity?, args: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        if (activity == null) {
            return
        }
        val localId = args?.optString("localId")
        L.d(TAG, "获取音频信息 localId=$localId")

        // A missing key and a null args both end up here, because optString returns an empty
        // string and isEmpty accepts null.
        if (TextUtils.isEmpty(localId)) {
            callback?.returnCode(400)
            return
        }

        val audioFile = FileSchemeUtil.localId2File(localId!!)

        if (audioFile != null) {
            L.d(TAG, "路径：$audioFile")
            Audio2PlayHelper.getInstance().playVoice(audioFile)
        } else {
            callback?.returnCode(404)
        }
    }
}
