package com.baidu.homework.utils

import android.util.Log
import com.baidu.homework.common.utils.DirectoryManager
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The backup copy of the hall log: each line goes to the Android log and is appended, with its
 * time and level, to `hall_backup.log` in the app's log directory, which starts anew once it
 * passes [MAX_BYTES]. A file that cannot be written only loses the backup copy.
 */
object BackupLogWriter {
    const val FILE_NAME = "hall_backup.log"
    const val MAX_BYTES = 2L * 1024 * 1024
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    fun logInfo(tag: String, message: String) = write("I", tag, message)

    @JvmStatic
    fun logWarn(tag: String, message: String) = write("W", tag, message)

    @JvmStatic
    fun logError(tag: String, message: String) = write("E", tag, message)

    @Synchronized
    private fun write(level: String, tag: String, message: String) {
        when (level) {
            "E" -> Log.e(tag, message)
            "W" -> Log.w(tag, message)
            else -> Log.i(tag, message)
        }
        try {
            val dir = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG) ?: return
            val file = File(dir, FILE_NAME)
            val append = !(file.exists() && file.length() > MAX_BYTES)
            FileWriter(file, append).use {
                it.append(timeFormat.format(Date())).append(' ').append(level).append('/')
                    .append(tag).append(": ").append(message).append('\n')
            }
        } catch (e: Exception) {
            // only the backup copy is lost
        }
    }
}
