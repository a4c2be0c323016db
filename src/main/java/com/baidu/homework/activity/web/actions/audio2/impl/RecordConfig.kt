/*
 * This class holds the storage settings shared by the recorder and the player. It stores the audio
 * directory, resolved once at construction, the current recording id and the time limits. File
 * paths are built as basePath/id.mp3.
 */
package com.baidu.homework.activity.web.actions.audio2.impl

import com.dradenor.yike.mvp.util.L as l
import com.baidu.homework.activity.web.actions.audio2.file.FileManager
import com.baidu.homework.activity.web.actions.audio2.file.FileType

class RecordConfig {

    companion object {
        const val TAG = "oral_config"
    }

    var recordTime: Int = 0
    var basePath = ""
    var localRecordId = ""
        private set

    /**
     * The setter ignores zero or negative values, so assigning 0 keeps the previous value, for
     * example 300.
     */
    var recordTimeOut = 300
        set(value) {
            if (value > 0) {
                field = value
            }
        }

    init {
        try {
            basePath = FileManager.initFilePath(FileType.AUDIO)
        } catch (e: Exception) {
            l.e(TAG, "初始化录音路径失败: ${e.message}")
        }
        checkPath()
    }

    private fun checkPath() {
        FileManager.checkPath(basePath)
    }


    /**
     * Call this before reading recordPath to get a new file name; until then, the previous id is
     * reused.
     */
    fun buildRecordId() {
        localRecordId = FileManager.generateLocalId()
    }

    fun getRecordBuildPath(localRecordId: String): String {
        checkPath()
        return "$basePath/$localRecordId.mp3".apply {
            l.d(TAG, " getRecordBuildPath  path [ $this ]")
        }
    }

    /**
     * This value is recomputed on every read from the current localRecordId, and it re-runs the
     * directory check each time.
     */
    val recordPath: String
        get() = getRecordBuildPath(localRecordId)

}
