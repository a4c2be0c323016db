package network.cronet;

/**
 * Supplies the current network measurements.
 */
public interface MetricsProvider {
    NetworkMetrics getMetrics();
}
