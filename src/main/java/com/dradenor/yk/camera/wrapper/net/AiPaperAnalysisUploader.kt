/*
 * Uploads one photo for AI paper analysis. upload compresses the source image, checks the
 * compressed file, then posts it as the "image" part of a Picture request and reports the outcome
 * through Callback. The pending request is kept in a field so that cancel can stop it later, and
 * cancel only reaches the request from the most recent upload. Every method, including the two
 * listeners, first asks PatchProxy whether a patch handles the call and returns early when it
 * does.
 */
package com.dradenor.yk.camera.wrapper.net

import android.app.Activity
import com.android.volley.Request
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.Picture
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisLog
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisImageItem
import com.dradenor.yk.camera.wrapper.utils.ImageUtils
import java.io.File

class AiPaperAnalysisUploader {

    interface Callback {
        fun onSuccess(item: AiPaperAnalysisImageItem)
        fun onFail()
    }

    /**
     * Set by upload and cleared by cancel; null before any upload has been started.
     */
    private var request: Request<*>? = null

    fun cancel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 58076, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Clearing the field after cancelling means a second cancel does nothing.
        request?.cancel()
        request = null
    }

    fun upload(activity: Activity, sourceFile: File, callback: Callback) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, sourceFile, callback), this, changeQuickRedirect, false, 58075, arrayOf<Class<*>>(Activity::class.java, File::class.java, Callback::class.java), Void.TYPE).isSupported) {
            return
        }
        val uploadPath = ImageUtils.compressImageForAiPaper(sourceFile.absolutePath, 1048576, 85, 2500, 40)
        // A null or empty path from compression ends the upload with onFail and no network call.
        if (uploadPath.isNullOrEmpty()) {
            AiPaperAnalysisLog.error("upload compress failed path=${sourceFile.absolutePath}")
            callback.onFail()
            return
        }

        val uploadFile = File(uploadPath)
        // A missing or zero-length compressed file also counts as failure, so only a non-empty
        // file is ever posted.
        if (!uploadFile.exists() || uploadFile.length() <= 0L) {
            AiPaperAnalysisLog.error("upload file invalid path=$uploadPath")
            callback.onFail()
            return
        }

        val input = Picture.Input.buildInput()
        request = Net.post(
            activity,
            input,
            "image",
            uploadFile,
            object : Net.SuccessListener<Picture>() {
                override fun onResponse(response: Picture) {
                    if (PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 58077, arrayOf<Class<*>>(Picture::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The item carries the returned pid (an empty string when absent) and the
                    // returned size, but the original source path rather than the compressed
                    // upload path.
                    callback.onSuccess(
                        AiPaperAnalysisImageItem(
                            response.pid.orEmpty(),
                            response.width,
                            response.height,
                            sourceFile.absolutePath
                        )
                    )
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 58079, arrayOf<Class<*>>(NetError::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    AiPaperAnalysisLog.error("upload request failed path=$uploadPath error=$error")
                    callback.onFail()
                }
            }
        )
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
