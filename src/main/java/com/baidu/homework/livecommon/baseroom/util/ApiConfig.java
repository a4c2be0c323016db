package com.baidu.homework.livecommon.baseroom.util;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.google.gson.Gson;

import java.lang.reflect.Type;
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

    /** A switch whose value is a JSON object: code 1 with the value read in data, else code 0. */
    public static class SwitchResult {
        public int code;
        public Object data;
    }

    /** The switch's JSON value read as {@code type}; code 0 when the lesson has none or it does not read. */
    public static SwitchResult getSwitchValue(long courseId, long lessonId, String key, Type type) {
        SwitchResult result = new SwitchResult();
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.switchConfig == null || key == null || type == null) {
            return result;
        }
        for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
            if (item != null && key.equals(item.name)) {
                try {
                    result.data = new Gson().fromJson(item.configVal, type);
                    result.code = result.data == null ? 0 : 1;
                } catch (RuntimeException e) {
                    result.data = null;
                }
                return result;
            }
        }
        return result;
    }
}
