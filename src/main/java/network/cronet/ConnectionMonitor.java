/*
 * Builds one listener on a private single-thread executor, then exposes that listener and the
 * connection type it currently reports.
 */
package network.cronet;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the listener that follows the network's effective connection type.
 */
public class ConnectionMonitor {
    /**
     * Each monitor makes its own thread here, and the listener is given it as its executor.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final EffectiveConnectionListener listener = new EffectiveConnectionListener(executor);

    public EffectiveConnectionListener getListener() {
        return listener;
    }

    public int getEffectiveConnectionType() {
        return listener.getEffectiveConnectionType();
    }
}
