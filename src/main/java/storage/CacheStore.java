package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The debug tool's saved inputs and records (JSON strings, numbers), kept in the
 * "debug_plugin_cache" preferences once the tool has a context. Before that, values live in
 * memory only. A missing string reads as "", a missing number as 0.
 */
public class CacheStore {

    private static final String FILE = "debug_plugin_cache";

    private static volatile SharedPreferences prefs;
    private static final ConcurrentHashMap<String, Object> memory = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context != null && prefs == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, Object> e : memory.entrySet()) {
                if (e.getValue() instanceof Integer) {
                    editor.putInt(e.getKey(), (Integer) e.getValue());
                } else {
                    editor.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            editor.apply();
            memory.clear();
        }
    }

    public static String getString(String key) {
        SharedPreferences p = prefs;
        if (p != null) {
            return p.getString(key, "");
        }
        Object value = memory.get(key);
        return value instanceof String ? (String) value : "";
    }

    public static void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    public static int getInt(String key) {
        SharedPreferences p = prefs;
        if (p != null) {
            return p.getInt(key, 0);
        }
        Object value = memory.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putInt(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    public static void remove(String key) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().remove(key).apply();
        }
        memory.remove(key);
    }
}
