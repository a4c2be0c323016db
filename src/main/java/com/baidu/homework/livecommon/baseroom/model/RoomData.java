/*
 * Static lookups that each fetch the lesson's TeachingInitroom from InitRoomCache, take its
 * roomInfo and return one field or a fallback. RoomData keeps no state of its own, so every answer
 * changes as soon as the cache entry for the pair is put or removed. The fallbacks are 0 for
 * numbers, false for isSsrType, "" for the plain strings, "{}" for the common class data and an
 * empty map for getRoomInfo.
 */
package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The room facts that plugins and page actions ask for by course and lesson, read from the room
 * data the room loaded (InitRoomCache). Before that (or for another lesson) each answers its empty
 * value: 0, "" or an empty map.
 */
public final class RoomData {

    private RoomData() {
    }

    /**
     * Null both when nothing was put for the pair and when the loaded data has no roomInfo; every
     * getter below goes through here.
     */
    private static TeachingInitroom.RoomInfo room(long courseId, long lessonId) {
        TeachingInitroom value = InitRoomCache.getInstance().getValue(courseId, lessonId);
        return value == null ? null : value.roomInfo;
    }

    /**
     * A result of 0 cannot be told apart from a room whose stored id is 0.
     */
    public static long getLiveRoomId(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null ? 0 : room.liveRoomId;
    }

    public static int getRoomType(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null ? 0 : room.roomType;
    }

    public static int getCurrentRoomMode(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null ? 0 : room.roomMode;
    }

    public static int getLiveStage(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null ? 0 : room.liveStage;
    }

    /**
     * True only for an isSsr of exactly 1: a value of 0 or 2, or no room, gives false.
     */
    public static boolean isSsrType(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room != null && room.isSsr == 1;
    }

    public static String getPolicyString(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null || room.policy == null ? "" : room.policy;
    }

    public static String getPathInfo(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null || room.pathInfo == null ? "" : room.pathInfo;
    }

    public static int getPathMode(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null ? 0 : room.pathMode;
    }

    /**
     * Unlike the other string getters, this one falls back to "{}", an empty JSON object, for both
     * null and "" data.
     */
    public static String getClassCommonData(long courseId, long lessonId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        return room == null || room.classCommonData == null || room.classCommonData.isEmpty()
                ? "{}" : room.classCommonData;
    }

    /** The room of the lesson when it is the live room {@code liveRoomId}; null otherwise. */
    public static TeachingInitroom.RoomInfo getCurrentRoominfo(long courseId, long lessonId, long liveRoomId) {
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        // A cached room with liveRoomId 5 asked for with 7 gives null, so callers never get
        // another live room's data.
        return room != null && room.liveRoomId == liveRoomId ? room : null;
    }

    /** The room's facts as the interaction pages take them. */
    public static Map<String, Object> getRoomInfo(long courseId, long lessonId) {
        // A new map on each call, so callers may change it. policy and pathInfo go in as stored,
        // possibly null, unlike their getters; isSsr and classCommonData are not included.
        Map<String, Object> map = new HashMap<>();
        TeachingInitroom.RoomInfo room = room(courseId, lessonId);
        if (room == null) {
            return map;
        }
        map.put("liveRoomId", room.liveRoomId);
        map.put("roomType", room.roomType);
        map.put("roomMode", room.roomMode);
        map.put("liveStage", room.liveStage);
        map.put("policy", room.policy);
        map.put("pathInfo", room.pathInfo);
        map.put("pathMode", room.pathMode);
        return map;
    }
}
