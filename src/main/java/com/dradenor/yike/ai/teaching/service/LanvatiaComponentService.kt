package com.dradenor.yike.ai.teaching.service

import com.baidu.homework.common.ui.widget.HybridWebView
import com.example.lanvatia.wrap2nddemo.StartConfig
import com.lanvatia.aiengine.EvalResultListener
import org.json.JSONObject

/**
 * The AI tutor's speech evaluation: records the student reading, scores it and answers the page.
 */
interface LanvatiaComponentService {
    /** How the next recording is answered (callback kind, upload, unit) and to which page call. */
    fun prepareParam(config: StartConfig, callback: HybridWebView.ReturnCallback?)

    /** Starts recording and evaluating the request (refText, coreType…). */
    fun start(request: JSONObject, listener: EvalResultListener)

    /** Ends the recording; the score follows. */
    fun stop()

    /** Ends the recording with no score. */
    fun cancel()

    /** Hands an evaluation result (JSON text) to the page, after the recording's upload if asked. */
    fun operateResult(result: String)

    fun callError(msg: String)

    /** Tells the page that voice activity ended the speech, and ends the recording. */
    fun callStop()
}
