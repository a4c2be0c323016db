// Stand-in for the Rust long-connection (LCS) library's API (com.syronix.airclass.api.LcsNativeAPI):
// the library is native code that a JVM cannot load, and its socket servers can't be had here.
// Its "simple connections" (the AI-write and AI-talk sockets) go to the backend stand-in over
// HTTP instead, as the lcsclient stand-in does for room signals, and so does its room connection
// (launch): it asks the backend stand-in for the room's signals through lcsclient.LcsConnection and
// hands each new batch to the LcsListener as classic-channel signals. Its AI-video signal driver is
// not loaded, so its lookups answer "nothing" and the app keeps to its own signal path.
package com.syronix.airclass.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.imsdk.ImSdkChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lcsclient.LcsConnection;

/**
 * A simple connection is opened with a JSON config ({@code url}, {@code token}, ...). Here it is
 * carried over HTTP to the same host and path: opening POSTs {@code op=connect} and the token to
 * the URL (an answer with errNo 0 connects); each text or binary message is POSTed
 * ({@code op=text|binary}, {@code action}, {@code text} or base64 {@code data}) to
 * {@code <url>/<action>}, and the answer's {@code messages} are handed to the listener in order:
 * {@code {"text": ...}} as a text message, {@code {"text": header, "audio": base64}} as a binary
 * one. The backend stand-in answers from data files and cannot echo, so a reply without a
 * {@code requestId} is tagged with the one of the message it answers, as the AI server does.
 * Messages of one connection are sent one at a time, in order.
 */
public final class LcsNativeAPI {

    private static final Map<String, Conn> CONNECTIONS = new ConcurrentHashMap<>();

    private LcsNativeAPI() {
    }

