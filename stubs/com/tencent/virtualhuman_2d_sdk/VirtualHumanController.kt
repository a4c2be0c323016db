// Stand-in for the Tencent 2D virtual-human SDK's controller (com.tencent.virtualhuman_2d_sdk):
// the SDK is not served by Maven Central, its renderer is native code, and it checks the account's
// appId/secretKey with Tencent's licence server, which can't be had here. As a licence check
// that can't be reached, it refuses: initHuman checks the model folders and then answers the
// licence error, and a human that did not start shows and plays nothing.
package com.tencent.virtualhuman_2d_sdk

import android.content.Context
import com.tencent.virtualhuman_2d_sdk.interfaces.IVirtualHumanRenderView
import java.io.File

class VirtualHumanController(private val context: Context, private val param: VirtualHumanParam) {

    private var renderView: IVirtualHumanRenderView? = null
    private var started = false
    private var fillMode = VirtualHumanViewType.fit

    companion object {
        /** initHuman: a model folder is missing or empty. */
        const val ERROR_MODEL = -1001
        /** initHuman: the account's keys are missing. */
        const val ERROR_PARAM = -1002
        /** initHuman: the licence server refused (always, here). */
        const val ERROR_LICENSE = -1003

        private var logLevel = 4
        private var logCallback: ((Int, String) -> Unit)? = null

        @JvmStatic
        fun setLogLevel(level: Int) {
            logLevel = level
        }

        @JvmStatic
        fun setLogCallback(callback: ((Int, String) -> Unit)?) {
            logCallback = callback
        }

        private fun log(level: Int, message: String) {
            if (level <= logLevel) logCallback?.invoke(level, message)
        }
    }

    /** 0 when the human is ready; else an error code, also told to errorCallback. */
    fun initHuman(): Int {
        val code = when {
            param.appId.isEmpty() || param.secretKey.isEmpty() -> ERROR_PARAM
            !hasFiles(param.commonModelPath) || !hasFiles(param.humanModelPath) -> ERROR_MODEL
            else -> ERROR_LICENSE
        }
        val message = when (code) {
            ERROR_PARAM -> "appId or secretKey missing"
            ERROR_MODEL -> "model folder missing or empty"
            else -> "licence check failed: licence server unreachable"
        }
        log(1, "initHuman: $message")
        param.errorCallback?.invoke(code, message)
        return code
    }

    private fun hasFiles(path: String): Boolean {
        val dir = File(path)
        return path.isNotEmpty() && dir.isDirectory && (dir.listFiles()?.isNotEmpty() == true)
    }

    fun setRenderView(view: IVirtualHumanRenderView) {
        renderView = view
    }

    fun startHuman() {
        // Only reached after initHuman answered 0, which it never does here.
        started = renderView != null
    }

    fun pause() {}

    fun resume() {}

    fun stop() {
        started = false
        renderView = null
    }

    fun setFillMode(mode: VirtualHumanViewType) {
        fillMode = mode
    }

    /** Audio for the human to speak; a human that did not start drops it. */
    fun appendAudioData(data: ByteArray, isFinal: Boolean) {
        appendAudioData(data, isFinal, "")
    }

    fun appendAudioData(data: ByteArray, isFinal: Boolean, metadata: String) {
        if (!started) {
            log(2, "appendAudioData: human not started, ${data.size} bytes dropped")
        }
    }

    fun interrupt() {}
}
