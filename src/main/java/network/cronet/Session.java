package network.cronet;

/**
 * A request session the manager keeps track of while it runs.
 */
public interface Session {
    void cancel();
}
