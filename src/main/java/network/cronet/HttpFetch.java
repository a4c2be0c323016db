package network.cronet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP exchange handed to a {@link Fetcher}: the request to send and the response it fills.
 */
public final class HttpFetch {
    private HttpFetch() {
    }

    public static class Request {
        public String url;
        public String method = "GET";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
    }

    public static class Response {
        public int code;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        public Exception error;
    }
}
