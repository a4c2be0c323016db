/*
 * Downloads a URL to a local file on a coroutine and reports the outcome through a
 * DownloadCallback. download builds a cold flow that fetches with the shared OkHttpClient, copies
 * the body to filePath in 4 KB chunks and emits 200. The collector turns that emission into
 * onSuccess, while a failed HTTP status or any thrown exception reaches onError. initClient must
 * run before download, because client starts out null.
 */
package com.baidu.homework.guide

import com.baidu.homework.utils.FileUtils2
import com.baidu.homework.utils.HallLogger
import download.DownloadCallback
import network.HttpClientProvider
import coroutine.ScopeProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

object OCRDownloadManager {
    private val TAG = "OCRDownloadManager"

    /**
     * Stays null until initClient runs. A null client gives a null response, so the else branch
     * reports the string "null" as the error.
     */
    private var client: OkHttpClient? = null

    fun download(url: String, filePath: String, callback: DownloadCallback) {
        ScopeProvider.getScope().launch {
            flow<Int> {
                HallLogger.logInfo(TAG, "thread:${Thread.currentThread().name},开始下载")
                val request = Request.Builder()
                        .url(url)
                        .build()

                var inputStream:InputStream? = null
                val call = client?.newCall(request)
                // execute is a blocking call made inside the flow body, so it runs on the
                // dispatcher given to flowOn.
                val response = call?.execute()
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    inputStream = body?.byteStream()
                    var file = File(filePath)
                    if (!FileUtils2.fileExists(filePath)) {
                        FileUtils2.deleteFile(filePath)
                    }
                    var fout = FileOutputStream(file)
                    try {
                        var length: Int
                        val buffer = ByteArray(4096)
                        // a missing stream counts as end of data
                        while ((inputStream?.read(buffer) ?: -1).also { length = it } != -1) {
                            fout.write(buffer, 0, length)
                        }
                    } finally {
                        fout.close()
                        inputStream?.close()
                    }
                    emit(200)
                } else {
                    // A non-success status emits nothing, so collect never runs and onSuccess is
                    // skipped. For a 404 the callback gets "404".
                    callback.onError(response?.code().toString())
                    response?.close()
                }
            }.flowOn(kotlinx.coroutines.Wpppp11_2.WppW1W1())  //flowOn决定执行emit函数的线程，不作用于collect函数
                    .catch {
                        //catch也是作用于emit函数
                        HallLogger.logError(TAG, "异常:${it}")
                        callback.onError(it.toString())
                    }.collect {
                        HallLogger.logInfo(TAG, "thread:${Thread.currentThread().name},下载完成～")
                        callback.onSuccess()
                    }
        }
    }

    fun initClient() {
        // Repeated calls keep the first client obtained.
        if (client == null) {
            client = HttpClientProvider.getInstance().getClient()
        }
    }
}
