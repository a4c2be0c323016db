package lcsbase;

import com.baidu.homework.imsdk.LcsSignalCallback;

/**
 * Base of the signal connectors: a connector is a signal callback of the long connection and
 * knows whether it is running (between {@link #onStart()} and {@link #onRelease()}).
 */
public abstract class BaseLcsConnector implements LcsSignalCallback {
    private volatile boolean running;
    private long startedAt;

    protected void onStart() {
        running = true;
        startedAt = System.currentTimeMillis();
    }

    protected void onRelease() {
        running = false;
        startedAt = 0;
    }

    public boolean isRunning() {
        return running;
    }

    /** When the connector last started (ms), 0 while not running. */
    public long getStartedAt() {
        return startedAt;
    }
}
