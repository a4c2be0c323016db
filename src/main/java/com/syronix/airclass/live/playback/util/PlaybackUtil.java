package com.syronix.airclass.live.playback.util;

import android.os.Build;

import com.baidu.homework.common.statistics.StatisticsBase;

import com.baidu.homework.common.net.model.v1.Videomap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

import live.playback.config.PlaybackParams;
import logging.Logger;

/**
 * Small helpers of the playback pages: their log, time labels and statistics.
 */
public class PlaybackUtil {
    private static final String TAG = "LivePlayback";

    /** Writes the parts, joined by spaces, to the playback log. */
    public static void log(String... parts) {
        StringBuilder line = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(part);
            }
        }
        Logger.log(TAG, line.toString());
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on; negative counts as 0. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Whether the video plays from a downloaded file rather than from the network. */
    public static boolean isCachedVideo(PlaybackParams params) {
        if (params == null || params.liveInfo == null || params.liveInfo.videoUrl == null) {
            return false;
        }
        String url = params.liveInfo.videoUrl;
        return url.startsWith("/") || url.startsWith("file://");
    }

    /** Changing the speed needs the platform's playback-rate support (Android 6.0 on). */
    public static boolean isSpeedEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Sends a playback statistic with the lesson and course of params and the given name/value
     * pairs. Nothing is sent when params turn statistics off.
     */
    public static void report(String event, PlaybackParams params, String... kv) {
        if (params != null && !params.isStatEnabled()) {
            return;
        }
        List<String> args = new ArrayList<>();
        if (params != null) {
            args.add("lessonId");
            args.add(String.valueOf(params.lessonId));
            args.add("courseId");
            args.add(String.valueOf(params.courseId));
            args.add("from");
            args.add(params.from == null ? "" : params.from);
        }
        if (kv != null) {
            for (String s : kv) {
                args.add(s == null ? "" : s);
            }
        }
        StatisticsBase.onNlogStatEvent(event, args.toArray(new String[0]));
    }

    /** The pages name the same statistic several ways; each sends it as {@link #report} does. */
    public static void track(String event, PlaybackParams params, String... kv) {
        report(event, params, kv);
    }

    public static void trackEvent(String event, PlaybackParams params, String... kv) {
        report(event, params, kv);
    }

    public static void sendEvent(String event, PlaybackParams params, String... kv) {
        report(event, params, kv);
    }

    public static void logEvent(String event, PlaybackParams params, String... kv) {
        report(event, params, kv);
    }

    public static void reportEvent(String event, PlaybackParams params, String... kv) {
        report(event, params, kv);
    }

    private static final Set<String> recorded = new HashSet<>();

    /**
     * Whether this stage's viewing status was already recorded in this run; the first ask marks it
     * recorded, so the caller records it once.
     */
    public static synchronized boolean isStatRecorded(PlaybackParams params) {
        if (params == null) {
            return true;
        }
        return !recorded.add(params.lessonId + "_" + params.liveInfo.liveRoomId);
    }

    /** The exercise whose time span holds {@code position} (seconds), or null. */
    public static Videomap.ExerciseNewListItem getExerciseItem(List<Videomap.ExerciseNewListItem> items, int position) {
        if (items == null) {
            return null;
        }
        for (Videomap.ExerciseNewListItem item : items) {
            if (position >= item.startTime && position <= Math.max(item.startTime, item.endTime)) {
                return item;
            }
        }
        return null;
    }

    /** The question at {@code position}: the same look-up on the math page's question points. */
    public static Videomap.ExerciseNewListItem getQuestionItem(List<Videomap.ExerciseNewListItem> items, int position) {
        return getExerciseItem(items, position);
    }
}
