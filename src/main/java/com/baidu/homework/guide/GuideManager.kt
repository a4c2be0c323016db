package com.baidu.homework.guide

import android.app.Activity
import com.baidu.homework.bean.OCRGuideInfo
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.utils.HallLogger
import java.io.File

/**
 * The OCR camera's video guide: where its file lives, and fetching it (its config from the server,
 * then the video) when it is not there yet. Until the video is on disk the camera shows the static
 * sample instead.
 */
object GuideManager {
    private const val TAG = "GuideManager"
    private const val GUIDE_FILE = "ocr_guide.mp4"

    @Volatile
    private var preparing = false

    /** The guide video's file path; the file may not exist yet. */
    fun getGuidePath(): String = File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), GUIDE_FILE).absolutePath

    /** Fetches the guide's texts and video once at a time; a failure leaves the static sample. */
    fun prepareGuide(activity: Activity) {
        if (preparing) return
        preparing = true
        Net.post(activity, OCRGuideInfo.Input.buildInput(), object : Net.SuccessListener<OCRGuideInfo>() {
            override fun onResponse(response: OCRGuideInfo?) {
                ActivateGuideConfigProvider.setActivateGuideConfig(response?.activateGuideConfig)
                val url = response?.guideVideoUrl
                if (url.isNullOrEmpty()) {
                    preparing = false
                    return
                }
                Net.download(activity, url, object : Net.SuccessListener<File>() {
                    override fun onResponse(file: File?) {
                        preparing = false
                        if (file == null || !file.exists()) return
                        try {
                            file.copyTo(File(getGuidePath()), overwrite = true)
                        } catch (e: Exception) {
                            HallLogger.logError(TAG, "guide copy failed: $e")
                        }
                    }
                }, object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        preparing = false
                        HallLogger.logError(TAG, "guide download failed: $error")
                    }
                })
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                preparing = false
                HallLogger.logError(TAG, "guide info failed: $error")
            }
        })
    }
}
