package hybridcore;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings of hybrid pages: the web view options every page gets, the pad layout
 * switch and the config values pages read (e.g. "baseHybridShareIcon").
 */
public class HybridManager {

    private static final HybridManager INSTANCE = new HybridManager();

    private final Settings settings = new Settings();
    private final PadConfig padConfig = new PadConfig();

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public PadConfig getPadConfig() {
        return padConfig;
    }

    public static class Settings {
        private final WebConfig webConfig = new WebConfig();
        private final Map<String, String> configValues = new HashMap<>();

        public WebConfig getWebConfig() {
            return webConfig;
        }

        public String getConfigValue(String key) {
            synchronized (configValues) {
                return configValues.get(key);
            }
        }

        public void putConfigValue(String key, String value) {
            synchronized (configValues) {
                if (TextUtils.isEmpty(value)) {
                    configValues.remove(key);
                } else {
                    configValues.put(key, value);
                }
            }
        }
    }

    /** Options every page's web view gets. */
    public static class WebConfig {
        private String userAgentSuffix;

        /** Text added to the web view's user agent so pages know they run in the app. */
        public String getUserAgentSuffix() {
            return userAgentSuffix;
        }

        public void setUserAgentSuffix(String suffix) {
            userAgentSuffix = suffix;
        }
    }

    /** Pad layout: with the global switch at 1, pages that ask for it get side padding. */
    public static class PadConfig {
        private int globalPadSwitch;

        public int getGlobalPadSwitch() {
            return globalPadSwitch;
        }

        public void setGlobalPadSwitch(int value) {
            globalPadSwitch = value;
        }
    }
}
