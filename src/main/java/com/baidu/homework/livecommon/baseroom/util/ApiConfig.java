package com.baidu.homework.livecommon.baseroom.util;

import android.text.TextUtils;

import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.config.ActivityNavigator;
import configvalue.ValueWrapper;

/**
 * The room's switches, as the lesson's room data (initroom, kept in InitRoomCache) names them:
 * each switch has a status (1 on) and may carry a configuration (JSON) for what it turns on.
 */
public class ApiConfig {

    /** The room's switch of that name; null when the room has none. */
    public static TeachingInitroom.SwitchConfigItem find(long courseId, long lessonId, RoomSwitchKey key) {
        return key == null ? null : find(courseId, lessonId, key.getKey());
    }

    private static TeachingInitroom.SwitchConfigItem find(long courseId, long lessonId, String key) {
        if (key == null) {
            return null;
        }
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.switchConfig == null) {
            return null;
        }
        for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
            if (item != null && key.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /** The switch's status; 0 when the room has no such switch. */
    public static int getIntValue(long courseId, long lessonId, RoomSwitchKey key) {
        TeachingInitroom.SwitchConfigItem item = find(courseId, lessonId, key);
        return item == null ? 0 : item.status;
    }

    public static int getSwitchValue(long courseId, long lessonId, RoomSwitchKey key) {
        return getIntValue(courseId, lessonId, key);
    }

    /** The status of the switch named {@code key}; 0 when the room has no such switch. */
    public static int getSwitchValue(long courseId, long lessonId, String key) {
        TeachingInitroom.SwitchConfigItem item = find(courseId, lessonId, key);
        return item == null ? 0 : item.status;
    }

    /** Whether the switch is on (status 1). */
    public static boolean getBooleanValue(long courseId, long lessonId, RoomSwitchKey key) {
        return getIntValue(courseId, lessonId, key) == 1;
    }

    /**
     * The switch with its configuration parsed into {@code type}; null when the room has no such
     * switch. A configuration that can't be read leaves the value null.
     */
    public static ValueWrapper getConfig(long courseId, long lessonId, RoomSwitchKey key, Type type) {
        TeachingInitroom.SwitchConfigItem item = find(courseId, lessonId, key);
        if (item == null) {
            return null;
        }
        Object value = null;
        if (!TextUtils.isEmpty(item.configVal) && type != null) {
            try {
                value = new Gson().fromJson(item.configVal, type);
            } catch (RuntimeException e) {
                value = null;
            }
        }
        return new ValueWrapper(item.status, value);
    }

    /** The switch's configuration read as {@code type}; its value is null when there is none. */
    public static ActivityNavigator getSwitchConfig(long courseId, long lessonId, RoomSwitchKey key, Type type) {
        ActivityNavigator config = new ActivityNavigator();
        ValueWrapper wrapper = getConfig(courseId, lessonId, key, type);
        config.value = wrapper == null ? null : wrapper.value;
        return config;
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
