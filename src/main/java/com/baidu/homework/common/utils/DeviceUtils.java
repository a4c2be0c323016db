/*
 * Reads the platform's ANDROID_ID through the globally held app context, giving an empty string
 * instead of null when there is no context or no value.
 */
package com.baidu.homework.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.dradenor.privacy.ContextHolder;

/**
 * Device identifiers.
 */
public class DeviceUtils {

    /** The system's ANDROID_ID for this app and user; "" when unavailable. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        // Settings.Secure.getString returns null when the setting is absent.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
