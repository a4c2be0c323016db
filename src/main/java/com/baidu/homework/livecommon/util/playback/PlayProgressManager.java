package com.baidu.homework.livecommon.util.playback;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.BelvoZoManager;

/**
 * Remembers where each replay stopped, so it opens there next time: per lesson, stage (live room)
 * and course, in milliseconds. It also remembers which stage of a video was played last.
 */
public class PlayProgressManager {
    private static final String PREFS = "live_play_progress";

    private static SharedPreferences prefs() {
        Context context = BelvoZoManager.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long lessonId, String liveRoomId, long courseId) {
        return lessonId + "_" + liveRoomId + "_" + courseId;
    }

    /** The saved position in milliseconds, 0 when none. */
    public static long getPlayCurPos(long lessonId, String liveRoomId, long courseId) {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getLong("pos_" + key(lessonId, liveRoomId, courseId), 0);
    }

    public static void savePlayProgress(String fileName, long positionMs, long durationMs, long lessonId,
            String liveRoomId, long courseId) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        String key = key(lessonId, liveRoomId, courseId);
        p.edit().putLong("pos_" + key, positionMs)
                .putLong("dur_" + key, durationMs)
                .putString("file_" + key, fileName == null ? "" : fileName)
                .putString("room_" + lessonId, liveRoomId == null ? "" : liveRoomId)
                .apply();
    }

    /** Forgets the position, so the next open starts at the beginning. */
    public static void resetPlayProgress(long lessonId, String liveRoomId, long courseId) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        String key = key(lessonId, liveRoomId, courseId);
        p.edit().remove("pos_" + key).remove("dur_" + key).remove("file_" + key).apply();
    }

    /**
     * The live room of the stage of videoId that was played last, or null when none was; the
     * liveRoomId and type given are not used to look it up.
     */
    public static String queryVideoPlayRecord(long videoId, String liveRoomId, int type) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString("room_" + videoId, null);
    }

    /** Forgets the positions of the lesson's stage {@code liveRoomId}, in every course. */
    public static void delPlayProgress(long lessonId, String liveRoomId) {
        removeMatching(lessonId + "_" + liveRoomId + "_", null);
    }

    /** Forgets the positions of every stage of the lesson in course {@code courseId}. */
    public static void delPlayProgress(long lessonId, long courseId) {
        removeMatching(lessonId + "_", "_" + courseId);
    }

    private static void removeMatching(String prefix, String suffix) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        SharedPreferences.Editor editor = p.edit();
        for (String name : p.getAll().keySet()) {
            int cut = name.indexOf('_');
            String key = cut < 0 ? name : name.substring(cut + 1);
            if (name.startsWith("room_") || !key.startsWith(prefix) || (suffix != null && !key.endsWith(suffix))) {
                continue;
            }
            editor.remove(name);
        }
        editor.apply();
    }
}
