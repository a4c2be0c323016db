package push;

import android.content.Context;
import android.os.Bundle;

/**
 * Tells whether a launch bundle was put there by a push notification click.
 */
public class PushIntentChecker {

    /** Extras that the push channel adds to the launch intent. */
    static final String[] PUSH_KEYS = {"push_msg", "push_msg_id", "push_data"};

    public static boolean isPushIntent(Context context, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        for (String key : PUSH_KEYS) {
            if (bundle.containsKey(key)) {
                return true;
            }
        }
        return false;
    }
}
