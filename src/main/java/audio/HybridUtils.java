package audio;

import hybridcore.HybridManager;

/**
 * Helpers of the hybrid page layer.
 */
public class HybridUtils {

    /** An app-wide hybrid config value (HybridManager settings), or null when not set. */
    public static String getConfigValue(String key) {
        return HybridManager.getInstance().getSettings().getConfigValue(key);
    }
}
