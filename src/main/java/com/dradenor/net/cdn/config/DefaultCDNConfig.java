package com.dradenor.net.cdn.config;

/**
 * Settings of the CDN back-host switching; the app overrides what differs.
 */
public class DefaultCDNConfig {
    /** Where the list of back hosts is fetched from; empty: nowhere. */
    public String apiUrl() {
        return "";
    }

    /** Whether failed CDN requests may move to a back host. */
    public boolean enable() {
        return false;
    }

    /** File where the fetched rules are kept between runs; empty: not kept. */
    public String diskBackHostRulesPath() {
        return "";
    }

    /** Share of events of this kind that are reported (0 to 1). */
    public float reportRate(String key) {
        return 0f;
    }

    /** Whether downloads from back hosts may resume with Range requests. */
    public boolean supportRange() {
        return false;
    }
}
