/*
 * isEmulator matches the Build fingerprint, model, hardware and product against emulator marks;
 * checkEmulatorDevice logs its 1 or 0 verdict with the model and fingerprint under
 * LIVE_EMULATOR_CHECK.
 */
package com.dradenor.yike.mvp.util.emulator;

import android.os.Build;

import stat.StatLogger;

/**
 * Reports once per process whether the app runs on an emulator, judged from the build's marks.
 */
public class EmulatorDetector {

    private static boolean checked = false;

    public static boolean isEmulator() {
        // Any single matching mark makes it true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static synchronized void checkEmulatorDevice() {
        if (checked) {
            return;
        }
        // Set before logging, so a failing log call is not retried.
        checked = true;
        StatLogger.log("LIVE_EMULATOR_CHECK", isEmulator() ? "1" : "0", Build.MODEL, Build.FINGERPRINT, "");
    }
}
