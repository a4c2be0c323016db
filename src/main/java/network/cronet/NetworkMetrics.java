/*
 * Placeholder metric getters: every counter and rate returns 0 and isConnected returns false, so
 * callers read zeros whatever the traffic. Only same-package code can construct it or call the
 * getters.
 */
package network.cronet;

/**
 * 网络指标，当前各项均返回默认值
 */
public class NetworkMetrics {
    NetworkMetrics() {

    }

    long getRttMs() {
        return 0;
    }

    long getHttpRttMs() {
        return 0;
    }

    long getTransportRttMs() {
        return 0;
    }

    long getDownstreamKbps() {
        return 0;
    }

    long getUpstreamKbps() {
        return 0;
    }

    long getBytesReceived() {
        return 0;
    }

    long getBytesSent() {
        return 0;
    }

    long getRequestCount() {
        return 0;
    }

    long getErrorCount() {
        return 0;
    }

    boolean isConnected() {
        return false;
    }

    long getThroughputSamples() {
        return 0;
    }

    long getLatencySamples() {
        return 0;
    }
}
