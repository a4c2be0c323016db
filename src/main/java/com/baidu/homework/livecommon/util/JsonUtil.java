/*
 * Hands out one Gson built at class load; all three getters return that same thread-safe instance.
 */
package com.baidu.homework.livecommon.util;

import com.google.gson.Gson;

/**
 * The live module's shared Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson gson() {
        return GSON;
    }

    public static Gson instance() {
        return GSON;
    }
}
