/*
 * Uploads a local file to a storage endpoint through a signed multipart POST, and chains an image
 * upload and a video upload for a screen. uploadFile first fetches a parameter map on the IO
 * dispatcher and then hands it to uploadFile2Server. uploadFile2Server builds the form body, wraps
 * it for progress, and returns the Location header. The job and call fields hold the current
 * coroutine and HTTP call so cancel() can stop either one, and isUploadDone() reads the same job.
 */
package com.baidu.homework.upload

import android.app.Activity
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.bean.DistributeInfo
import com.baidu.homework.bean.UploadResult

import com.baidu.homework.common.net.Net
import com.baidu.homework.utils.HallFileLogger
import com.dradenor.net.OkHttpClientFactory
import com.dradenor.nlog.statistics.Statistics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.cronet.CronetManager
import stat.StatEvents
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 此类主要负责 一个文件的上传任务
 * 外界可以取消 上传任务 方法 cancel
 * 外界可以获得上传任务是否结束 方法是 isUploadDone
 */


class FileUploadTask {

    private val tag = "FileUploadTask";

    /**
     * Set by uploadFileVideo and read by cancel and isUploadDone; it stays null until
     * uploadFileVideo runs.
     */
    private var job: Job? = null;

    /**
     * Holds the call currently blocked in execute(), so cancel() on another thread can abort the
     * network transfer and not only the coroutine.
     */
    private var call: Call? = null;

    /**
     * Each upload result is stored here as well as reported through the callback.
     */
    var imageUrl: String? = "";

    var videoUrl: String? = "";

    /**
     * 传入上传文件名 获取上传格式
     */
    private fun guessContentType(path: String) = URLConnection.getFileNameMap().getContentTypeFor(path) ?: "application/octet-stream"

    /**
     * 生成復杂格式body
     */
    private fun buildMultipartBody(file: File, addrMap: MutableMap<String, String>): RequestBody {
        val type = file.name
        // The suffix starts at the first dot, so "a.b.jpg" gives ".b.jpg" and "clip" gives "".
        val exts = if (type.indexOf(".", 0, false) >= 0) type.substring(type.indexOf(".", 0, false), type.length) else ""//文件后缀
        // The object key is the server-issued fileID plus the local suffix, e.g. "f123" + ".jpg"
        // gives "f123.jpg".
        val fileID = "${addrMap["fileID"]}" + exts
        var build: MultipartBody.Builder = MultipartBody.Builder()
        build.setType(MultipartBody.FORM)
        val contentType = guessContentType(file.name)
        // Signature fields missing from the map are sent as empty strings rather than being left
        // out; the file part comes last.
        build.addFormDataPart("x-cos-security-token", addrMap["x-cos-security-token"].orEmpty())
            .addFormDataPart("key", fileID)
            .addFormDataPart("policy", addrMap["policy"].orEmpty())
            .addFormDataPart("q-sign-algorithm", addrMap["q-sign-algorithm"].orEmpty())
            .addFormDataPart("q-ak", addrMap["q-ak"].orEmpty())
            .addFormDataPart("q-key-time", addrMap["q-key-time"].orEmpty())
            .addFormDataPart("q-signature", addrMap["q-signature"].orEmpty())
            .addFormDataPart("file", file.name, file.asRequestBody(contentType.toMediaTypeOrNull()))

        return build.build()
    }


    /**
     * 获取上传所需要的参数
     */
    private suspend fun getUploadParam(): MutableMap<String, String>? {
        // The request is synchronous, so it runs on IO; any exception becomes null, which
        // uploadFile treats as a failed parameter fetch.
        return withContext(Dispatchers.IO) {
            try {
                Net.postSync(DistributeInfo.Url.get("speech_auth"),
                    HashMap<String, String>().javaClass) as MutableMap<String, String>?
            } catch (e: Exception) {
                HallFileLogger.instance.logError(tag, "getUploadParam Exception : ${e.message}")
                null
            }
        }
    }

    /**
     * 上报上传状态统计
     */
    private fun reportState(state: Int, errNo: Int?, errMsg: String?) {
        // State 0 is success, 1 is cancelled and 2 is failure. Only failures carry an error number
        // and message, and any other state is ignored.
        when (state) {
            0, 1 -> {
                Statistics.onNlogStatEvent(StatEvents.Upload.uploadEvent(),
                    "state", "$state")
            }
            2 -> {
                Statistics.onNlogStatEvent(StatEvents.Upload.uploadEvent(),
                    "state", "$state", "err_no", "$errNo", "err_msg", errMsg)
            }
        }
    }


