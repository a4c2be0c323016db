package mute;

import app.chat.ChatRoomInfo;
import logging.DebugLogger;

/**
 * Keeps, per lesson, whether the student has been shut up, so a chat built again in the same
 * lesson (after a rotation or re-entry) starts in the same state.
 */
public class ShutUpHelper {
    private static final java.util.Set<Long> shutUpLessons = new java.util.HashSet<>();

    public static synchronized void prepareShutUp(ChatRoomInfo info) {
        if (info != null) {
            shutUpLessons.add(info.mLessonId);
            DebugLogger.log("ShutUpHelper: lesson " + info.mLessonId + " shut up");
        }
    }

    public static synchronized void clearShutUp(ChatRoomInfo info) {
        if (info != null) {
            shutUpLessons.remove(info.mLessonId);
        }
    }

    public static synchronized boolean isShutUp(ChatRoomInfo info) {
        return info != null && shutUpLessons.contains(info.mLessonId);
    }
}
