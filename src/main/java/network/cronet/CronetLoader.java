package network.cronet;

import android.content.Context;

/**
 * Prepares the network stack once per process: the storage folder it keeps its cache and state in.
 */
public class CronetLoader {
    private volatile boolean loaded;

    public synchronized void init(Context context) {
        if (loaded || context == null) {
            return;
        }
        CronetManager.getStoragePath();
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
