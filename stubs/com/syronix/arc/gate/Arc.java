// Stand-in for the Arc log SDK (com.syronix.arc.gate): its native log store and cloud upload are not available here; lines go to the Android log.
package com.syronix.arc.gate;

import android.util.Log;

public final class Arc {

    private static volatile String lessonId = "";

    private Arc() {
    }

    /**
     * One log line. level: 0 verbose, 1 debug, 2 info, 3 warning, 4 error, 5 fatal; other values
     * are written as info. type is the log channel ("hall", "sell", ...), module the tag; the
     * three extras are appended when present.
     */
    public static void writeLogWithType(String type, int level, String module, String msg,
                                        String ext1, String ext2, String ext3) {
        String tag = "Arc-" + type + "-" + module;
        StringBuilder text = new StringBuilder();
        if (!lessonId.isEmpty()) {
            text.append("[lesson ").append(lessonId).append("] ");
        }
        text.append(msg);
        for (String ext : new String[]{ext1, ext2, ext3}) {
            if (ext != null && !ext.isEmpty()) {
                text.append(' ').append(ext);
            }
        }
        switch (level) {
            case 0:
                Log.v(tag, text.toString());
                break;
            case 1:
                Log.d(tag, text.toString());
                break;
            case 3:
                Log.w(tag, text.toString());
                break;
            case 4:
            case 5:
                Log.e(tag, text.toString());
                break;
            default:
                Log.i(tag, text.toString());
                break;
        }
    }

    /** The lesson the following lines belong to. */
    public static void logUpdateLessonID(String id) {
        lessonId = id == null ? "" : id;
    }

    /** Asks for the channel's log to be uploaded; with no upload service here it is only noted. */
    public static void logWannaToCloudWithType(String type) {
        Log.i("Arc-" + type, "upload requested (no upload service here)");
    }
}
