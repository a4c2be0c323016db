package network.cronet;

/**
 * Told when the estimated connection type changes (Cronet's effective connection type values).
 */
public interface ConnectionObserver {
    void onConnectionChanged(int effectiveConnectionType);
}
