// Stand-in for the app's backend HTTP API (the real servers can't be had here): a small local
// HTTP server on 127.0.0.1 answering the paths the API models name from the JSON data files in
// data/ beside this file, and keeping what the app posts.
package com.baidu.homework.common.net.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Each path {@code /a/b/c} is answered from {@code data/a/b/c.json}:
 * <ul>
 * <li>a file whose top level has {@code errNo} is sent as it is (a whole envelope);</li>
 * <li>any other file is the {@code data} of {@code {"errNo":0,"errstr":"","data":...}};</li>
 * <li>a {@code "_write"} entry of a file names read paths and, for each, which of their data
 * fields take which posted parameter: {@code {"_write":{"/x/read":{"user.uname":"uname"}}}}.
 * After such a post the read path answers with the new values.</li>
 * <li>a {@code "_expect"} entry names parameters that must have given values (a password
 * check); otherwise its {@code "_error"} entry ({@code errNo}, {@code errstr}) answers.</li>
 * </ul>
 * {@code {{host}}} in a data file is replaced by the server's URL. Paths without a file answer
 * HTTP 404. Files under {@code data/static/} are served as they are at {@code /static/...}
 * (pictures to download). A path with a {@code data/<path>.sse} file answers that file as a
 * server-sent event stream. A multipart post with a {@code key} field (a form upload to object
 * storage) also answers a {@code Location} header naming the stored object. Every request is kept
 * (see {@link #requests()}).
 *
 * <p>Settings: {@code backend.port} (0 or unset: a free port), {@code backend.data} (the data
 * directory). {@link #start()} sets {@code backend.url}, which the app's RequestUtil reads.
 */
public class BackendStub {
    public static final String URL_PROPERTY = "backend.url";
    public static final String PORT_PROPERTY = "backend.port";
    public static final String DATA_PROPERTY = "backend.data";

    /** One request the app made. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Recorded(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static HttpServer server;
    private static String url;
    private static File dataDir;
    /** Responses changed by posts or by {@link #put}: path to its data (or whole envelope). */
    private static final Map<String, JsonElement> state = new HashMap<>();
    private static final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Gson gson = new Gson();

    /** Starts the server once (later calls return the same URL) and points backend.url at it. */
    public static synchronized String start() {
        if (server != null) {
            // Each Robolectric sandbox (another @Config or @GraphicsMode) loads its own copy of
            // this class and starts its own server; the app reads the one of the running test.
            System.setProperty(URL_PROPERTY, url);
            return url;
        }
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
        dataDir = findDataDir();
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
            server.createContext("/", BackendStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen: " + e, e);
        }
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            url = null;
        }
    }

    /** Forgets posted changes, overrides and recorded requests. */
    public static synchronized void reset() {
        state.clear();
        requests.clear();
    }

    /** Makes {@code path} answer with this JSON (the data, or a whole envelope with errNo). */
    public static synchronized void put(String path, String json) {
        state.put(path, JsonParser.parseString(json));
    }

    /** The requests made so far, oldest first. */
    public static List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static File findDataDir() {
        String set = System.getProperty(DATA_PROPERTY);
        if (set != null && !set.isEmpty()) {
            return new File(set);
        }
        String rel = "stubs/com/baidu/homework/common/net/backend/data";
        File dir = new File(System.getProperty("user.dir"));
        while (dir != null) {
            File candidate = new File(dir, rel);
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File(rel);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            }
            requests.add(new Recorded(ex.getRequestMethod(), path, params));
            if (params.containsKey("key") && type != null && type.startsWith("multipart/form-data")) {
                // An object-storage form upload (as COS's POST Object): Location names the stored object.
                ex.getResponseHeaders().set("Location", url + path + "/" + params.get("key"));
            }

            if (path.startsWith("/static/")) {
                File f = new File(dataDir, path.substring(1));
                if (f.isFile() && f.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
                } else {
                    sendJson(ex, 404, envelope(404, "no such file: " + path, null));
                }
                return;
            }
            File stream = new File(dataDir, path.replaceAll("^/+", "") + ".sse");
            if (stream.isFile() && stream.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                // A server-sent event stream: the file's events as they are.
                String text = new String(Files.readAllBytes(stream.toPath()), StandardCharsets.UTF_8).replace("{{host}}", url);
                send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "text/event-stream; charset=utf-8");
                return;
            }
            JsonElement answer = answer(path, params);
            if (answer == null) {
                sendJson(ex, 404, envelope(404, "no such path: " + path, null));
                return;
            }
            if (answer.isJsonObject() && answer.getAsJsonObject().has("errNo")) {
                sendJson(ex, 200, answer.toString());
            } else {
                sendJson(ex, 200, envelope(0, "", answer));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, envelope(500, String.valueOf(e), null));
        }
    }

    private static synchronized JsonElement answer(String path, Map<String, String> params) throws IOException {
        JsonElement data = load(path);
        if (data == null) {
            return null;
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("_expect")) {
            // A check: every named parameter must have the given value, else the error answers.
            JsonObject obj = data.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.getAsJsonObject("_expect").entrySet()) {
                if (!e.getValue().getAsString().equals(params.get(e.getKey()))) {
                    JsonObject err = obj.has("_error") ? obj.getAsJsonObject("_error") : new JsonObject();
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("errNo", err.has("errNo") ? err.get("errNo").getAsInt() : 1);
                    envelope.addProperty("errstr", err.has("errstr") ? err.get("errstr").getAsString() : "");
                    envelope.add("data", new JsonObject());
                    return envelope;
                }
            }
            JsonObject copy = obj.deepCopy();
            copy.remove("_expect");
            copy.remove("_error");
            data = copy;
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("_write")) {
            JsonObject writes = data.getAsJsonObject().getAsJsonObject("_write");
            for (Map.Entry<String, JsonElement> target : writes.entrySet()) {
                JsonElement read = load(target.getKey());
                if (read == null || !read.isJsonObject()) {
                    continue;
                }
                JsonObject readObj = read.getAsJsonObject();
                // Writes go into the data, also when the read answers a whole envelope.
                JsonObject into = readObj.has("errNo") && readObj.get("data").isJsonObject()
                        ? readObj.getAsJsonObject("data") : readObj;
                for (Map.Entry<String, JsonElement> field : target.getValue().getAsJsonObject().entrySet()) {
                    String param = field.getValue().getAsString();
                    if (params.containsKey(param)) {
                        String value = params.get(param);
                        if ("1".equals(params.get("encode"))) {
                            // encode=1: the values come as Base64 of their UTF-8 bytes; kept decoded.
                            value = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                        }
                        setField(into, field.getKey(), value);
                    }
                }
                state.put(target.getKey(), read);
            }
            JsonObject copy = data.getAsJsonObject().deepCopy();
            copy.remove("_write");
            data = copy;
        }
        return data;
    }

    /** The current answer of a path: a changed copy if there is one, else the data file. */
    private static JsonElement load(String path) throws IOException {
        JsonElement changed = state.get(path);
        if (changed != null) {
            return changed;
        }
        File f = new File(dataDir, path.replaceAll("^/+", "") + ".json");
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return null;
        }
        // "{{host}}" in a data file stands for this server's own URL (links the app opens).
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{{host}}", url);
        return JsonParser.parseString(text);
    }

    /** Sets a dotted field; the value keeps the JSON type of the old value where it was a number. */
    private static void setField(JsonObject obj, String dotted, String value) {
        String[] parts = dotted.split("\\.");
        JsonObject cur = obj;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!cur.has(parts[i]) || !cur.get(parts[i]).isJsonObject()) {
                cur.add(parts[i], new JsonObject());
            }
            cur = cur.getAsJsonObject(parts[i]);
        }
        String last = parts[parts.length - 1];
        JsonElement old = cur.get(last);
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
            try {
                cur.addProperty(last, Long.parseLong(value));
                return;
            } catch (NumberFormatException ignored) {
                // kept as text below
            }
        }
        cur.addProperty(last, value);
    }

    private static String envelope(int errNo, String errstr, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errNo", errNo);
        o.addProperty("errstr", errstr);
        o.add("data", data == null ? new JsonObject() : data);
        return gson.toJson(o);
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Keeps text parts as parameters and files as "&lt;n bytes&gt;". */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) continue;
            if (headers.contains("filename=")) {
                into.put(m.group(1), "<" + content.length() + " bytes>");
            } else {
                into.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: prints its URL and serves until stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }
}
