/*
 * Turns an InputBase into a Volley request: the constructor converts its parameters to strings
 * once, collects headers from the NetworkBridge and cookies from RequestUtil, turns off Volley's
 * own cache and allows one retry. On the network thread parseNetworkResponse decodes the body with
 * the response charset and hands it to parseBody, which unwraps the envelope; a body that parses,
 * for a cacheable input, is also stored through Net.putCachedBody. Results reach deliverResponse,
 * and errors go through deliverError, toNetError and deliverNetError, which reports each request's
 * error at most once. cancel drops both listeners, so later deliveries reach neither.
 */
package com.baidu.homework.common.net.core;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.NetworkBridge;
import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Volley request behind {@link Net}: sends an {@link InputBase}'s parameters (form-encoded,
 * in the query for GET, or as multipart with attachments) and reads the
 * {@code {"errNo":0,"errstr":"","data":{...}}} envelope. A non-zero errNo becomes a
 * {@link NetError} for the error listener; otherwise {@code data} is parsed into the input's
 * response class. In raw mode the whole body goes to the listener as a String.
 */
public class HWRequest<T> extends Request<T> {
    /** Read timeout of one try; a timed-out request is tried once more. */
    public static final int TIMEOUT_MS = 15_000;
    /**
     * May be null; every use checks it.
     */
    private final InputBase input;
    private final Class<?> dataClass;
    private final boolean raw;
    /**
     * String form of the input's parameters, made once in the constructor; used for the form body,
     * the multipart parts and the cache key, so later changes to the input are not sent.
     */
    private final Map<String, String> params;
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Weak, so a request on its way does not keep its activity or fragment from being collected.
     */
    private final WeakReference<Object> contextRef;
    private Net.SuccessListener<T> successListener;
    private Net.ErrorListener errorListener;
    private List<String> attachKeys;
    private List<File> attachFiles;
    private List<byte[]> attachBytes;
    /**
     * Non-null only after an attachment setter; it switches the body and content type to
     * multipart.
     */
    private String boundary;
    /**
     * Guards deliverNetError so the bridge and the listener hear of one failure only once.
     */
    private boolean errorDelivered;

    public HWRequest(Object context, int method, String url, InputBase input, Class<?> dataClass, boolean raw,
                     Net.SuccessListener<T> successListener, Net.ErrorListener errorListener) {
        // No Volley error listener is given; errors are handled by overriding deliverError.
        super(method, url, null);
        this.contextRef = new WeakReference<>(context);
        this.input = input;
        this.dataClass = dataClass;
        this.raw = raw;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.params = toStringParams(input == null ? null : input.getParams());
        NetworkBridge bridge = BaseAppContext.getBaseUtil();
        if (bridge != null) {
            Map<String, String> extra = bridge.getHeaders();
            if (extra != null) {
                headers.putAll(extra);
            }
        }
        List<String> cookies = new ArrayList<>();
        // Cookies chosen for the response class are joined with "; " into one Cookie header, which
        // replaces a Cookie header from the bridge.
        RequestUtil.addExtraCookies(dataClass, cookies);
        if (!cookies.isEmpty()) {
            headers.put("Cookie", String.join("; ", cookies));
        }
        // Volley's disk cache is not used; cached bodies are kept by Net instead.
        setShouldCache(false);
        // First try waits 15 s; with a backoff multiplier of 1, Volley doubles the timeout for the
        // single retry, so it waits 30 s.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1f));
    }

