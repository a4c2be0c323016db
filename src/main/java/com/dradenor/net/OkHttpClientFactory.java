package com.dradenor.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes the OkHttp clients of the app. All share one connection pool and dispatcher, so
 * builders made here only change per-use settings (timeouts, interceptors).
 */
public class OkHttpClientFactory {
    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    private final OkHttpClient base = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    /** A builder that starts from the shared client's settings. */
    public OkHttpClient.Builder createClientBuilder() {
        return base.newBuilder();
    }

    /** The shared client. */
    public OkHttpClient getClient() {
        return base;
    }
}
