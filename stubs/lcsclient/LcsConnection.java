// Stand-in for the classroom's long-connection (LCS) client SDK: the real one keeps a socket to the signal servers, which can't be had here; this one asks the backend stand-in for the room's signals (GET <backend>/lcs/signal/pull) and hands each new batch to its listener as the SDK does.
package lcsclient;

import com.baidu.homework.imsdk.ImSdkChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A connection to one room's signals. {@link #open} starts it; every {@code pollMillis} it asks the
 * server for the room's signals and delivers those it has not delivered before (by msg_id, or the
 * signal's text when it has none or 0) as one message of kind 50003, on its own thread. {@link #close()} ends it.
 */
public class LcsConnection {

    /** Hears the connection's messages. */
    public interface LcsMessageListener {
        void onSuccess(ImSdkChannel model);

        void onError(String error);
    }

    public static final String PULL_PATH = "/lcs/signal/pull";

    private final String host;
    private final Map<String, String> params;
    private final LcsMessageListener listener;
    private final long pollMillis;
    private final Set<String> delivered = new HashSet<>();
    private volatile boolean open;
    private volatile boolean connected;
    private long version;
    private Thread thread;

    private LcsConnection(String host, Map<String, String> params, long pollMillis, LcsMessageListener listener) {
        this.host = host;
        this.params = params;
        this.pollMillis = Math.max(50, pollMillis);
        this.listener = listener;
    }

    /** Opens the connection to {@code host} for the room the params name (liveRoomId, lessonId). */
    public static LcsConnection open(String host, Map<String, String> params, long pollMillis, LcsMessageListener listener) {
        LcsConnection c = new LcsConnection(host, params, pollMillis, listener);
        c.start();
        return c;
    }

    private void start() {
        open = true;
        thread = new Thread(this::run, "lcs-connection");
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isConnected() {
        return open && connected;
    }

    public void close() {
        open = false;
        connected = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Asks the server once, now, on the caller's thread (the SDK's "pull" command). */
    public void pullNow() {
        pull();
    }

    private void run() {
        while (open) {
            pull();
            try {
                Thread.sleep(pollMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void pull() {
        if (!open) {
            return;
        }
        String text;
        try {
            text = get();
            connected = true;
        } catch (Exception e) {
            connected = false;
            if (listener != null) {
                listener.onError(String.valueOf(e));
            }
            return;
        }
        JSONArray fresh = new JSONArray();
        try {
            JSONObject body = new JSONObject(text);
            if (body.optInt("errNo", 0) != 0) {
                return;
            }
            JSONObject data = body.optJSONObject("data");
            JSONArray signals = data == null ? null : data.optJSONArray("signals");
            if (signals == null) {
                return;
            }
            for (int i = 0; i < signals.length(); i++) {
                Object item = signals.get(i);
                String signal = item.toString();
                // msg_id 0 is no id (as the app's duplicate filter takes it): such signals go by their text.
                String key = item instanceof JSONObject && ((JSONObject) item).optLong("msg_id") != 0
                        ? "id:" + ((JSONObject) item).optLong("msg_id") : "text:" + signal;
                if (delivered.add(key)) {
                    fresh.put(signal);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("bad answer: " + e.getMessage());
            }
            return;
        }
        if (fresh.length() == 0 || listener == null || !open) {
            return;
        }
        ImSdkChannel message = new ImSdkChannel();
        message.sign_no = 50003;
        message.preversionId = version;
        version += fresh.length();
        message.curversionId = version;
        message.data = fresh.toString();
        listener.onSuccess(message);
    }

    private String get() throws Exception {
        StringBuilder url = new StringBuilder(host).append(PULL_PATH);
        char sep = '?';
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (c.getResponseCode() >= 400) {
                throw new IllegalStateException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
