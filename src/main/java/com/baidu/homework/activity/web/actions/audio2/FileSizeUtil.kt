package com.baidu.homework.activity.web.actions.audio2

import java.io.File

/** Sizes of recorded files. */
object FileSizeUtil {
    /** The file's size in bytes; 0 for a missing path or file. */
    @JvmStatic
    fun getFileSize(path: String?): Long {
        if (path.isNullOrEmpty()) return 0
        val file = File(path)
        return if (file.isFile) file.length() else 0
    }
}
