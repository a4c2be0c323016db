package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room data of the lessons entered in this run (TeachingInitroom), by course and lesson:
 * put when a room has loaded it, read by everything in the room that depends on it.
 */
public class InitRoomCache {
    private static final InitRoomCache INSTANCE = new InitRoomCache();

    private final Map<String, TeachingInitroom> values = new ConcurrentHashMap<>();

    public static InitRoomCache getInstance() {
        return INSTANCE;
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public void put(long courseId, long lessonId, TeachingInitroom value) {
        if (value == null) {
            values.remove(key(courseId, lessonId));
        } else {
            values.put(key(courseId, lessonId), value);
        }
    }

    /** The lesson's room data, or null before its room loaded it. */
    public TeachingInitroom getValue(long courseId, long lessonId) {
        return values.get(key(courseId, lessonId));
    }

    public void remove(long courseId, long lessonId) {
        values.remove(key(courseId, lessonId));
    }
}
