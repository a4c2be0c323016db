package com.syronix.cache;

/**
 * How a cached web view uses its cache.
 */
public class CacheConfig {

    public enum CacheStrategy {
        /** Cache when fresh, else the network. */
        NORMAL,
        /** The cache whenever it has the page, even stale; the network only when it has not. */
        FORCE,
        /** Always the network. */
        NO_CACHE
    }
}