    private static final class Conn {
        final String id = UUID.randomUUID().toString();
        final String url;
        final String token;
        final SimpleLcsListener listener;
        final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "simple-lcs");
            t.setDaemon(true);
            return t;
        });
        volatile boolean closed;

        Conn(String url, String token, SimpleLcsListener listener) {
            this.url = url;
            this.token = token;
            this.listener = listener;
        }
    }

    /** Opens a simple connection; the listener hears msgType 1 (with its id) or 0. */
    public static void startSimpleLcs(String config, SimpleLcsListener listener) {
        String url = "";
        String token = "";
        try {
            JSONObject json = new JSONObject(config);
            url = json.optString("url");
            token = json.optString("token");
        } catch (Exception ignored) {
        }
        final Conn conn = new Conn(httpUrl(url), token, listener);
        conn.worker.execute(() -> {
            JSONObject answer = TextUtils.isEmpty(conn.url) ? null : post(conn, conn.url, "connect", null, null, null);
            if (answer == null || answer.optInt("errNo", -1) != 0) {
                deliver(conn, null, 0, null);
                conn.worker.shutdown();
                return;
            }
            CONNECTIONS.put(conn.id, conn);
            deliver(conn, null, 1, null);
        });
    }

    public static void sendSimpleLcsText(String connectionId, String text) {
        Conn conn = connectionId == null ? null : CONNECTIONS.get(connectionId);
        if (conn == null || text == null) {
            return;
        }
        String action = "message";
        String requestId = "";
        try {
            JSONObject json = new JSONObject(text);
            action = json.optString("action", action);
            if (TextUtils.isEmpty(action)) {
                action = "message";
            }
            requestId = json.optString("requestId");
        } catch (Exception ignored) {
        }
        final String a = action;
        final String r = requestId;
        conn.worker.execute(() -> exchange(conn, "text", a, text, null, r));
    }

    public static void sendSimpleLcsBinary(String connectionId, byte[] data) {
        Conn conn = connectionId == null ? null : CONNECTIONS.get(connectionId);
        if (conn == null || data == null) {
            return;
        }
        final byte[] copy = data.clone();
        conn.worker.execute(() -> exchange(conn, "binary", "audio", null, copy, ""));
    }

    public static void closeSimpleLcs(String connectionId) {
        Conn conn = connectionId == null ? null : CONNECTIONS.remove(connectionId);
        if (conn != null) {
            conn.closed = true;
            conn.worker.shutdown();
        }
    }

    public static void closeAllSimpleLcs() {
        for (String id : CONNECTIONS.keySet()) {
            closeSimpleLcs(id);
        }
    }

    /** Whether the native library is loaded: never, here. */
    public static boolean isLoaded() {
        return false;
    }

    // ---- the AI-video signal driver (native, not loaded here) ----

    /** The AI video's interaction times, "[t1, t2, ...]": none, as no signal file is loaded. */
    public static String getAiInteractTimeWrapper() {
        return "";
    }

    /** The AI video's interaction points as JSON: none, as no signal file is loaded. */
    public static String getAiInteractPointWrapper() {
        return "";
    }

    /** The start of the next segment after {@code position}: -1, none known. */
    public static long getHDNextStartTimeWrapper(long position) {
        return -1L;
    }

    /** Where an answered interaction's option leads: -1, none known. */
    public static long getHDReSeekTimeWrapper(long interactId, String optionId) {
        return -1L;
    }

    public static void hdAiUpdateCurrentPositionWrapper(long position, boolean isSeek) {
    }

    public static void unlockInteractByIdWrapper(long interactId) {
    }

    // ---- transport ----

    private static void exchange(Conn conn, String op, String action, String text, byte[] data, String requestId) {
        if (conn.closed) {
            return;
        }
        JSONObject answer = post(conn, conn.url + "/" + action, op, action, text, data);
        if (answer == null || conn.closed) {
            return;
        }
        JSONObject body = answer.optJSONObject("data");
        JSONArray messages = body == null ? null : body.optJSONArray("messages");
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.length() && !conn.closed; i++) {
            JSONObject m = messages.optJSONObject(i);
            if (m == null) {
                continue;
            }
            String mText = m.optString("text", "");
            if (!TextUtils.isEmpty(requestId)) {
                mText = tagged(mText, requestId);
            }
            if (m.has("audio")) {
                byte[] audio = Base64.decode(m.optString("audio"), Base64.DEFAULT);
                deliver(conn, mText, 3, audio);
            } else {
                deliver(conn, mText, 2, null);
            }
        }
    }

    private static String tagged(String text, String requestId) {
        try {
            JSONObject json = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
            if (!json.has("requestId")) {
                json.put("requestId", requestId);
            }
            return json.toString();
        } catch (Exception e) {
            return text;
        }
    }

    private static void deliver(Conn conn, String text, int type, byte[] data) {
        if (conn.listener != null) {
            conn.listener.onSimpleLcsMessage(conn.id, text, type, data);
        }
    }

    private static JSONObject post(Conn conn, String url, String op, String action, String text, byte[] data) {
        HttpURLConnection http = null;
        try {
            StringBuilder form = new StringBuilder();
            form.append("op=").append(op).append("&token=").append(enc(conn.token));
            if (action != null) {
                form.append("&action=").append(enc(action));
            }
            if (text != null) {
                form.append("&text=").append(enc(text));
            }
            if (data != null) {
                form.append("&data=").append(enc(Base64.encodeToString(data, Base64.NO_WRAP)));
            }
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(15000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new JSONObject(buf.toString("UTF-8"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The socket URL as an HTTP one: wss becomes https and ws http; a host that the app's backend
     * setting names over plain http (the local stand-in) is reached over http.
     */
    static String httpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String scheme = "wss".equals(uri.getScheme()) ? "https" : "http";
        String authority = uri.getEncodedAuthority();
        if (TextUtils.isEmpty(authority)) {
            return "";
        }
        try {
            Uri backend = Uri.parse(RequestUtil.getHost());
            String backendAuthority = backend.getEncodedAuthority();
            if ("http".equals(backend.getScheme()) && authority.equals(backendAuthority)) {
                scheme = "http";
            }
        } catch (Exception ignored) {
        }
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        return scheme + "://" + authority + path;
    }

    // The room connection (one at a time).
    private static LcsListener lcsListener;
    private static String lcsCfg;
    private static String storePath;
    private static long signalId;
    private static LcsConnection roomConnection;
    /** How often the room connection asks for new signals. */
    static long roomPollMillis = 500;

    public static synchronized void setLcsListener(LcsListener listener) {
        lcsListener = listener;
    }

    public static synchronized void setStorePath(String path) {
        storePath = path;
    }

    /** The connection's config (JSON: liveRoomId, lessonId, courseId, ...), read by launch. */
    public static synchronized void setLcsCfg(String cfg) {
        lcsCfg = cfg;
    }

    /** Where ordered messages start. */
    public static synchronized void setSignalId(long id) {
        signalId = id;
    }

    /** Connects to the room the config names; reports connecting, then open with the first answer. */
    public static synchronized void launch() {
        closeRoom();
        final LcsListener listener = lcsListener;
        String host = RequestUtil.getHost();
        if (listener == null || TextUtils.isEmpty(host)) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            JSONObject cfg = new JSONObject(lcsCfg == null ? "{}" : lcsCfg);
            params.put("liveRoomId", String.valueOf(cfg.optLong("liveRoomId")));
            params.put("courseId", String.valueOf(cfg.optLong("courseId")));
            params.put("lessonId", String.valueOf(cfg.optLong("lessonId")));
        } catch (Exception e) {
            listener.onLogCallback(0, "bad config: " + e.getMessage());
            return;
        }
        listener.onStatusCallback(0, "connecting");
        final boolean[] opened = {false};
        roomConnection = LcsConnection.open(host, params, roomPollMillis, new LcsConnection.LcsMessageListener() {
            @Override
            public void onSuccess(ImSdkChannel model) {
                if (!opened[0]) {
                    opened[0] = true;
                    listener.onStatusCallback(1, "open");
                }
                listener.onSignalDataCallback(0, model.data);
            }

            @Override
            public void onError(String error) {
                listener.onLogCallback(0, "connection error " + error);
            }
        });
    }

    /** Closes the room connection; reports closed when one was open. */
    public static synchronized void lcsStop() {
        LcsListener listener = lcsListener;
        if (closeRoom() && listener != null) {
            listener.onStatusCallback(2, "closed");
        }
    }

    private static boolean closeRoom() {
        if (roomConnection == null) {
            return false;
        }
        roomConnection.close();
        roomConnection = null;
        return true;
    }
}
