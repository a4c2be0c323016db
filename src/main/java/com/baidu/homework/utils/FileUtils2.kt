/*
 * Offers static file helpers and a check for whether a timestamp falls on the current local day.
 * deleteFile turns a path into a File through getFile and hands it to recreateFile. recreateFile
 * clears any existing file, makes sure the parent directory exists through ensureDirectory, and
 * creates an empty file. isToday relies on getTodayStartMillis. Each method first lets PatchProxy
 * substitute a patched result when changeQuickRedirect supports the call, and otherwise runs its
 * own body.
 */
package com.baidu.homework.utils

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.IOException
import java.util.Calendar

class FileUtils2 {

    companion object FileHelper {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Success here means an empty file now exists at filePath, because an existing file is
         * replaced rather than left absent. Any exception on the way yields false.
         */
        fun deleteFile(filePath: String): Boolean {
            val proxy = PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 16060, arrayOf(String::class.java), Boolean::class.java)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                try {
                    recreateFile(getFile(filePath))
                } catch (e: Exception) {
                    false
                }
            }
        }

        fun fileExists(path: String?): Boolean {
            val proxy = PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 16059, arrayOf(String::class.java), Boolean::class.java)

            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                try {
                    // A null or empty path returns false before any File is built. An exception
                    // from the existence check, such as a SecurityException, also yields false.
                    if (TextUtils.isEmpty(path)) {
                        false
                    } else if (File(path).exists()) {
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
            }
        }

        fun isToday(time: Long): Boolean {
            val proxy = PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 16064, arrayOf(Long::class.javaPrimitiveType!!), Boolean::class.java)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                val todayStartTime = getTodayStartMillis()
                // The range is half-open and spans 86400000 ms (24 × 60 × 60 × 1000), so exactly
                // midnight counts as today and the next midnight does not.
                time >= todayStartTime && time < todayStartTime + 86400000
            }
        }

        // Deletes any existing file and creates an empty one in its place.
        private fun recreateFile(file: File?): Boolean {
            val proxy = PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, 16062, arrayOf(File::class.java), Boolean::class.java)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else if (file == null) {
                false
            } else if (file.exists() && !file.delete()) {
                false
            } else if (!ensureDirectory(file.parentFile)) {
                false
            } else {
                try {
                    // createNewFile returns false if a file appeared at the path after the delete
                    // above.
                    return file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                false
            }
        }

        private fun ensureDirectory(dir: File?): Boolean {
            val proxy = PatchProxy.proxy(arrayOf(dir), this, changeQuickRedirect, false, 16063, arrayOf(File::class.java), Boolean::class.java)
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else {
                // A null parent fails: File("a.txt").parentFile is null, so recreateFile of a bare
                // file name returns false. An existing path that is a plain file also fails, while
                // mkdirs creates a missing directory chain.
                dir != null && (if (dir.exists()) dir.isDirectory else dir.mkdirs())
            }
        }

        private fun getTodayStartMillis(): Long {
            val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16065, arrayOf<Class<*>>(), java.lang.Long.TYPE)
            return if (proxy.isSupported) {
                proxy.result as Long
            } else {
                // Uses the default time zone, so at 15:30 local time the zeroed fields give the
                // local midnight that started today.
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.MILLISECOND] = 0
                return calendar.timeInMillis
            }
        }

        private fun getFile(path: String): File {
            val proxy = PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 16061, arrayOf(String::class.java), File::class.java)
            return if (proxy.isSupported) {
                proxy.result as File
            } else File(path)
        }
    }
}
