package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The debug tool's switches, kept in the "debug_plugin_prefs" preferences once the tool has a
 * context (ActionRegistry gives it one when it starts). Before that, values live in memory only.
 */
public class DebugPrefs {

    static final String FILE = "debug_plugin_prefs";

    private static volatile SharedPreferences prefs;
    private static final ConcurrentHashMap<String, Boolean> memory = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context != null && prefs == null) {
            prefs = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                    : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (java.util.Map.Entry<String, Boolean> e : memory.entrySet()) {
                editor.putBoolean(e.getKey(), e.getValue());
            }
            editor.apply();
            memory.clear();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences p = prefs;
        if (p != null) {
            return p.getBoolean(key, defaultValue);
        }
        Boolean value = memory.get(key);
        return value == null ? defaultValue : value;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }
}
