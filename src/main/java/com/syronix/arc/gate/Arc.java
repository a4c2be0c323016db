package com.syronix.arc.gate;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The gate of the app's business log: each line goes to logcat and into the recent log of its
 * type ("hall", "sell", "rtc", ...), tagged with the current lesson. Types a screen asks to
 * upload are marked; an uploader takes them with {@link #takeUploadRequests()}.
 */
public class Arc {

    private static final int MAX_LINES_PER_TYPE = 500;

    private static final Map<String, ArrayDeque<String>> logs = new HashMap<>();
    private static final Set<String> uploadRequests = new HashSet<>();
    private static volatile String lessonId = "";

    /**
     * @param type   log type (file) the line belongs to
     * @param level  1 verbose, 2 info, 3 warn, 4 error
     * @param module module or tag of the writer
     * @param msg    the line
     */
    public static void writeLogWithType(String type, int level, String module, String msg,
                                        String extra1, String extra2, String extra3) {
        String tag = "Arc-" + type;
        String line = "[" + module + "]" + (lessonId.isEmpty() ? "" : "[lesson " + lessonId + "] ") + msg;
        switch (level) {
            case 4:
                Log.e(tag, line);
                break;
            case 3:
                Log.w(tag, line);
                break;
            case 1:
                Log.v(tag, line);
                break;
            default:
                Log.i(tag, line);
        }
        synchronized (logs) {
            ArrayDeque<String> lines = logs.get(type);
            if (lines == null) {
                lines = new ArrayDeque<>();
                logs.put(type, lines);
            }
            if (lines.size() >= MAX_LINES_PER_TYPE) {
                lines.removeFirst();
            }
            lines.addLast(System.currentTimeMillis() + " L" + level + " " + line);
        }
    }

    /** Marks a log type for upload. */
    public static void logWannaToCloudWithType(String type) {
        synchronized (uploadRequests) {
            uploadRequests.add(type);
        }
    }

    /** The types marked for upload since the last call. */
    public static List<String> takeUploadRequests() {
        synchronized (uploadRequests) {
            List<String> types = new ArrayList<>(uploadRequests);
            uploadRequests.clear();
            return types;
        }
    }

    /** Lines written from now on carry this lesson. */
    public static void logUpdateLessonID(String id) {
        lessonId = id == null ? "" : id;
    }

    /** The recent lines of a type, oldest first. */
    public static List<String> getRecentLogs(String type) {
        synchronized (logs) {
            ArrayDeque<String> lines = logs.get(type);
            return lines == null ? new ArrayList<>() : new ArrayList<>(lines);
        }
    }
}
