/*
 * A single shared holder keeps the long connection's config, rebuilt from each model the room
 * sets; a null model clears it.
 */
package lcsconfig;

import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

/** The long connection's current config, as the room last set it. */
public class LcsConfigHolder {
    private static final LcsConfigHolder INSTANCE = new LcsConfigHolder();

    /**
     * Volatile, so a config set on one thread is seen by readers on others.
     */
    private volatile LcsConfig config;

    public static LcsConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setModel(LcsConfigModel model) {
        config = model == null ? null : LcsConfig.fromModel(model);
    }

    public LcsConfigModel getModel() {
        // Read once into a local so a concurrent setModel cannot null it between the check and the
        // access.
        LcsConfig c = config;
        return c == null ? null : c.model;
    }

    public LcsConfig getConfig() {
        return config;
    }
}