    /**
     * 上传文件
     */
    private suspend fun uploadFile2Server(
        file: File,
        uploadParamMap: MutableMap<String, String>,
        progressBack: ((UploadResult) -> Unit)?
    ): String? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                HallFileLogger.instance.logWarn(tag, "uploadFile2Server 开始上传文件：$file")
                // A missing "addr" yields URL(""), which throws inside the try and ends in the
                // NET_ERROR path.
                val url = URL(uploadParamMap["addr"] ?: "")
                val multiBody: RequestBody = buildMultipartBody(file, uploadParamMap)
                val progressRequestBody = ProgressRequestBody(multiBody, object :
                    ProgressRequestBody.UploadListener {
                    // Each body upload gets its own listener, so throttling restarts for each
                    // file.
                    private var lastReportTime = 0L
                    override fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean) {
                        HallFileLogger.instance.logWarn(tag, "上传文件，currentBytes = $currentBytes contentLength: $contentLength done : $done")
                        // 限制进度回调频率，完成时必回调
                        if (SystemClock.elapsedRealtime() - lastReportTime >= 10 || done) {
                            lastReportTime = SystemClock.elapsedRealtime()
                            // This launch is a child of the withContext scope, so withContext
                            // waits for the queued main-thread progress calls before returning the
                            // URL.
                            launch(Dispatchers.Main) {
                                progressBack?.invoke(UploadResult(UploadResult.Status.UPLOADING, currentBytes, contentLength))
                            }
                        }
                    }
                })
                val request = Request.Builder()
                    .url(url)
                    .post(progressRequestBody)
                    .build()
                val okHttpClient =
                    OkHttpClientFactory.getInstance().createClientBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                        .build()
                // Registers a certificate rule for the upload host just before the call is made.
                CronetManager.addCertificateRule(url.host)
                // Assigned before the blocking execute so that cancel() can reach this call while
                // it is running.
                call = okHttpClient.newCall(request)
                val response = call?.execute()

                HallFileLogger.instance.logWarn(tag, "uploadFile2Server 上传腾讯服务器返回 response = $response")
                // On success the uploaded file's address comes from the Location header. It can be
                // null if the header is absent.
                if (response != null && response.isSuccessful) {
                    response.close()
                    val location = response.header("Location")
                    HallFileLogger.instance.logWarn(tag, "uploadFile2Server 上传腾讯服务器返回的URL：" + " = $location")
                    location
                } else {
                    response?.close()
                    // HTTP failures report the status code and message, then return "" instead of
                    // null.
                    reportState(2, response?.code, response?.message)
                    ""
                }
            } catch (e: Exception) {
                HallFileLogger.instance.logError(tag, " uploadFile2Server error messge = ${e.message}")
                // A cancelled call also throws here, so it is reported as a NET_ERROR failure.
                reportState(2, UploadResult.Status.NET_ERROR.id, e.message)
                ""
            }
        }
    }

    /**
     * 此方法是对外可以直接传入文件地址，然后此类直接返回 上传成功后的文件地址
     * progressBack 是上传过程中的进度回调
     * 除了上传成功的地址以外 其他都是返回空 来代表失败 包括取消了上传任务
     */
    suspend fun uploadFile(
        file: File?,
        progressBack: ((UploadResult) -> Unit)? = null
    ): String? {
        // Missing or zero-length files return null before any network request.
        if (file == null || !file.exists() || file.length() <= 0) return null
        //得到上传文件需要的所有参数
        val uploadParamMap = getUploadParam()
        //上传失败
        if (uploadParamMap.isNullOrEmpty()) {
            reportState(2, UploadResult.Status.FAIL.id, "request error")
            HallFileLogger.instance.logError(tag, "请求下发参数接口失败")
            return null
        } else {
            HallFileLogger.instance.logWarn(tag, "uploadFile logistics/distribute/api ： response data = $uploadParamMap")
        }
        //上传文件到服务器返回腾讯服务器的URL地址
        val url = uploadFile2Server(file, uploadParamMap, progressBack)
        HallFileLogger.instance.logWarn(tag, "uploadFile 文件上传服务返回的URL = $url")
        // The result may be a URL, an empty string or null, and callers must treat both empty and
        // null as failure.
        return url
    }


    /**
     * 此方法是用来上传视频和图片的，然后直接进行返回结果，在回调中。
     */
    public fun uploadFileVideo(
        activity: Activity,
        imageFile: File,
        videoFile: File,
        callback: (UploadResult) -> Unit
    ) {

        try {
            // If the activity is not a FragmentActivity, the cast throws, the catch below logs it
            // and the callback is never called. The job is tied to the activity lifecycle and is
            // cancelled with it.
            job = (activity as FragmentActivity).lifecycleScope.launch {
                Statistics.onNlogStatEvent(StatEvents.Upload.uploadStartEvent())
                HallFileLogger.instance.logWarn(tag, "uploadFileVideo 开始上传操作")
                //上传图片
                imageUrl = uploadFile(imageFile);
                if (imageUrl.isNullOrEmpty()) {
                    callback(UploadResult(UploadResult.Status.FAIL, "上传失败"))
                    return@launch
                }
                //上传视频
                videoUrl = uploadFile(videoFile, callback)
                //回调上传结果
                if (videoUrl.isNullOrEmpty()) {
                    callback(UploadResult(UploadResult.Status.FAIL, "上传失败"))
                    return@launch
                } else {
                    // Success is reported only after both uploads return non-empty URLs.
                    reportState(0, 0, "")
                    callback(UploadResult(UploadResult.Status.FINISH, "上传成功"))
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            HallFileLogger.instance.logError(tag, "uploadFileVideo Exception ${e.message}")
        }

    }


    /**
     * 此方法是对外来取消任务
     */
    fun cancel() {
        try {
            val isActive = job?.isActive ?: false
            HallFileLogger.instance.logWarn(tag, "cancelTask 用户取消了  isActivie = $isActive ")
            // A cancel is reported only while the job is still running, so calling cancel after
            // completion or twice does not report again.
            if (isActive) {
                //任务进行中被取消，上报状态
                reportState(1, 0, "")
            }

            // The HTTP call is cancelled first, so a blocking execute() returns at once instead of
            // waiting for the coroutine cancellation.
            if (call != null && call?.isCanceled() == false) {
                call?.cancel()
            }
            job?.cancel()

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * 对外判断此类 是不是已经执行完毕
     */
    fun isUploadDone(): Boolean {
        HallFileLogger.instance.logWarn(tag, "isUploadDone  = ${!(job?.isActive ?: false)} ")
        //值是true代表 已经不在运行中了 即运行完了 或者被中断了
        return !(job?.isActive ?: false)
    }


}
