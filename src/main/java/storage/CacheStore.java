/*
 * Stores small string, int and boolean values in two stages. Until a context is available they sit
 * in an in-memory map; the first open of the preferences copies that map into them, clears it and
 * then publishes the preferences. Every getter and setter goes through prefs(), which can open the
 * file lazily from the application, so calling init is optional once the application exists. The
 * open and the fallback write share the class lock, so a pending value is either copied by the
 * open or written straight through.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's cache of small values (saved inputs, paths, JSON records, switches), kept in the
 * "debug_plugin_cache" preferences of the application. Before any context is known, values live
 * in memory and are written through once one is. A missing string reads as "", a missing number
 * as 0, a missing switch as false.
 */
public class CacheStore {

    private static final String FILE = "debug_plugin_cache";

    /**
     * Volatile so the unsynchronized readers see the opened preferences as soon as open assigns
     * them.
     */
    private static volatile SharedPreferences prefs;
    /**
     * Holds only Integer, Boolean or String values. Null never reaches it, because putString turns
     * null into remove; this matters since ConcurrentHashMap rejects null values.
     */
    private static final ConcurrentHashMap<String, Object> memory = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context != null && prefs == null) {
            // Prefers the application context so the stored preferences do not hold on to an
            // activity.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            open(app);
        }
    }

    private static synchronized void open(Context app) {
        // Re-checked under the lock, because two callers may both have seen prefs as null.
        if (prefs != null) {
            return;
        }
        SharedPreferences opened = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = opened.edit();
        for (Map.Entry<String, Object> e : memory.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) value);
            } else {
                editor.putString(e.getKey(), String.valueOf(value));
            }
        }
        editor.apply();
        memory.clear();
        // Assigned last, after the copy and the clear, so no caller writes through before the
        // earlier in-memory values are saved.
        prefs = opened;
    }

    /** The preferences, opened on the application once it exists; null before that. */
    private static SharedPreferences prefs() {
        SharedPreferences p = prefs;
        if (p == null) {
            Context app = BaseApplication.getApplication();
            if (app != null) {
                open(app);
                p = prefs;
            }
        }
        return p;
    }

    /** Keeps a value in memory, or writes it through if the preferences were opened meanwhile. */
    private static synchronized void keep(String key, Object value) {
        // Rechecks prefs under the lock because the caller's unsynchronized check may be stale;
        // writing into memory after open had copied it would lose the value.
        SharedPreferences p = prefs;
        if (p == null) {
            memory.put(key, value);
        } else if (value instanceof Integer) {
            p.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Boolean) {
            p.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            p.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static String getString(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getString(key, "");
        }
        Object value = memory.get(key);
        // A key written with a different type reads as the default here, e.g. a key kept by putInt
        // reads as "".
        return value instanceof String ? (String) value : "";
    }

    public static void putString(String key, String value) {
        if (value == null) {
            // Null is treated as removal rather than stored.
            remove(key);
            return;
        }
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        } else {
            keep(key, value);
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getInt(key, 0);
        }
        Object value = memory.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        } else {
            keep(key, value);
        }
    }

    public static boolean getBoolean(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            return p.getBoolean(key, false);
        }
        Object value = memory.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        } else {
            keep(key, value);
        }
    }

    public static void remove(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(key).apply();
        }
        memory.remove(key);
    }
}
