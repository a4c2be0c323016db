package com.baidu.homework.livecommon.baseroom.util;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/** Reads the lesson's room switches (TeachingInitroom.switchConfig, by name) from the room data. */
public final class ApiConfig {
    private ApiConfig() {
    }

    /** The switch's value as a number; 0 when the lesson has no room data, no such switch or no number. */
    public static int getSwitchValue(long courseId, long lessonId, String key) {
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.switchConfig == null || key == null) {
            return 0;
        }
        for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
            if (item != null && key.equals(item.name)) {
                try {
                    return Integer.parseInt(item.configVal.trim());
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
