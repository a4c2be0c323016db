package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's general key-value store (switches, cached strings and small objects), kept in its own
 * SharedPreferences file. Objects are stored as JSON. Missing keys read as false, 0 or null unless
 * a default is given.
 */
public class DebugPrefs {

    private static final String FILE = "debug_prefs";
    private static final Gson GSON = new Gson();
    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences sp() {
        Context context = appContext;
        if (context == null) {
            context = com.baidu.homework.base.BaseApplication.getApplication();
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** A switch set to true. */
    public static boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void putObject(String key, Object value) {
        putString(key, value == null ? null : GSON.toJson(value));
    }

    /** The stored object read back as the given class, or null when missing or unreadable. */
    public static <T> T getObject(String key, Class<T> cls) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A preference entry's object, stored under its namespace and key. */
    public static void putObject(com.baidu.homework.common.utils.PreferenceUtils.DefaultValueInterface key, Object value) {
        putObject(key.getNameSpace() + "." + key.getKey(), value);
    }

    public static <T> T getObject(com.baidu.homework.common.utils.PreferenceUtils.DefaultValueInterface key, Class<T> cls) {
        return getObject(key.getNameSpace() + "." + key.getKey(), cls);
    }
}
