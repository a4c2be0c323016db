package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resources to download for the lessons entered in this run (RoomDownInfoList), keyed lesson
 * id first and course id second, as DownloadPaths reads them: put when the room's download list
 * has loaded, read when paths are built.
 */
public class RoomDownCache {
    private static final RoomDownCache INSTANCE = new RoomDownCache();

    private final Map<String, RoomDownInfoList> values = new ConcurrentHashMap<>();

    public static RoomDownCache getInstance() {
        return INSTANCE;
    }

    private static String key(long first, long second) {
        return first + "_" + second;
    }

    public void put(long first, long second, RoomDownInfoList value) {
        if (value == null) {
            values.remove(key(first, second));
        } else {
            values.put(key(first, second), value);
        }
    }

    /** The download list put under these ids, or null. */
    public RoomDownInfoList getValue(long first, long second) {
        return values.get(key(first, second));
    }

    public void remove(long first, long second) {
        values.remove(key(first, second));
    }
}
