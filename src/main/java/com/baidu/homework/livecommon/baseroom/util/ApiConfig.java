package com.baidu.homework.livecommon.baseroom.util;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.belvozo.baseroom.util.RoomSwitchKey;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.config.ActivityNavigator;
import configvalue.ValueWrapper;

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

    /** The same switch read by its key constant. */
    public static int getSwitchValue(long courseId, long lessonId, RoomSwitchKey key) {
        return key == null ? 0 : getSwitchValue(courseId, lessonId, key.getKey());
    }

    /**
     * The switch's config read as {@code type} (from its JSON value); the value is null when the
     * lesson has no such switch or its value does not read as that type.
     */
    public static ActivityNavigator getSwitchConfig(long courseId, long lessonId, RoomSwitchKey key, Type type) {
        ActivityNavigator config = new ActivityNavigator();
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.switchConfig == null || key == null || type == null) {
            return config;
        }
        for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
            if (item != null && key.getKey().equals(item.name)) {
                try {
                    config.value = new Gson().fromJson(item.configVal, type);
                } catch (Exception e) {
                    config.value = null;
                }
                break;
            }
        }
        return config;
    }

    private static TeachingInitroom.SwitchConfigItem find(long courseId, long lessonId, RoomSwitchKey key) {
        TeachingInitroom room = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (room == null || room.switchConfig == null || key == null) {
            return null;
        }
        for (TeachingInitroom.SwitchConfigItem item : room.switchConfig) {
            if (item != null && key.getKey().equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /** The switch's status (1 on); 0 when the lesson has no such switch. */
    public static int getIntValue(long courseId, long lessonId, RoomSwitchKey key) {
        TeachingInitroom.SwitchConfigItem item = find(courseId, lessonId, key);
        return item == null ? 0 : item.status;
    }

    /** Whether the switch is on (status 1). */
    public static boolean getBooleanValue(long courseId, long lessonId, RoomSwitchKey key) {
        return getIntValue(courseId, lessonId, key) == 1;
    }

    /**
     * The switch with its status and its config read as {@code type}; null when the lesson has no
     * such switch. A config that does not read as that type leaves the value null.
     */
    public static ValueWrapper getConfig(long courseId, long lessonId, RoomSwitchKey key, Type type) {
        TeachingInitroom.SwitchConfigItem item = find(courseId, lessonId, key);
        if (item == null) {
            return null;
        }
        Object value = null;
        if (item.configVal != null && type != null) {
            try {
                value = new Gson().fromJson(item.configVal, type);
            } catch (Exception e) {
                value = null;
            }
        }
        return new ValueWrapper(item.status, value);
    }
}
