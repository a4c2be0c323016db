/*
 * Helpers that read device state: the wall-clock time of boot, and the package of the default
 * input method.
 */
package debugplugin.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenor.privacy.PrivateApisAsmAdapter;

public class DeviceInfo {
    public DeviceInfo() {
    }

    public static long getBootTimeMillis() {
        // The current wall time minus the time since boot (sleep included) gives the boot time, so
        // it shifts if the clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getDefaultInputMethod(Context context) {
        // An empty or null lookup result gives null; a value without "/" is returned whole.
        String string = PrivateApisAsmAdapter.androidId(context.getContentResolver(), "default_input_method");
        // Keep only the package part of "package/service"
        return !TextUtils.isEmpty(string) ? string.split("/")[0] : null;
    }
}
