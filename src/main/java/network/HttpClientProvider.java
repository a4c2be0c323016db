package network;

import com.dradenor.net.OkHttpClientFactory;

import okhttp3.OkHttpClient;

/**
 * Hands out the app's shared OkHttp client (downloads and uploads outside the API layer).
 */
public class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return OkHttpClientFactory.getInstance().getClient();
    }
}
