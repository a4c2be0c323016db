/*
 * Groups the helpers for the Lanvatia evaluation: an async request for signature data, fixed
 * values such as the protocol version and a test WAV path in the app's data directory, a
 * QA-or-debug availability check, and turning a JSON object into a StartConfig. The object holds
 * no mutable state; its members share one logger, and most log at error level whatever the
 * outcome.
 */
package com.example.lanvatia.wrap2nddemo

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.yike.ai.teaching.data.ReqLanvatiaSignData
import app.context.BelvoZoManager
import logging.Logger
import org.json.JSONObject
import java.io.File

// Lanvatia 评测工具单例
object LanvatiaUtil {

    val logger = Logger("AITeachingLanvatia", true)

    val tag = "LanvatiaUtil"

    /**
     * Fallback low-seek value, used both when the JSON lacks "speechLowSeek" and as the
     * StartConfig default, so the two stay in step.
     */
    val DEFAULT_LOW_SEEK = 50

    /**
     * 获取签名
     */
    fun requestSignature(activity: Context, callback: (data: ReqLanvatiaSignData) -> Unit) {
        // On failure the callback still runs, with a default-constructed ReqLanvatiaSignData, so
        // callers get exactly one call either way and must inspect the data to tell success from
        // failure.
        Net.post(activity, ReqLanvatiaSignData.Input.buildInput(),
            object : Net.SuccessListener<ReqLanvatiaSignData>() {
                override fun onResponse(response: ReqLanvatiaSignData) {
                    logger.e(tag, "reqSignature suc = $response")
                    callback.invoke(response)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    logger.e(tag, "reqSignature error = $e")
                    callback.invoke(ReqLanvatiaSignData())
                }
            })
    }

    fun logException(e: Exception) {
        logger.e("exception", e.message)
    }

    fun getTestWavPath(): String {
        // The path is the absolute path of the DATA directory plus "/test.wav"; the file is
        // neither created nor checked for existence here.
        val file = File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA).absolutePath).absolutePath + "/test.wav"
        logger.e("Test", "wav file path: $file")
        return file
    }

    fun getProtocolVersion(): Int {
        return 1
    }

    fun getSignature(): String {
        // The signature is just the string form of uid2 from the BelvoZoManager instance, not a
        // value fetched by requestSignature.
        return BelvoZoManager.getInstance().uid2.toString()
    }

    fun isAvailable(): Boolean {
        // Available only when BelvoZoManager.isQaOrDebug() is true.
        return BelvoZoManager.isQaOrDebug()
    }

    /**
     * Missing keys fall back per field: for example {"callbackType":2} gives StartConfig(50, 2, 0,
     * ""), because optInt defaults to 0 and optString to an empty string.
     */
    fun parseStartConfig(jsonObject: JSONObject): StartConfig {
        return StartConfig(
            jsonObject.optInt("speechLowSeek", DEFAULT_LOW_SEEK),
            jsonObject.optInt("callbackType"),
            jsonObject.optInt("uploadType"),
            jsonObject.optString("unit")
        )
    }
}
