/*
 * Posts a file as multipart form data, with courseId and lessonId, to the host's
 * /courier/file/aipronunciation/uploadv2 path, sending the app's shared cookies. It reports the
 * outcome through the IFileUploader callback. Each call builds a new client with 10 s connect and
 * 15 s read timeouts. The call is enqueued, so the callback runs later on an OkHttp background
 * thread, not on the caller's thread. Success depends on the JSON body's errNo being 0. On success
 * the raw body becomes the message and the url is null.
 */
package com.dradenor.yike.lanvatia.util

import android.text.TextUtils
import com.baidu.homework.base.RequestUtil
import com.baidu.homework.common.net.core.HWNetwork
import com.baidu.homework.common.utils.CookieHelper
import com.example.lanvatia.wrap2nddemo.LanvatiaUtil
import com.dradenor.net.OkHttpClientFactory
import rewrite.Callbacks
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.LinkedList

/**
 * Courier直传实现
 */
class CourierFileUploader : IFileUploader {

    private val TAG = "CourierFileUploader"

    override fun upload(
        file: File,
        params: Map<String, String>,
        callback: (Boolean, String, String?) -> Unit
    ) {
        // 创建OkHttpClient
        val okHttpClient = OkHttpClientFactory.getInstance().createClientBuilder()
            .connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
            .build()

        // 从params中获取courseId和lessonId
        val courseId = params["courseId"] ?: ""
        val lessonId = params["lessonId"] ?: ""

        // 构建multipart请求体
        val multipartBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "files",
                file.name,
                file.asRequestBody("audio/mpeg".toMediaTypeOrNull())
            )
            .addFormDataPart("courseId", courseId)
            .addFormDataPart("lessonId", lessonId)

        val requestBody = multipartBuilder.build()

        val url = Callbacks.rewriteUrl(RequestUtil.getHost() + "/courier/file/aipronunciation/uploadv2")

        // 拼接Cookie
        val cookies = LinkedList<String>()
        // Cookies are gathered in this order: the common set, then extras from RequestUtil, then
        // __tips__=1 when tips are enabled. They are joined with "; " into a single Cookie header.
        Collections.addAll(cookies, *CookieHelper.COMMON_COOKIES)
        RequestUtil.addExtraCookies(String::class.java, cookies)
        if (HWNetwork.isEnableTips()) {
            cookies.add("__tips__=1")
        }

        // 构建请求
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Cookie", TextUtils.join("; ", cookies))
            .build()

        // 执行请求
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LanvatiaUtil.logger.e(TAG, "上传请求失败：${e.message}")
                // Transport errors such as timeouts or a lost connection end here. The message
                // includes the exception text, which may be null.
                callback.invoke(false, "上传请求失败：${e.message}", null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including when parsing throws.
                response.use {
                    try {
                        val responseBody = response.body
                        // A missing body becomes "{}". That has no errNo, so optInt returns -1 and
                        // the upload counts as failed.
                        val body = responseBody?.string() ?: "{}"
                        LanvatiaUtil.logger.e(TAG, "文件上传完成，响应内容：$body")
                        val json = org.json.JSONObject(body)
                        // For example, {"errNo":0} succeeds and {"errNo":3} fails. A non-JSON body
                        // makes JSONObject throw, which lands in the catch below.
                        if (json.optInt("errNo", -1) == 0) {
                            callback.invoke(true, body, null)
                        } else {
                            callback.invoke(false, "上传失败：error res = $json", null)
                        }
                    } catch (e: Exception) {
                        LanvatiaUtil.logger.e(TAG, "上传处理异常：${e.message}")
                        callback.invoke(false, "上传处理异常：${e.message}", null)
                    }
                }
            }
        })
    }
}
