/*
 * Compresses a chosen video to a 544x960 MP4, saves its first frame as a JPEG, then uploads both
 * files, reporting progress and the outcome through ProcessCallback. startTask either starts the
 * transcoder or, when both output files already exist, goes straight to upload. On a successful
 * transcode, TranscodeCallback calls extractFirstFrame, and its media-info result starts the
 * upload. Every step shares the object's mutable fields (callback, taskState, transcoder,
 * uploader), so init must run first to set activityRef, and probeVideo should run before stats are
 * reported so the source fields have values.
 */
package com.baidu.homework.upload

import android.app.Activity
import android.util.Log
import com.baidu.homework.bean.UploadResult
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.utils.HallFileLogger
import com.syronix.arc.gate.Arc
import com.dradenor.nlog.statistics.Statistics
import com.dradenor.zms.ZmsSdk
import com.dradenor.zms.callback.InvokeResult
import com.dradenor.zms.constants.MediaInfo
import com.dradenor.zms.constants.TransCodeOptions
import com.dradenor.zms.transcode.ZmsTransCoder
import com.dradenor.zms.utils.ZmsUtils
import java.io.File
import java.lang.ref.WeakReference
import stat.StatEvents

object VideoCompressor {

    private val TAG = "VideoCompressTask"

    /**
     * Held weakly so this singleton does not keep the Activity alive; if it has been cleared,
     * startUpload returns without uploading or calling back.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var transcoder: ZmsTransCoder? = null
    private var uploader: FileUploadTask? = null
    private var startTime = 0L
    /**
     * Set only by probeVideo; until then reportStat writes "null" for every source field.
     */
    private var sourceInfo: MediaInfo? = null

