package network.cronet;

/**
 * Measurements when the stack gathers none: all zero.
 */
public class DefaultMetricsProvider implements MetricsProvider {
    @Override
    public NetworkMetrics getMetrics() {
        return new NetworkMetrics();
    }
}
