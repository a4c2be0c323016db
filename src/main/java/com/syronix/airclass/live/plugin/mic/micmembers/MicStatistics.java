package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.common.statistics.StatisticsBase;

import logging.DebugLogger;

/**
 * The mic's own log: each step of a student's mic connection (the code of the step, under the
 * tag of this connection) and its failures, as statistics events.
 */
public class MicStatistics {
    public static final String EVENT_TRACE = "LIVE_MIC_TRACE";
    public static final String EVENT_FAILED = "LIVE_MIC_FAILED";

    public static void log(String micTag, int code, String msg, long uid, long lessonId) {
        DebugLogger.log("mic[" + micTag + "] " + code + " " + msg);
        StatisticsBase.onNlogStatEvent(EVENT_TRACE, "tag", String.valueOf(micTag), "code", String.valueOf(code),
                "msg", String.valueOf(msg), "uid", String.valueOf(uid), "lesson_id", String.valueOf(lessonId));
    }

    public static void onMicFailed(String uid, String courseId, String lessonId) {
        StatisticsBase.onNlogStatEvent(EVENT_FAILED, "uid", uid, "course_id", courseId, "lesson_id", lessonId);
    }
}
