/*
 * Drives the Lanvatia engine for the tutor room's speech evaluation and sends each result to a
 * page. init brings the engine up and sets isReady. prepareParam must come before start, since it
 * stores the StartConfig that start reads for lowSeek and the LanvatiaResultCallback that
 * operateResult, callError and callStop answer through. Results are parsed as JSON and go straight
 * to the page when uploadType is 0, otherwise after the recording's upload; with no prepared
 * callback they are dropped.
 */
package com.dradenor.yike.ai.teaching.service

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.yike.ai.teaching.AITeachingUtil
import com.dradenor.yike.lanvatia.util.CourierFileUploader
import com.dradenor.yike.lanvatia.util.IFileUploader
import com.dradenor.yike.lanvatia.util.LanvatiaResultCallback
import com.example.lanvatia.wrap2nddemo.InitCallback
import com.example.lanvatia.wrap2nddemo.LanvatiaEngineManager
import com.example.lanvatia.wrap2nddemo.LanvatiaUtil
import com.example.lanvatia.wrap2nddemo.StartConfig
import com.lanvatia.aiengine.EvalResultListener
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The AI tutor room's speech evaluation, on [LanvatiaEngineManager]. A result goes to the page
 * that started the recording; with an upload mode (StartConfig.uploadType other than 0) the
 * recording is uploaded first and the upload's answer is added to the result as "upload".
 */
class LanvatiaComponentServiceImpl(
    private val activity: Activity,
    private val courseId: Long,
    private val lessonId: Long,
    private val uploader: IFileUploader = CourierFileUploader(),
) : LanvatiaComponentService {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * This holds defaults until prepareParam runs; start and operateResult read whichever config
     * was prepared last.
     */
    private var config = StartConfig()
    private var resultCallback: LanvatiaResultCallback? = null

    /** Whether the engine is up; false until init succeeds. */
    var isReady = false
        private set

    fun init() {
        LanvatiaEngineManager.init(activity, object : InitCallback {
            override fun onSuccess() {
                isReady = true
                AITeachingUtil.l.e(TAG, "engine ready")
            }

            override fun onFail(code: Int, msg: String) {
                isReady = false
                AITeachingUtil.l.e(TAG, "engine init failed $code $msg")
            }
        })
    }

    override fun prepareParam(config: StartConfig, callback: HybridWebView.ReturnCallback?) {
        this.config = config
        // A new callback is made for each preparation, so later results answer the page call given
        // here; callbackType 1 marks a Cocos page.
        resultCallback = LanvatiaResultCallback(handler, config.callbackType == CALLBACK_COCOS, callback)
    }

    override fun start(request: JSONObject, listener: EvalResultListener) {
        LanvatiaEngineManager.start(request, config.lowSeek, activity, listener)
    }

    override fun stop() {
        LanvatiaEngineManager.stop()
    }

    override fun cancel() {
        LanvatiaEngineManager.cancel()
    }

    override fun operateResult(result: String) {
        val res = try {
            JSONObject(result)
        } catch (e: JSONException) {
            // Text that isn't JSON is still sent, wrapped under "text": for example "timeout"
            // becomes {"text":"timeout"}.
            JSONObject().put("text", result)
        }
        val callback = resultCallback ?: return
        if (config.uploadType == 0) {
            callback.onSuccess(res)
            return
        }
        val file = File(LanvatiaUtil.getTestWavPath())
        // The ids are sent as decimal strings, for example courseId 123 becomes "123", next to the
        // configured unit.
        val params = mapOf(
            "courseId" to courseId.toString(),
            "lessonId" to lessonId.toString(),
            "unit" to config.unit,
        )
        // The result waits for the upload. Success and failure both answer the page, with the
        // outcome under "upload"; "url" is added only when one came back.
        uploader.upload(file, params) { ok, msg, url ->
            val upload = JSONObject()
            upload.put("success", ok)
            upload.put("msg", msg)
            url?.let { upload.put("url", it) }
            res.put("upload", upload)
            callback.onSuccess(res)
        }
    }

    override fun callError(msg: String) {
        resultCallback?.onError(msg)
    }

    override fun callStop() {
        // The page is told first, then the engine stops, so its score can follow through
        // operateResult.
        resultCallback?.onStop()
        LanvatiaEngineManager.stop()
    }

    fun release() {
        // With the callback cleared, any result, error or stop that arrives after release reaches
        // no page.
        LanvatiaEngineManager.destroy()
        resultCallback = null
    }

    companion object {
        private const val TAG = "LanvatiaComponent"

        /** StartConfig.callbackType of a Cocos page: the result goes straight to the callback. */
        const val CALLBACK_COCOS = 1
    }
}
