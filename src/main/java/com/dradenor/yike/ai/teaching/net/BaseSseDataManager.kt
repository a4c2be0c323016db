package com.dradenor.yike.ai.teaching.net

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.utils.CookieHelper
import com.dradenor.net.OkHttpClientFactory
import com.dradenor.yike.ai.teaching.audio.IAudioPlayStrategy
import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * A request to the server answered as a stream of server-sent events (SSE: "event:" and "data:"
 * lines, a blank line ending each event). Each event reaches [processEvent] on the main thread.
 * Subclasses hand the answer's audio to [offerChunk] (played through [audioPlayStrategy] in
 * order), its words to [offerAudioInfo], and its end to [offerFinishSignal].
 *
 * With no first event within [responseTimeoutMs] the request fails with [ERROR_TIMEOUT].
 */
abstract class BaseSseDataManager {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var call: Call? = null
    private val logger = Logger("ai-sse", true)

    /** Where the answer's audio is played; none leaves it unplayed. */
    var audioPlayStrategy: IAudioPlayStrategy? = null

    /** Hears the words of each audio, and the end of the answer. */
    var audioInfoListener: AudioInfoListener? = null

    var responseTimeoutMs: Long = 15_000L

    private val responseTimeout = Runnable {
        handleErrorAndLog("Response timeout", ERROR_TIMEOUT)
        cancelRequest()
    }

    interface AudioInfoListener {
        fun onAudioInfo(audioId: String, text: String, zhText: String)

        fun onFinish()
    }

    abstract fun getSubTag(): String

    /** One event of the stream, on the main thread. */
    abstract fun processEvent(event: String, msg: String)

    /** The stream failed: HTTP or network errors, a timeout, or an error the subclass found. */
    abstract fun onSseError(code: Int, msg: String)

    open fun onLog(msg: String) {
        logger.i(getSubTag(), msg)
    }

    /**
     * Posts [params] (a form) to [path] on the API server ("/…") or to a whole URL, and reads the
     * answer as a stream. A request still running is cancelled first.
     */
    fun startRequest(path: String, params: Map<String, String>) {
        cancelRequest()
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path else RequestUtil.getHost() + path
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v) }
        val cookies = LinkedList<String>()
        Collections.addAll(cookies, *CookieHelper.COMMON_COOKIES)
        val request = Request.Builder()
            .url(url)
            .post(form.build())
            .header("Accept", "text/event-stream")
            .header("Cookie", cookies.joinToString("; "))
            .build()
        val client = OkHttpClientFactory.getInstance().createClientBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build()
        val newCall = client.newCall(request)
        call = newCall
        onLog("发送: $url $params")
        mainHandler.postDelayed(responseTimeout, responseTimeoutMs)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (call.isCanceled()) {
                    return
                }
                mainHandler.post { handleErrorAndLog("Request failed: ${e.message}", ERROR_NETWORK) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!response.isSuccessful) {
                        mainHandler.post { handleErrorAndLog("HTTP ${response.code}", ERROR_HTTP) }
                        return
                    }
                    val source = response.body?.source() ?: return
                    var event = "message"
                    val data = StringBuilder()
                    try {
                        while (!call.isCanceled()) {
                            val line = source.readUtf8Line() ?: break
                            when {
                                line.isEmpty() -> {
                                    if (data.isNotEmpty()) {
                                        deliver(call, event, data.toString())
                                    }
                                    event = "message"
                                    data.setLength(0)
                                }
                                line.startsWith(":") -> Unit
                                line.startsWith("event:") -> event = line.substring(6).trim()
                                line.startsWith("data:") -> {
                                    if (data.isNotEmpty()) data.append('\n')
                                    data.append(line.substring(5).removePrefix(" "))
                                }
                            }
                        }
                        if (data.isNotEmpty()) {
                            deliver(call, event, data.toString())
                        }
                    } catch (e: IOException) {
                        if (!call.isCanceled()) {
                            mainHandler.post { handleErrorAndLog("Stream broken: ${e.message}", ERROR_NETWORK) }
                        }
                    }
                }
            }
        })
    }

    private fun deliver(from: Call, event: String, msg: String) {
        mainHandler.post {
            if (call === from && !from.isCanceled()) {
                processEvent(event, msg)
            }
        }
    }

    /** Stops the stream; events not yet handled are dropped. */
    fun cancelRequest() {
        mainHandler.removeCallbacks(responseTimeout)
        call?.cancel()
        call = null
    }

    protected fun cancelResponseTimeout() {
        mainHandler.removeCallbacks(responseTimeout)
    }

    protected fun handleErrorAndLog(msg: String, code: Int) {
        onLog("错误: $code $msg")
        cancelResponseTimeout()
        onSseError(code, msg)
    }

    /** A chunk of the answer's audio: decoded from Base64 and played in order. */
    protected fun offerChunk(audioId: String?, chunk: Int?, data: String?, finished: Boolean) {
        val bytes = try {
            if (data.isNullOrEmpty()) ByteArray(0) else Base64.decode(data, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            onLog("Bad chunk $audioId#$chunk: ${e.message}")
            return
        }
        audioPlayStrategy?.appendChunk(audioId ?: "", bytes, finished)
    }

    protected fun offerAudioInfo(audioId: String?, text: String?, zhText: String?) {
        audioInfoListener?.onAudioInfo(audioId ?: "", text ?: "", zhText ?: "")
    }

    protected fun offerFinishSignal() {
        audioInfoListener?.onFinish()
    }

    companion object {
        const val ERROR_TIMEOUT = 51000
        const val ERROR_NETWORK = 51002
        const val ERROR_HTTP = 51003
    }
}