    /** Builds the full URL of an input: host, product prefix, path, and for GET the query. */
    public static String buildUrl(InputBase input) {
        String path = input.__url == null ? "" : input.__url;
        // An absolute URL is kept as is; a path such as "/user/info" gets the host for the input's
        // __pid in front.
        String url = path.startsWith("http://") || path.startsWith("https://")
                ? path : RequestUtil.getHost(input.__pid) + path;
        if (input.__method == InputBase.METHOD_GET) {
            String query = encode(toStringParams(input.getParams()));
            if (!query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
        }
        return url;
    }

    static Map<String, String> toStringParams(Map<String, ?> in) {
        Map<String, String> out = new LinkedHashMap<>();
        if (in != null) {
            for (Map.Entry<String, ?> e : in.entrySet()) {
                // Volley refuses null values; a missing value is left out of the request.
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return out;
    }

    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // URLEncoder writes a space as "+", so "a b" is sent as "a+b".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Unreachable in practice, since every Java platform must support UTF-8.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Adds files sent as multipart parts, each under the key at the same index. */
    public void setAttachFiles(List<String> keys, List<File> files) {
        attachKeys = keys;
        attachFiles = files;
        // Each call picks a fresh random boundary and replaces the keys set by any earlier call.
        boundary = "----hw" + UUID.randomUUID().toString().replace("-", "");
    }

    /** Adds byte arrays sent as multipart parts, each under the key at the same index. */
    public void setAttachBytes(List<String> keys, List<byte[]> bytes) {
        attachKeys = keys;
        attachBytes = bytes;
        boundary = "----hw" + UUID.randomUUID().toString().replace("-", "");
    }

    public InputBase getInput() {
        return input;
    }

    /** The context (activity, fragment...) this request was started for, while it is alive. */
    public Object getContextRef() {
        return contextRef.get();
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // GET parameters are already in the URL from buildUrl, so null stops Volley from also
        // building a body.
        return getMethod() == Method.GET ? null : params;
    }

    @Override
    public String getBodyContentType() {
        if (boundary != null) {
            return "multipart/form-data; boundary=" + boundary;
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (boundary == null) {
            // Without attachments Volley builds its form-encoded body from getParams.
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Plain parameters come first, each as a part without a file name.
            for (Map.Entry<String, String> e : params.entrySet()) {
                writePartHeader(out, e.getKey(), null);
                out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The key list decides how many parts are tried; an index with no file or bytes is
            // skipped, so keys [a, b] with files [f] send only a.
            int n = attachKeys == null ? 0 : attachKeys.size();
            for (int i = 0; i < n; i++) {
                byte[] data;
                String fileName;
                // When files are set they are used and the byte arrays are ignored.
                if (attachFiles != null) {
                    if (i >= attachFiles.size() || attachFiles.get(i) == null) continue;
                    File f = attachFiles.get(i);
                    data = Files.readAllBytes(f.toPath());
                    fileName = f.getName();
                } else {
                    if (attachBytes == null || i >= attachBytes.size() || attachBytes.get(i) == null) continue;
                    data = attachBytes.get(i);
                    // Byte parts have no file of their own, so the key doubles as the file name.
                    fileName = attachKeys.get(i);
                }
                writePartHeader(out, attachKeys.get(i), fileName);
                out.write(data);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // Closing delimiter that ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so an unreadable file is reported as one;
            // toNetError then maps it to CLIENT_NET_EXCEPTION.
            throw new AuthFailureError("attachment unreadable: " + e.getMessage());
        }
        return out.toByteArray();
    }

    private void writePartHeader(ByteArrayOutputStream out, String name, String fileName) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append('"');
            // Every attachment is sent as application/octet-stream, whatever its content.
            sb.append("\r\nContent-Type: application/octet-stream");
        }
        sb.append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when it names none.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to UTF-8 instead of failing the request.
            body = new String(response.data, StandardCharsets.UTF_8);
        }
        try {
            T result = parseBody(body);
            if (input != null && input.__needCache) {
                // Only bodies that parsed without error are kept, under url + "#" + params, the
                // same form Net's cacheKey builds.
                Net.putCachedBody(getUrl(), params, body);
            }
            // No Volley cache entry, matching setShouldCache(false).
            return Response.success(result, null);
        } catch (NetError e) {
            return Response.error(new NetVolleyError(e));
        } catch (OutOfMemoryError e) {
            // Running out of memory while parsing becomes CLIENT_OOM_EXCEPTION instead of
            // escaping.
            return Response.error(new NetVolleyError(new NetError(ErrorCode.CLIENT_OOM_EXCEPTION, e)));
        }
    }

    /**
     * Reads a response body: the body itself in raw mode, else the {@code data} of the envelope
     * parsed into the response class. A non-zero errNo or unreadable JSON throws a NetError.
     */
    @SuppressWarnings("unchecked")
    public T parseBody(String body) throws NetError {
        if (raw) {
            return (T) body;
        }
        try {
            // Malformed JSON throws a JsonParseException, which the catch below turns into
            // CLIENT_PARSE_EXCEPTION.
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                throw new NetError(ErrorCode.CLIENT_PARSE_EXCEPTION, "response is not a JSON object");
            }
            JsonObject obj = root.getAsJsonObject();
            // The first spelling present wins, and none present means 0, that is success;
            // {"errno":"3"} reads as 3, and a non-numeric value throws NumberFormatException,
            // caught below.
            int errNo = readInt(obj, "errNo", "errno", "err_no");
            if (errNo != 0) {
                String errStr = readString(obj, "errstr", "errStr", "errMsg", "err_msg");
                ErrorCode code = ErrorCode.valueOf(errNo, errStr);
                // With no server text the message is the code's own text; for an unknown errNo 999
                // that is the generic text with 999 in it.
                throw new NetError(code, errStr.isEmpty() ? code.getErrorInfo() : errStr);
            }
            JsonElement data = obj.get("data");
            // A missing or null data is read as {}, so the response class gets its default fields.
            if (data == null || data.isJsonNull()) {
                data = new JsonObject();
            }
            Class<?> cls = dataClass != null ? dataClass : Object.class;
            // For String the value itself or its JSON text is returned: data 5 gives "5", {"a":1}
            // gives "{\"a\":1}".
            if (cls == String.class) {
                return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            return (T) GsonBuilderFactory.createBuilder().fromJson(data, cls);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            throw new NetError(ErrorCode.CLIENT_PARSE_EXCEPTION, e);
        }
    }

    /**
     * Values that are objects, arrays or null are skipped and the next spelling is tried.
     */
    private static int readInt(JsonObject obj, String... keys) {
        for (String k : keys) {
            JsonElement e = obj.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsInt();
            }
        }
        return 0;
    }

    private static String readString(JsonObject obj, String... keys) {
        for (String k : keys) {
            JsonElement e = obj.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return "";
    }

    @Override
    protected void deliverResponse(T response) {
        Net.SuccessListener<T> l;
        // Read under the lock because cancel may clear the listener from another thread.
        synchronized (this) {
            l = successListener;
        }
        if (l != null) {
            l.onResponse(response);
        }
    }

    /** Hands a response from the local cache to the success listener's onCacheResponse. */
    public void deliverCacheResponse(T response) {
        Net.SuccessListener<T> l;
        synchronized (this) {
            l = successListener;
        }
        // A cached copy is not delivered once the request is cancelled.
        if (l != null && !isCanceled()) {
            l.onCacheResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Every Volley error for this request comes through here, so all listeners see a NetError.
        deliverNetError(toNetError(error));
    }

    /** Gives an error to the error listener, once per request. */
    public void deliverNetError(NetError error) {
        Net.ErrorListener l;
        synchronized (this) {
            if (errorDelivered) {
                return;
            }
            errorDelivered = true;
            l = errorListener;
        }
        NetworkBridge bridge = BaseAppContext.getBaseUtil();
        if (bridge != null && input != null) {
            // The bridge is told even when the listener is gone, for example after cancel.
            bridge.onRequestError(input, error.getErrorCode());
        }
        if (l != null) {
            l.onErrorResponse(error);
        }
    }

    /** Maps a Volley error to the NetError the app's listeners read. */
    public static NetError toNetError(VolleyError error) {
        // Errors thrown by parseBody come back wrapped, and unwrapping them keeps their own code
        // and message.
        if (error instanceof NetVolleyError) {
            return ((NetVolleyError) error).getNetError();
        }
        if (error instanceof TimeoutError) {
            return new NetError(ErrorCode.CLIENT_TIMEOUT_EXCEPTION, error);
        }
        if (error instanceof ParseError) {
            return new NetError(ErrorCode.CLIENT_PARSE_EXCEPTION, error);
        }
        if (error instanceof NoConnectionError) {
            return new NetError(ErrorCode.CLIENT_NET_EXCEPTION, error);
        }
        // Other failures with an HTTP answer become server errors such as "HTTP 500".
        if (error != null && error.networkResponse != null) {
            return new NetError(ErrorCode.CLIENT_SERVER_EXCEPTION,
                    "HTTP " + error.networkResponse.statusCode);
        }
        return new NetError(ErrorCode.CLIENT_NET_EXCEPTION, error);
    }

    @Override
    public void cancel() {
        // Volley marks the request cancelled first; clearing the listeners afterwards means a
        // response already on its way finds none.
        super.cancel();
        synchronized (this) {
            successListener = null;
            errorListener = null;
        }
    }
}
