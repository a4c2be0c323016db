package com.baidu.homework.livecommon.lifecycle;

import android.app.ActivityManager;

/** Whether the app is in front of the user (its process is foreground or visible). */
public final class AppForegroundChecker {
    private AppForegroundChecker() {
    }

    public static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
