package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The restored feature switches (Signalrestore) of the lessons entered in this run, by course
 * and lesson: put when the room has loaded them, read by the components that start from them.
 */
public class SignalCache {
    private static final SignalCache INSTANCE = new SignalCache();

    private final Map<String, Signalrestore> values = new ConcurrentHashMap<>();

    public static SignalCache getInstance() {
        return INSTANCE;
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public void put(long courseId, long lessonId, Signalrestore value) {
        if (value == null) {
            values.remove(key(courseId, lessonId));
        } else {
            values.put(key(courseId, lessonId), value);
        }
    }

    /** The lesson's restored switches, or null before the room loaded them. */
    public Signalrestore getValue(long courseId, long lessonId) {
        return values.get(key(courseId, lessonId));
    }

    public void remove(long courseId, long lessonId) {
        values.remove(key(courseId, lessonId));
    }
}
