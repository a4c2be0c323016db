package com.baidu.homework.common.net.core.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson set-up of the network layer: responses are parsed and models written with it.
 */
public class GsonBuilderFactory {
    private static volatile Gson gson;

    /** A shared Gson that keeps special floating point values and writes no HTML escapes. */
    public static Gson createBuilder() {
        Gson g = gson;
        if (g == null) {
            synchronized (GsonBuilderFactory.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .serializeSpecialFloatingPointValues()
                            .disableHtmlEscaping()
                            .create();
                }
                g = gson;
            }
        }
        return g;
    }
}
