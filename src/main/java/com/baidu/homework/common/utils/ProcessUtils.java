/*
 * Finds the current process's name in three steps: Application.getProcessName on Android 9 and
 * later, then this pid in ActivityManager's running process list, and finally the package name.
 * The result is "" only when there is no context as well.
 */
package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Facts about the running process.
 */
public class ProcessUtils {

    /** The name of this process (the package name for the main one); "" when unknown. */
    public static String getCurrentProcessName(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (name != null && !name.isEmpty()) {
            return name;
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            // Reached when the list is null or lacks this pid; for a secondary process this yields
            // the package name rather than the process's own name.
            return context.getPackageName();
        }
        return "";
    }
}
