package network.cronet;

import android.content.Context;
import android.os.Build;

/**
 * The user agent the network stack sends: the one the app set, else the platform's default.
 */
public final class UserAgentProvider {
    private static final String KEY = "user_agent";

    private UserAgentProvider() {
    }

    public static String create(Context context) {
        if (context != null) {
            String saved = CronetPrefs.getString(context, KEY);
            if (!saved.isEmpty()) {
                return saved;
            }
        }
        String system = System.getProperty("http.agent");
        if (system != null && !system.isEmpty()) {
            return system;
        }
        return "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Keeps the app's user agent; an empty one keeps the platform default. */
    public static void apply(Context context, String userAgent) {
        if (context == null || userAgent == null || userAgent.isEmpty()) {
            return;
        }
        CronetPrefs.putString(context, KEY, userAgent);
    }
}
