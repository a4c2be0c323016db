package com.dradenor.yike.mvp.plugin.permission.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Whether the classroom's microphone and camera may be used.
 */
object PermissionCheckUtil {
    @JvmStatic
    fun hasAudioPermissions(context: Context?): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasCameraPermissions(context: Context?): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
}
