// Stand-in for MMKV (com.tencent:mmkv): its store is a native library that a JVM cannot load.
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value store with MMKV's calls. The default store keeps its values in the running
 * application's SharedPreferences file "mmkv.default", so they outlive the process as MMKV's do;
 * with no application it keeps them in memory.
 */
public class MMKV {
    private static final Map<String, Object> memory = new ConcurrentHashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static MMKV defaultMMKV() {
        Application app = currentApplication();
        return new MMKV(app == null ? null : app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean encode(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        } else {
            memory.put(key, value);
        }
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defaultValue);
        }
        Object v = memory.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        } else {
            memory.remove(key);
        }
    }
}
