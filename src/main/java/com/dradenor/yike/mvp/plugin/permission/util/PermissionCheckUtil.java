/*
 * Answers whether the app currently holds the record-audio or the camera runtime permission. A
 * null context gives false.
 */
package com.dradenor.yike.mvp.plugin.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds the room's device permissions.
 */
public class PermissionCheckUtil {

    public static boolean hasAudioPermissions(Context context) {
        // The null test runs first, so ContextCompat is never called with a null context.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermissions(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
