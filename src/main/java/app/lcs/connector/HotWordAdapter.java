package app.lcs.connector;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.imsdk.ImSdkChannel;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.signal.api.SignalModel;
import filterlog.FilterLog;
import lcsclient.LcsConnection;

/**
 * The classic signal connector (SignalConnectorManager): it opens the long connection for the room
 * a SignalConfig names and hands every batch of the room's signals to its listener on the main
 * thread. With the ordered channel on, the batches go to the ordered-message callback instead.
 */
public class HotWordAdapter {
    private static final String TAG = "SignalConnectorManager";
    private static final HotWordAdapter INSTANCE = new HotWordAdapter();
    /** How often the connection asks for new signals. */
    static long pollMillis = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private SignalConfig config;
    private HybridPageListener listener;
    private SignalModel orderedCallback;
    private boolean orderedChannel;
    private long orderedPackId;
    private LcsConnection connection;

    public static HotWordAdapter getInstance() {
        return INSTANCE;
    }

    /** Keeps the room and the listener; {@link #start()} connects. */
    public synchronized HotWordAdapter connect(SignalConfig config, HybridPageListener listener) {
        this.config = config;
        this.listener = listener;
        return this;
    }

    /** Connects to the room given to connect (a connection to another room is closed first). */
    public synchronized HotWordAdapter start() {
        if (config == null) {
            return this;
        }
        if (connection != null) {
            connection.close();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("liveRoomId", String.valueOf(config.liveRoomId));
        params.put("courseId", String.valueOf(config.courseId));
        params.put("lessonId", String.valueOf(config.lessonId));
        String host = RequestUtil.getHost();
        FilterLog.log(TAG, "connect " + config + " host=" + host);
        if (TextUtils.isEmpty(host)) {
            return this;
        }
        connection = LcsConnection.open(host, params, pollMillis, new LcsConnection.LcsMessageListener() {
            @Override
            public void onSuccess(ImSdkChannel model) {
                deliver(model);
            }

            @Override
            public void onError(String error) {
                FilterLog.log(TAG, "connection error " + error);
            }
        });
        return this;
    }

    private void deliver(ImSdkChannel model) {
        if (model == null || model.sign_no != 50003 || TextUtils.isEmpty(model.data)) {
            return;
        }
        final List<String> signals = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(model.data);
            for (int i = 0; i < array.length(); i++) {
                signals.add(array.getString(i));
            }
        } catch (Exception e) {
            signals.add(model.data);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                SignalModel ordered;
                HybridPageListener l;
                synchronized (HotWordAdapter.this) {
                    ordered = orderedChannel ? orderedCallback : null;
                    l = listener;
                }
                if (ordered != null) {
                    ordered.onMessage(RustSignalType.LCS_OLD, signals);
                } else if (l != null) {
                    l.onMessage(signals);
                }
            }
        });
    }

    public synchronized void setOrderedMessageCallback(SignalModel callback) {
        this.orderedCallback = callback;
    }

    public synchronized void enableOrderedMessageChannel(boolean enable) {
        this.orderedChannel = enable;
    }

    /** Where the ordered messages start (the last pack the room has). */
    public synchronized void flushOrderedMessagePackId(long packId) {
        this.orderedPackId = packId;
    }

    public synchronized long getOrderedMessagePackId() {
        return orderedPackId;
    }

    public synchronized boolean isLcsConnected() {
        return connection != null && connection.isConnected();
    }

    /** Asks the connection for new signals now instead of at its next turn. */
    public void pullNow() {
        LcsConnection c;
        synchronized (this) {
            c = connection;
        }
        if (c != null) {
            c.pullNow();
        }
    }

    public synchronized void release() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        listener = null;
        config = null;
    }
}
