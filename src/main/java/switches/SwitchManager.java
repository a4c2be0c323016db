package switches;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenor.privacy.ContextHolder;

/**
 * The app's on/off switches by key, kept on the device (set from config or the debug tools).
 * A switch never set reads 0 (off).
 */
public class SwitchManager {

    private static final String PREFS = "app_switches";

    private static SharedPreferences prefs() {
        return ContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getSwitchValue(String key) {
        if (key == null) {
            return 0;
        }
        return prefs().getInt(key, 0);
    }

    public static void setSwitchValue(String key, int value) {
        if (key != null) {
            prefs().edit().putInt(key, value).apply();
        }
    }
}
