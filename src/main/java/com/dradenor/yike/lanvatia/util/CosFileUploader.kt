/*
 * Uploads a local file by handing its path, the unit and numeric course and lesson ids to
 * UploadFilePresent and starting getCredentials. It then turns that listener's success or failure
 * into the IFileUploader callback, which takes an ok flag, a message and a url.
 */
package com.dradenor.yike.lanvatia.util

import android.app.Activity
import com.example.lanvatia.wrap2nddemo.LanvatiaUtil
import com.dradenor.yike.mvp.plugin.videorecord.net.UploadFilePresent
import java.io.File

/**
 * COS直传实现
 */
class CosFileUploader(private val context: Activity) : IFileUploader {

    private val TAG = "CosFileUploader"

    override fun upload(
        file: File,
        params: Map<String, String>,
        callback: (Boolean, String, String?) -> Unit
    ) {
        // 提取参数
        val courseId = params["courseId"]?.toLongOrNull() ?: 0L
        val lessonId = params["lessonId"]?.toLongOrNull() ?: 0L
        val unit = params["unit"] ?: ""
        // The extension is fixed and does not depend on the file's real name.
        val extension = "mp3"

        // 创建上传请求
        val uploadFilePresent = UploadFilePresent(
            context,
            file.absolutePath,
            unit,
            extension,
            courseId,
            lessonId
        )

        // 获取凭证并上传
        uploadFilePresent.getCredentials(object : UploadFilePresent.UploadFileListener {
            override fun UploadFileSuccess(key: String?, bucket: String?, url: String?) {
                LanvatiaUtil.logger.d(TAG, "upload success: url=$url")
                // The url is forwarded as the listener gave it and may be null.
                callback.invoke(true, "success", url)
            }

            override fun UploadFileFail() {
                LanvatiaUtil.logger.e(TAG, "upload fail")
                callback.invoke(false, "upload failed", null)
            }
        })
    }
}
