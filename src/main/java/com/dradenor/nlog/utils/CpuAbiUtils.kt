package com.dradenor.nlog.utils

import android.os.Build

/**
 * The processor architecture the app runs as.
 */
object CpuAbiUtils {

    /** Whether the process runs with a 64-bit ABI (its preferred ABI is a 64-bit one). */
    fun is64Bit(): Boolean {
        val abis = Build.SUPPORTED_ABIS
        return abis.isNotEmpty() && Build.SUPPORTED_64_BIT_ABIS.contains(abis[0])
    }
}
