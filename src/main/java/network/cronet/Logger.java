package network.cronet;

/**
 * Receives the network stack's sampled events: a name and key/value pairs in turn.
 */
public interface Logger {
    void log(String event, String[] params);
}
