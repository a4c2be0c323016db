package com.dradenor.gson;

import com.google.gson.Gson;

/**
 * One shared Gson for turning objects into JSON and back.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The JSON read as {@code type}; null when the text is empty or not valid for it. */
    public static <T> T fromJsonSafe(String json, Class<T> type) {
        if (json == null || json.isEmpty() || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
