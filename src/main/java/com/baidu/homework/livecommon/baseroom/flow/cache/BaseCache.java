package com.baidu.homework.livecommon.baseroom.flow.cache;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of one value per course and lesson for this run of the app. A subclass names the key
 * ({@link #getKey}) and what {@link #getValue} answers; {@link #getValueForce} reads what was
 * stored as it is (null when nothing was).
 */
public abstract class BaseCache {
    private final Map<String, Serializable> values = new ConcurrentHashMap<>();

    public String getKey(long courseId, long lessonId) {
        return getClass().getSimpleName() + "_" + courseId + "_" + lessonId;
    }

    public abstract Serializable getValue(long courseId, long lessonId);

    /** The value stored for the pair, or null (a subclass may narrow the type). */
    public Serializable getValueForce(long courseId, long lessonId) {
        return values.get(getKey(courseId, lessonId));
    }

    /** Stores (or, with null, removes) the value of the pair. */
    public void storeValue(long courseId, long lessonId, Serializable value) {
        String key = getKey(courseId, lessonId);
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }
}
