package hybridcleanup;

import com.syronix.action.HybridActionManager;

/**
 * Runs when a hybrid page closes: the action objects kept for web views that are no longer on
 * screen are dropped.
 */
public class HybridPageCleaner {

    public static void clean() {
        HybridActionManager.getInstance().releaseDetached();
    }
}