    private var videoPath: String? = null
    /**
     * Both outputs use fixed names, so each transcode overwrites the previous files, and startTask
     * reuses them until deleteOutputFiles removes them.
     */
    private val compressedFile = File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "compressed.mp4")
    private val firstFrameFile = File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "firstFrame.jpg")

    /**
     * Codes passed to ProcessCallback.onError.
     */
    val CODE_NONE = -1
    val CODE_UPLOAD_FAILED = -2
    val CODE_COMPRESS_FAILED = -3

    private var callback: ProcessCallback? = null

    // 0 idle; 1 running
    private var taskState = 0

    fun init(activity: Activity) {
        ZmsSdk.initSdk(activity)
        activityRef = WeakReference(activity)
    }

    fun release() {
        ZmsSdk.releaseSdk()
    }

    fun startTask(videoPath: String, processCallback: ProcessCallback) {
        this.videoPath = videoPath
        callback = processCallback
        taskState = 1
        // Reuse path: when both files survive from an earlier run, the transcode, its start event
        // and the first-frame step are all skipped.
        if (compressedFile.exists() && firstFrameFile.exists()) {
            val activity = activityRef?.get()
            startUpload(activity)
            return
        }
        // cancelTask and TranscodeCallback null this field, so after either one a fresh transcoder
        // is created here.
        if (transcoder == null) {
            transcoder = ZmsTransCoder()
        }
        Statistics.onNlogStatEvent(StatEvents.compressStart())
        startTime = System.currentTimeMillis()
        transcoder?.let {
            val options = TransCodeOptions().apply {
                videoWidth = 544
                videoHeight = 960
                inputPath = videoPath
                outputPath = compressedFile.absolutePath
            }

            // Transcode progress is forwarded unchanged; upload progress is later shifted up by
            // 100.
            it.start(options, TranscodeCallback(), {nowProgress->
                notifyProgress(nowProgress)
            })
        }
    }

    /**
     * Reports state 1 with zero elapsed time, then clears callback and sets taskState to 0, so
     * late media-info results are ignored and other late results reach no listener.
     */
    fun cancelTask() {
        HallFileLogger.instance.logInfo(TAG, "cancelTask")
        reportStat(1, 0, emptySequence())
        transcoder?.stop()
        transcoder = null
        uploader?.cancel()
        uploader = null
        callback = null
        taskState = 0
    }

    fun deleteOutputFiles() {
        FileUtils.delFile(compressedFile)
        FileUtils.delFile(firstFrameFile)
    }

    fun probeVideo(path : String) {
        // The result is only stored in sourceInfo for later statistics; errorCode and msg are not
        // acted on.
        ZmsUtils.getMediaInfo(path, "") { info, errorCode, msg ->
            handleRawMediaInfo(info, errorCode, msg)
        }
    }

    private fun notifyProgress(nowProgress: Int) {
        callback?.onProgress(nowProgress)
    }

    private fun handleMediaInfo(activity: Activity?, info: MediaInfo?, errorCode: Int, msg: String) {
        Log.i(TAG, "getHeadImage info = $info , errCode = $errorCode , msg = $msg")
        Arc.writeLogWithType("hall", 2, TAG, "getHeadImage info = $info , errCode = $errorCode , msg = $msg", "", "", "")
        // taskState 0 means the task was cancelled or has already failed, so a late result must
        // not start an upload.
        if (taskState == 0) {
            return
        }
        if (errorCode == 0) {
            startUpload(activity)
        } else {
            taskState = 0
            callback?.onError(CODE_COMPRESS_FAILED)
            callback = null
            // Error pairs go in key-then-value order, matching the flat list reportStat builds.
            reportStat(2, 0, emptySequence<String>() + "err_no" + "$errorCode" + "err_msg" + msg)
        }
    }

    private fun extractFirstFrame(activity: Activity?) {
        HallFileLogger.instance.logInfo(TAG, "getHeadImage start")
        ZmsUtils.getMediaInfo(
            compressedFile.absolutePath,
            firstFrameFile.absolutePath
        ) { info, errorCode, msg ->
            handleMediaInfo(activity, info, errorCode, msg)
        }
    }

    private fun startUpload(activity: Activity?) {
        if (activity == null) {
            return
        }
        val task = FileUploadTask()
        task.uploadFileVideo(activity, firstFrameFile, compressedFile) { result ->
            when (result.code) {
                UploadResult.Status.UPLOADING -> {
                    // Example: current 30 of total 120 gives 25, reported to the callback as 125.
                    val progress = result.current * 100 / result.total
                    callback?.onProgress(100 + progress.toInt())
                    HallFileLogger.instance.logInfo(TAG, "上传回调 ， 上传进度 ： $progress%")
                }
                UploadResult.Status.FAIL -> {
                    taskState = 0
                    callback?.onError(CODE_UPLOAD_FAILED)
                }
                // The callback gets 200 before onSuccess, and a missing URL is passed as an empty
                // string.
                UploadResult.Status.FINISH -> {
                    taskState = 0
                    callback?.let {
                        it.onProgress(200)
                        it.onSuccess(task.imageUrl.orEmpty(), task.videoUrl.orEmpty())
                    }
                }
                else -> {}
            }
        }
        // Stored after the upload starts so cancelTask can cancel it and isFinished can query it.
        uploader = task
    }

    private fun handleRawMediaInfo(info: MediaInfo?, errorCode: Int, msg: String?) {
        sourceInfo = info
        Log.d(TAG, "未压缩视频原始信息: $info")
    }

    fun isFinished(): Boolean {
        // Finished when idle and either no upload has been started or the uploader says it is
        // done.
        return taskState == 0 && (uploader?.isUploadDone() ?: true)
    }

    /**
     * Builds a flat key, value, key, value list for the event. Example: state 0 appends trans_t
     * with the elapsed milliseconds, state 2 appends errorSequence, and state 1 adds nothing more.
     * File.length gives 0 for a missing file, while an unset videoPath gives "null".
     */
    fun reportStat(state: Int, elapseTime: Long, errorSequence: Sequence<String>) {
        var stateParams = sequenceOf<String>() + "duration"
        stateParams += sourceInfo?.duration.toString()
        stateParams += "r_extension"
        stateParams += sourceInfo?.fileExtension.toString()
        stateParams += "r_w"
        stateParams += sourceInfo?.width.toString()
        stateParams += "r_h"
        stateParams += sourceInfo?.height.toString()
        stateParams += "r_fps"
        stateParams += sourceInfo?.fps.toString()
        stateParams += "r_format"
        stateParams += sourceInfo?.formatName.toString()
        stateParams += "r_vbr"
        stateParams += sourceInfo?.videoBitRate.toString()
        stateParams += "r_channels"
        stateParams += sourceInfo?.channels.toString()
        stateParams += "r_sample"
        stateParams += sourceInfo?.audioSampleRate.toString()
        stateParams += "r_abr"
        stateParams += sourceInfo?.audioBitRate.toString()
        stateParams += "r_size"
        stateParams += videoPath?.let { File(it).length() }.toString()
        stateParams += "t_size"
        stateParams += compressedFile.length().toString()
        when (state) {
            0 -> {
                stateParams += "trans_t"
                stateParams += elapseTime.toString()
            }
            2 -> stateParams += errorSequence

        }
        Statistics.onNlogStatEvent(StatEvents.compressResult(), "state", "$state", *stateParams.toList().toTypedArray())
    }

    interface ProcessCallback {
        fun onProgress(progress: Int)
        fun onError(code: Int)
        fun onSuccess(imageUrl: String, videoUrl: String)
    }

    /**
     * Every result stops and clears the transcoder. On code 0, the elapsed time is taken after
     * extractFirstFrame has been called. On any other code, the task ends and the listener is
     * dropped before the failure is reported.
     */
    class TranscodeCallback : InvokeResult {
        override fun onResult(code: Int, msg: String) {
            transcoder?.stop()
            transcoder = null
            Arc.writeLogWithType("hall", 2, TAG, "compressVideo code : $code , msg:$msg", "", "", "")
            Log.i(TAG, "compressVideo code : $code , msg:$msg")
            var state = 2
            var errorParams = sequenceOf<String>()
            val elapseTime = if (code == 0) {
                state = 0
                extractFirstFrame(activityRef?.get())
                System.currentTimeMillis() - startTime
            } else {
                callback?.onError(CODE_COMPRESS_FAILED)
                callback = null
                taskState = 0
                errorParams = errorParams + "err_no" + "$code" + "err_msg" + msg
                0L
            }
            reportStat(state, elapseTime, errorParams)
        }
    }
}
