package com.baidu.homework.livecommon.util.playback;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Reports how far a student has watched a streamed replay (in percent), once near the end and at
 * each leaving of the page.
 */
public class CacheFinishedVideoStatisticHelper {
    public static final String EVENT = "LIVE_PLAYBACK_VIEWING_STATUS";

    public void recordViewingStatus(long lessonId, int progress, boolean online, String from, String liveRoomId) {
        StatisticsBase.onNlogStatEvent(EVENT, "lessonId", String.valueOf(lessonId),
                "progress", String.valueOf(Math.max(0, Math.min(100, progress))),
                "online", online ? "1" : "0",
                "from", from == null ? "" : from,
                "liveRoomId", liveRoomId == null ? "" : liveRoomId);
    }
}
