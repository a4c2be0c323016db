package network.cronet;

/**
 * Network stack options from remote config; none are set in this build.
 */
public class NetworkConfig {
}
