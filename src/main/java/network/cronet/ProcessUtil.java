/*
 * Finds the current process name in up to three steps, moving to the next step only when the one
 * before gives nothing.
 */
package network.cronet;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The name of the running process.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        // A null or empty result moves the lookup on to the list of running processes.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // This process's pid is matched against the running processes, and the first match
            // gives the name.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // As a last resort this returns the package name, which is the main process's default
        // name, or "" when there is no context.
        return context == null ? "" : context.getPackageName();
    }
}
