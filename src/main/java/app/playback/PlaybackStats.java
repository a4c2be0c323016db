/*
 * Builds and sends playback analytics events and error-level log lines. logPlaybackStart refreshes
 * a shared static play id from the current time in seconds, then reports a start event.
 * logPlaybackFail reads that same play id, so a failure is tied to the most recent start, or
 * carries an empty id if no start has been logged yet. Every method first asks the patch proxy
 * whether a patch handles the call and returns early if so.
 */
package app.playback;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.Logger;

public class PlaybackStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single logger used by logScreen, created with the "playback" tag.
     */
    private static Logger logger = new Logger("playback", true);
    /**
     * Empty until the first logPlaybackStart; shared by every later failure event.
     */
    private static String playId = "";

    public static void logScreen(String... s) {
        if (PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 16183, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String str : s) {
            builder.append(str);
            builder.append(", ");
        }
        // Trims the trailing ", " so ("a", "b") becomes "a, b"; callers must pass at least one
        // string, since with none this is delete(-2, 0) and throws
        // StringIndexOutOfBoundsException.
        builder.delete(builder.length() - 2, builder.length());
        logger.e("screen", builder.toString());
    }

    /**
     * timestamp
     */
    private static void refreshPlayId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Whole seconds since the epoch as text, for example 12345 ms gives "12"; two starts
        // within the same second get the same id.
        playId = System.currentTimeMillis() / 1000 + "";
    }

    public static void logPlaybackFail(String lessonId, boolean isOnline, String errType, int tryTimes, String errExt, int delay, int httpStatus) {
        if (PatchProxy.proxy(new Object[]{lessonId, new Byte(isOnline ? (byte) 1 : (byte) 0), errType, Integer.valueOf(tryTimes), errExt, Integer.valueOf(delay), Integer.valueOf(httpStatus)}, null, changeQuickRedirect, true, 16181, new Class[]{String.class, Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nine key/value pairs, with keys at even indexes and values at the following odd index;
        // the "" + prefix turns a null lessonId into "null", while errType and errExt go in
        // unchanged and may be null.
        String[] extentions = new String[18];
        extentions[0] = "lessonid";
        extentions[1] = "" + lessonId;
        extentions[2] = "is_online";
        extentions[3] = "" + isOnline;
        extentions[4] = "playid";
        extentions[5] = playId;
        extentions[6] = "app";
        extentions[7] = "zyb";
        extentions[8] = "err_type";
        extentions[9] = errType;
        extentions[10] = "try_times";
        extentions[11] = "" + tryTimes;
        extentions[12] = "err_ext";
        extentions[13] = errExt;
        extentions[14] = "delay";
        extentions[15] = "" + delay;
        extentions[16] = "code";
        extentions[17] = "" + httpStatus;
        StatisticsBase.onNlogStatEvent("LIVE_LESSON_PLAYBACK_FAIL", extentions);
    }

    public static void logPlaybackStart(String lessonId, boolean isOnline, String playUrl) {
        if (PatchProxy.proxy(new Object[]{lessonId, new Byte(isOnline ? (byte) 1 : (byte) 0), playUrl}, null, changeQuickRedirect, true, 16180, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refreshed before sending, so this start event and any later failure events carry the new
        // id.
        refreshPlayId();
        StatisticsBase.onNlogStatEvent("LIVE_LESSON_PLAYBACK_START", "lessonid", "" + lessonId, "is_online", "" + isOnline, "url", playUrl, "playid", playId, "app", "zyb");
    }
}
