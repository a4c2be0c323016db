/*
 * Reads and writes single typed values in one private SharedPreferences file named by FILE, which
 * is looked up again through the application object on every call. Writes use apply(), so they are
 * queued to be saved in the background rather than written before the method returns.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.BaseApplication;

/**
 * Plain key-value store of the app, in one SharedPreferences file. Missing keys read as
 * false, 0 or null.
 */
public class Prefs {

    private static final String FILE = "app_prefs";

    /**
     * Needs BaseApplication.getApplication() to return the running application, so no getter or
     * setter can run before the application exists.
     */
    static SharedPreferences sp() {
        return BaseApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    /**
     * Stores an int, while the only numeric reader here is getLong.
     */
    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }
}
