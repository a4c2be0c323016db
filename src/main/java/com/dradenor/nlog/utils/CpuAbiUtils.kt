package com.dradenor.nlog.utils

import android.os.Build

/**
 * The processor architecture the app runs as.
 */
object CpuAbiUtils {

    /** Whether the process runs with a 64-bit ABI (its preferred ABI is a 64-bit one). */
    fun is64Bit(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return android.os.Process.is64Bit()
        return System.getProperty("os.arch")?.contains("64") == true
    }
}
