package launch;

import android.os.SystemClock;

import stat.StatLogger;

/**
 * Start-up timing: when the app started, how long the splash took and whether it showed.
 */
public class LaunchStats {

    public static long appStartTime = 0L;
    /** Milliseconds the splash was on screen; 0 when it was skipped. */
    public static long launchTimeLengthForSplash = 0L;
    /** 1 while a splash ad shows, 0 otherwise. */
    public static int splashStatus = 0;

    public static void markAppStartTime() {
        appStartTime = SystemClock.elapsedRealtime();
    }

    public static void onSplashActivityFinish(boolean booting) {
        long total = appStartTime == 0 ? 0 : SystemClock.elapsedRealtime() - appStartTime;
        StatLogger.log("LIVE_LAUNCH_TIME", String.valueOf(total), String.valueOf(launchTimeLengthForSplash),
                String.valueOf(splashStatus), booting ? "1" : "0");
    }
}
