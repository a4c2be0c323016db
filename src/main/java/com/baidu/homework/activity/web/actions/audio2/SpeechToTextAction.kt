/*
 * Turns a recorded clip, named by the page through localId, into text. The id is resolved to a
 * local file, and the file path is passed with the optional sessionId to AsrNetUtil for upload and
 * recognition. The outcome is returned through the JSBridge callback. Bad input is answered before
 * any network work: 400 for a missing localId, 404 when no file matches it.
 */
package com.baidu.homework.activity.web.actions.audio2

import com.dradenor.yike.mvp.util.L
import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.activity.web.actions.audio2.file.FileSchemeUtil
import com.baidu.homework.activity.web.actions.audio2.model.SpeechToTextResult
import com.baidu.homework.activity.web.actions.audio2.net.AsrNetUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.model.ReturnResponse.Companion.returnCode
import com.syronix.model.ReturnResponse.Companion.returnData
import com.dradenor.annotation.FeAction
import org.json.JSONObject

/**
 * 语音转文本
 *
 * JSBridge方法: aitopic_speechToText
 */
@FeAction(name = "aitopic_speechToText")
class SpeechToTextAction : WebAction() {
    companion object {
        const val TAG = "SpeechToTextAction"
    }

    override fun onAction(activity: Activity?, args: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        if (activity == null) {
            return
        }
        val localId = args?.optString("localId")
        // optString gives an empty string for a missing key, and the elvis covers a null args, so
        // sessionId is never null.
        val sessionId = args?.optString("sessionId") ?: ""

        L.d(TAG, "语音转文本 localId=$localId sessionId=$sessionId")

        // isEmpty treats both null (args missing) and an empty string (key missing) as empty,
        // which is what lets the later !! on localId go through.
        if (TextUtils.isEmpty(localId)) {
            L.d(TAG, "参数错误：localId 为空")
            callback?.returnCode(400)
            return
        }

        // 转换localId为文件
        val audioFile = FileSchemeUtil.localId2File(localId!!)
        if (audioFile == null) {
            L.d(TAG, "资源不存在：localId=$localId")
            callback?.returnCode(404)
            return
        }
        val filePath = audioFile.absolutePath

        // The answer comes from onSuccess, with a SpeechToTextResult holding the text, or from
        // onFail, with the code AsrNetUtil reports passed through unchanged.
        L.d(TAG, "开始识别, filePath=$filePath")

        // 调用语音识别
        AsrNetUtil.uploadAndRecognize(
            activity = activity,
            filePath = filePath,
            sessionId = sessionId,
            onSuccess = { text ->
                L.d(TAG, "识别成功, text=$text")
                // 返回识别结果
                callback?.returnData(SpeechToTextResult(text))
            },
            onFail = { code ->
                L.d(TAG, "识别失败, code=$code")
                // 根据code返回对应错误
                callback?.returnCode(code)
            }
        )
    }
}
