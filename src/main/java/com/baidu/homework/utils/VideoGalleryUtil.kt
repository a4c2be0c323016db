/*
 * Turns a gallery video pick into a local file path and routes it. launchVideoPicker opens a
 * chooser with request code 111, and handleChooseResult takes the returned Intent. Content URIs
 * are copied into the image directory through copyUriToFile, while file URIs are used as a path
 * directly. The path is then checked against MediaChooseVideoAction.maxDuration and for an mp4 or
 * mov suffix. A failed check reopens or updates ChooseVideoAgainActivity with a tip type, success
 * starts VideoPreviewActivity, and each of these outcomes is reported through Statistics.
 */
package com.baidu.homework.utils

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns

import com.baidu.homework.action.MediaChooseVideoAction
import com.baidu.homework.activity.ChooseVideoAgainActivity
import com.baidu.homework.activity.VideoPreviewActivity
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.DirectoryManager
import com.dradenor.nlog.statistics.Statistics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import stat.StatEvents

object VideoGalleryUtil {

fun launchVideoPicker(activity: Activity){
    Statistics.onNlogStatEvent(StatEvents.ChooseVideo.enter())
    val videoIntent = if (Build.MODEL.contains("16s", true)  && Build.BRAND.contains("meizu", true)) {
        Intent(Intent.ACTION_GET_CONTENT)
    }else{
        Intent(Intent.ACTION_PICK)
    }

    videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")

    val intent = Intent.createChooser(videoIntent, "")

    // The same request code 111 is passed to ChooseVideoAgainActivity.start when a pick is
    // rejected.
    activity.startActivityForResult(intent, 111)
}

/**
 * 获取视频时长
 */
fun getVideoDuration(filePath: String): String {
    // Returns the raw duration metadata string in milliseconds, or "0" when the key is missing or
    // reading fails; the retriever is released in every case.
    val mmr = MediaMetadataRetriever()
    return try {
        mmr.setDataSource(filePath)
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
    } catch (ex: Exception) {
        ex.printStackTrace()
        HallFileLogger.instance.logError("GalleryUtil", "获取视频时长异常 = ${ex.message}")
        "0"
    } finally {
        try {
            mmr.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun handleChooseResult(activity: Activity, data: Intent?, callback: HybridWebView.ReturnCallback?) {
    // Force-unwraps the result URI, so a null Intent or an Intent without data throws here instead
    // of showing the failure toast.
    val uri = data?.data!!
    val scheme = uri.scheme
    HallFileLogger.instance.logInfo("GalleryUtil", "选取视频的scheme = $scheme ， uri = $uri")
    HallFileLogger.instance.logError(
        "MediaChooseVideoDiag",
        "getIntentResult activity=${activity.javaClass.simpleName} scheme=$scheme uri=$uri"
    )

    var videoPath: String? = null

    // Only content and file schemes produce a path; any other scheme leaves videoPath null and
    // falls into the read-failed branch below.
    if ("content".equals(scheme, true)) {
        HallFileLogger.instance.logInfo("GalleryUtil", "content scheme，直接走IO拷贝， uri = $uri")
        HallFileLogger.instance.logError(
            "MediaChooseVideoDiag",
            "content scheme, copy to app private dir uri=${uri}"
        )
        // IO流拷贝，把content uri指向的资源保存成本地文件
        videoPath = copyUriToFile(activity, uri)
        // copyUriToFile signals failure with an empty string, hence the isNotEmpty guards before
        // building a File.
        HallFileLogger.instance.logError(
            "MediaChooseVideoDiag",
            "copy result path=$videoPath exists=${if (videoPath.isNotEmpty()) File(videoPath).exists() else false} " +
                "length=${if (videoPath.isNotEmpty() && File(videoPath).exists()) File(videoPath).length() else -1L}"
        )
    }else if ("file".equals(scheme, true)) {
        videoPath = uri.path
    }

    if (videoPath.isNullOrEmpty()){
        HallFileLogger.instance.logInfo("GalleryUtil", "选取视频的videoPath为null，提示读取视频失败 uri = $uri")
        HallFileLogger.instance.logError(
            "MediaChooseVideoDiag",
            "final videoPath empty, show read-failed toast uri=$uri"
        )
        Statistics.onNlogStatEvent(StatEvents.ChooseVideo.result(), "state", "2", "err_no", "-1", "err_msg", "读取视频失败")
        DialogUtil.showToast("视频读取失败")
        return
    }
    HallFileLogger.instance.logInfo("GalleryUtil", "选取视频的videoPath = $videoPath")
    HallFileLogger.instance.logError(
        "MediaChooseVideoDiag",
        "final videoPath path=$videoPath exists=${File(videoPath).exists()} length=${if (File(videoPath).exists()) File(videoPath).length() else -1L}"
    )
    // A failed duration read yields "0", which parses to 0 and passes the time limit, so only the
    // format check can still reject such a file.
    val durationTime : Long = getVideoDuration(videoPath).toLong()
    HallFileLogger.instance.logError(
        "MediaChooseVideoDiag",
        "durationTime=$durationTime maxAllowed=${MediaChooseVideoAction.maxDuration * 1000}"
    )
    // The limit is multiplied by 1000 to compare with milliseconds; for example a maxDuration of
    // 60 gives 60000, so a 75000 ms video takes this route with tip type 1.
    if (durationTime > MediaChooseVideoAction.maxDuration * 1000) {
        HallFileLogger.instance.logError("MediaChooseVideoDiag", "route=timeout path=$videoPath")
        // When the result arrives inside ChooseVideoAgainActivity, it only changes its tip instead
        // of starting another instance of itself.
        if (activity is ChooseVideoAgainActivity) {
            activity.showTipForType(1)
        }else {
            ChooseVideoAgainActivity.start(activity, 1, 111, callback)
        }
        Statistics.onNlogStatEvent(StatEvents.ChooseVideo.result(), "state", "2", "err_no", "-2", "err_msg",
            "视频时间超时")
        return
    }
    // Files copied from content URIs always end in _user_video.mp4, so this check can only reject
    // file-scheme paths.
    if (!videoPath.endsWith(".mp4", true) && !videoPath.endsWith(".mov", true)) {
        HallFileLogger.instance.logError("MediaChooseVideoDiag", "route=unsupported_format path=$videoPath")
        if (activity is ChooseVideoAgainActivity) {
            activity.showTipForType(2)
        }else {
            ChooseVideoAgainActivity.start(activity, 2, 111, callback)
        }

        Statistics.onNlogStatEvent(StatEvents.ChooseVideo.result(), "state", "2", "err_no", "-3", "err_msg",
            "视频格式不是mp4、mov")
        return
    }

    HallFileLogger.instance.logError("MediaChooseVideoDiag", "route=preview path=$videoPath")
    Statistics.onNlogStatEvent(StatEvents.ChooseVideo.result(), "state", "0")
    VideoPreviewActivity.start(activity, videoPath, callback)
    // The retry activity is finished only after the preview has been started.
    if (activity is ChooseVideoAgainActivity) {
        activity.finish()
    }
}

/**
 * Builds a path in the app image directory from fileName; creation is tried twice, and the File is
 * returned even if both attempts fail.
 */
fun createVideoFile(fileName: String): File {
    // app图片目录
    val parent = DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE)
    val file = File(parent, "${fileName}_user_video.mp4")
    if (!file.exists()) {
        try {
            file.createNewFile()
        } catch (ex: IOException) {
            try {
                file.createNewFile()
            } catch (ex2: IOException) {
                ex2.printStackTrace()
            }
        }
    }
    return file
}

fun copyUriToFile(context: Activity, selectedImage: Uri): String {
    // The millisecond timestamp varies the name per pick; the empty file that createVideoFile just
    // made is deleted, and FileOutputStream recreates it below.
    val newFile = createVideoFile("uploadVideoFile_${System.currentTimeMillis()}")
    if (newFile.exists()) {
        newFile.delete()
    }
    // Reported size, or -1 when unknown; it is used only for the truncation check after copying.
    val sourceSize = context.queryContentSize(selectedImage)
    HallFileLogger.instance.logError(
        "MediaChooseVideoDiag",
        "saveVideoFile begin tmp=${newFile.absolutePath} srcReportedSize=$sourceSize uri=$selectedImage"
    )
    var copiedBytes = 0L
    try {
        // A null stream returns "" before any output file exists, so no cleanup is needed.
        val inputStream = context.contentResolver.openInputStream(selectedImage)
        if (inputStream == null) {
            HallFileLogger.instance.logError("MediaChooseVideoDiag", "saveVideoFile openInputStream returned null uri=$selectedImage")
            return ""
        }
        inputStream.use { input ->
            FileOutputStream(newFile).use { output ->
                val bufferSize = 64 * 1024
                val buffer = ByteArray(bufferSize)
                var bytes = 0
                while (true) {
                    bytes = input.read(buffer)
                    if (bytes <= 0) {
                        // read返回0不一定代表EOF，由最终大小校验兜底：与ContentProvider上报的大小不一致即判失败
                        break
                    }
                    output.write(buffer, 0, bytes)
                    copiedBytes += bytes
                }
                output.flush()
                // 写入磁盘后再校验文件大小
                output.fd.sync()
            }
        }
    } catch (e: Exception) {
        // Any read or write failure deletes the partial file and returns "", the same failure
        // signal as a null stream.
        e.printStackTrace()
        HallFileLogger.instance.logError(
            "MediaChooseVideoDiag",
            "saveVideoFile copy failed copied=$copiedBytes error=${e.message} uri=$selectedImage"
        )
        newFile.delete()
        return ""
    }
    val finalFileLength = if (newFile.exists()) newFile.length() else -1L
    // Truncation is judged only when the provider reported a positive size; for example, a
    // reported 10485760 bytes with 10000000 on disk deletes the file and returns "".
    val truncated = sourceSize > 0 && finalFileLength != sourceSize
    HallFileLogger.instance.logError(
        "MediaChooseVideoDiag",
        "saveVideoFile done copied=$copiedBytes finalLength=$finalFileLength srcReportedSize=$sourceSize truncated=$truncated"
    )
    if (truncated) {
        newFile.delete()
        return ""
    }
    // Catches a zero-length or missing file when no size was reported, because the truncation
    // check was skipped in that case.
    if (finalFileLength <= 0) {
        newFile.delete()
        return ""
    }

    return newFile.absolutePath
}

/**
 * Reads OpenableColumns.SIZE from the first row; a non-content URI, a null cursor, no rows, a
 * missing or null column, or any query exception each give -1.
 */
private fun Activity.queryContentSize(uri: Uri): Long {
    if (!"content".equals(uri.scheme, true)) {
        return -1L
    }
    return try {
        contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else -1L
            } else -1L
        } ?: -1L
    } catch (e: Exception) {
        e.printStackTrace()
        -1L
    }
}
}
