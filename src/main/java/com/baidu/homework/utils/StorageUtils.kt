package com.baidu.homework.utils

import android.os.StatFs

object StorageUtils {

    /** Free bytes that the app may use on the volume holding path; 0 when it cannot be read. */
    @JvmStatic
    fun getAvailableSize(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        return try {
            StatFs(path).availableBytes
        } catch (e: Exception) {
            0L
        }
    }
}
