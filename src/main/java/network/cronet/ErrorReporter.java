package network.cronet;

/**
 * Receives the network stack's errors.
 */
public interface ErrorReporter {
    void report(String event, Throwable error);
}
