/*
 * Implements the RtcStreamEngine contract on top of ZmsEngine. It captures the local camera and
 * microphone through a static ZmsAVSourceManager that every instance shares, pushes them as an
 * output stream, and pulls remote streams into SurfaceViews that it creates and returns. init must
 * run first, because it builds the main-thread Handler, the engine and the config that every other
 * method reads; success or failure is reported only after both the engine and the shared manager
 * have settled. Each remote stream id owns a StreamSession in streamConfigs. Subscribing attaches
 * SurfaceHolder callbacks whose surfaceCreated builds or rebinds a preview, unSubscribe stops the
 * display but keeps the input stream for reuse, and release frees everything. Device opening is
 * asynchronous and tracked by camera and mic status codes, with waiting callbacks queued until
 * both sides finish.
 */
package app.live;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.common.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.zms.ZmsSdk;
import com.dradenor.zms.avsource.ZmsAVSourceManager;
import com.dradenor.zms.avsource.ZmsAudioSource;
import com.dradenor.zms.avsource.ZmsVideoSource;
import com.dradenor.zms.callback.AudioManagerCallback;
import com.dradenor.zms.callback.DeviceInfoCallback;
import com.dradenor.zms.callback.IArcLogCallback;
import com.dradenor.zms.callback.ICreatePreviewCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.callback.MediaSideInfoListener;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.InputStreamQosStats;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.PushStreamOptions;
import com.dradenor.zms.constants.RecordStreamOptions;
import com.dradenor.zms.constants.ZmsEngineCameraProfile;
import com.dradenor.zms.constants.ZmsEngineConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;
import com.dradenor.zms.engine_stream.StreamAVSource;
import com.dradenor.zms.engine_stream.StreamVideoRender;
import com.dradenor.zms.engine_stream.SurfaceMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;
import com.dradenor.zms.engine_stream.ZmsEngineRecordStream;
import com.dradenor.zms.utils.DeviceStatusUtils;
import com.dradenor.zms.utils.ZmsUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppLog;
import engine.EngineManager;
import app.check.condition.ConditionChecker;
import condition.ConditionStatus;
import app.stream.config.RtcMode;
import app.stream.config.RtcResolution;
import app.stream.config.SdkConfig;
import app.stream.config.SoundLevelBean;
import app.stream.config.StreamSession;
import app.stream.config.StreamStats;
import app.stream.config.SubscribeState;
import app.stream.listener.StreamUpdateListener;
import app.monitor.FrameTimings;
import app.monitor.MediaMonitor;
import app.monitor.SampleBatch;
import app.monitor.SampleCallback;
import app.player.model.PlayerCallback;
import app.player.model.SplitContent;

/**
 * Streaming state lives in plain fields, and only the device-ready handoff in onDeviceOpened is
 * synchronized. Results from SDK callbacks are mostly re-posted to mainHandler before listeners
 * hear of them. Methods that begin with a PatchProxy.proxy check hand the call to PatchProxy
 * first. When that reports isSupported, they return at once, with the proxied result where they
 * return a value, and skip their own body.
 */
public class TrtcStreamImpl implements RtcStreamEngine, IArcLogCallback {
    /**
     * Static redirect passed to every PatchProxy.proxy guard in this class; each anonymous
     * callback declares its own field under the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Camera and microphone sources opened by openDevice; stopCapture stops both and sets them to
     * null. micSource stays null when the mic is skipped (camera-only preview or no microphone).
     */
    private ZmsVideoSource cameraSource;
    private ZmsAudioSource micSource;
    /**
     * Local A/V source assigned at the end of openDevice: camera plus mic when opened as a pusher,
     * mic only otherwise. It feeds the local preview in bindLocalRender and becomes the avSource
     * of the push stream in startConnectMic.
     */
    StreamAVSource localAvSource;
    /**
     * Local preview created asynchronously in bindLocalRender and released in stopPreview. Whether
     * it is set decides if a new surface only swaps the renderer or builds a whole preview.
     */
    ZmsEnginePreview localPreview;
    /**
     * Most recent local renderer. bindLocalRender compares it with the renderer it passed to
     * createPreviewAsync, so replacing or clearing this field turns any preview still being
     * created into a stale one that is released on arrival.
     */
    private StreamVideoRender localRender;
    private ZmsEngineRecordStream recordStream;
    /**
     * Output stream for the mic link, created through createPushStreamAsync in startConnectMic.
     * stopPublish and stopPublishMic stop it, release it and set it to null. Mute, quality and
     * record calls act on it only while it is set.
     */
    ZmsEngineOutputStream pushStream;

    ZmsEngine engine;
    /**
     * Placeholder until init copies config.teacherId here. Teacher-only behaviour keys off this
     * id: stall monitoring, the isHost pull flag, mic-link stream-mode switches, teacher volume,
     * timestamps and definition switching.
     */
    private String teacherStreamId = "111";

    /**
     * 所有已订阅的流id
     */
    private HashSet<String> subscribedIds = new HashSet<>();
    /**
     * One SurfaceView per stream id. It is created on the first subscribe and reused on later
     * subscribes of the same id, so the caller keeps the same view; entries are removed and
     * detached only in release. The split teacher view keeps its second surface in
     * secondSurfaceViews under the same id.
     */
    HashMap<String, SurfaceView> surfaceViews = new HashMap<>();
    //第二个surface
    private HashMap<String, SurfaceView> secondSurfaceViews = new HashMap<>();
    /**
     * Ids whose first frame has arrived. Every subscribe path and unSubscribe removes the id, so
     * getSubscribeState reports plain SUBSCRIBED until the id is added back.
     */
    HashSet<String> firstFrameIds = new HashSet<>();

    private SampleCallback streamCallback;

    SdkConfig config;
    ZybBaseActivity activity;

    /**
     * Static, so one manager is shared by every instance in the process and survives release. init
     * skips initialising it again once managerInitState is 2.
     */
    private static ZmsAVSourceManager avSourceManager;

    /**
     * 监听sdk初始化结果
     * 0:未开始
     * 1:正在初始化
     * 2:已经初始化成功
     * 3:初始化失败
     */
    private static int managerInitState;

    /**
     * SurfaceHolder callback that startPreview adds to localSurfaceView; removeLocalCallback
     * detaches whichever one is stored here.
     */
    private SurfaceHolder.Callback localSurfaceCallback;
    SurfaceView localSurfaceView;
    //本地音频是否静音
    private boolean localAudioMuted = true;
    //设备是否已经打开
    private boolean deviceOpened = false;
    //是否已经推流
    boolean publishing = false;
    /**
     * Set by the first push connect that finds a valid local surface; a later connect then renders
     * the local preview again.
     */
    boolean needStartPreviewAfterPush = false;
    /**
     * 拉流卡顿监控是否已开启
     */
    private boolean monitoring = false;

    /**
     * StreamSession per stream id. Sessions stay in the map after unSubscribe, so the next
     * subscribe of that id finds inputStream set and binds it directly instead of creating a new
     * pull stream. Only release clears the map.
     */
    private Map<String, StreamSession> streamConfigs = new HashMap<>(1);

    AudioEventListener soundLevelListener;
    Handler mainHandler;
    LiveEventListener eventListener;
    /**
     * Handler on soundThread; ensureSoundThread creates it, and stopAudioListener empties its
     * queue and sets it to null.
     */
    Handler soundHandler;
    private HandlerThread soundThread;
    /**
     * Level reported for the local user on each soundLevelTask tick; starts at 0.
     */
    int selfVolume = 0;
    /**
     * Engine side of initialisation. init sets it to 1, and checkInitResult acts only when it is 2
     * or 3 together with the same managerInitState. Afterwards it goes back to 0.
     */
    int initStatus = 0;
    /**
     * Accumulates init results as text. init clears it, the manager callback appends its code and
     * message, and checkInitResult logs it and passes it to onInitError on failure.
     */
    StringBuilder initLog = new StringBuilder();
    ZmsRunningEvent runningEvent = new PlayerEventListener(this);
    /**
     * Device state shared in meaning with micStatus: 0 closed, 1 opening, 2 open, 3 failed. 3 only
     * appears when config.isTest is set; otherwise a finished start counts as 2 whatever its
     * result code. Both are written inside SDK result callbacks as well as by the caller, hence
     * volatile.
     */
    private volatile int cameraStatus = 0;
    private volatile int micStatus = 0;
    //为true时不打开麦克风
    private boolean audioFromPreviewFlag = false;

    boolean rtcDohEnabled = true;

    /**
     * Pull options and result callbacks parked under the stream id while createPullStreamAsync
     * runs. The async result looks them up by the id recovered from the stream name and then
     * removes them. subscribeCallbacks plays the same role for the teacher subscription.
     */
    private Map<String, PullStreamOptions> pullOptions = new HashMap<>(1);
    private Map<String, StreamResultCallback> pullCallbacks = new HashMap<>(1);
    private Map<String, MultiStreamResultCallback> subscribeCallbacks = new HashMap<>(1);

    /**
     * Passed only into the pull options built by subscribeTeacherStreamAsync.
     */
    private final boolean meetingMode;


    /**
     * Only stores the arguments and creates the pending-callback list, which is declared without
     * an initialiser. No SDK call happens here, so init must run before any streaming method.
     */
    public TrtcStreamImpl(ZybBaseActivity activity, boolean meetingMode) {
        this.activity = activity;
        this.pendingDeviceCallbacks = new CopyOnWriteArrayList<>();
        this.meetingMode = meetingMode;
    }

    /**
     * Logs one line shaped as "event:<surface>, userId = <id>"; a null holder leaves the surface
     * part empty.
     */
    private void logSurfaceEvent(String event, String userId, SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{event, userId, holder}, this, changeQuickRedirect, false, 26366, new Class[]{String.class, String.class, SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        ZmsUtils.printLog(new StringBuilder().append(event).append(":")
                .append(holder != null ? "" + holder.getSurface() : "").append(", userId = ").append(userId).toString());
    }

    /**
     * 向上层回调mic连接成功事件
     */
    final void notifyMicConnectSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("stream_mic_async", "startConnectMic, \u83b7\u53d6\u8001\u5e08\u7684id\u4e3a\u7a7a\uff0c\u4e0d\u5207\u6362\u8001\u5e08\u6d41\u6a21\u5f0f");
        // The listener is optional throughout this class; without one the event is dropped.
        if (this.eventListener != null) {
            this.eventListener.onMicConnectSuccess();
        }
    }

    /**
     * 初始化结果后的提示
     */
    final void checkInitResult() {
        // Also returns when the activity is already destroyed, leaving initStatus as it is.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26348, new Class[0], Void.TYPE).isSupported || AppLog.isActivityDestroyed(this.activity)) {
            return;
        }
        String str = "init";
        AppLog.Logger.e(str, this.initLog.toString());
        // Success needs both sides at 2, and failure needs both at 3. A mixed state, such as the
        // engine at 2 while the manager is still 1, reports nothing, so this must be called again
        // once the other side finishes. After either report initStatus returns to 0, so the same
        // result is not sent twice.
        if (this.initStatus == 2 && managerInitState == 2) {
            AppLog.Logger.e(str, "\u521d\u59cb\u5316\u6210\u529f");
            AppLog.toast("\u521d\u59cb\u5316\u6210\u529f");
            if (this.eventListener != null) {
                this.eventListener.onInitSuccess();
            }
            this.initStatus = 0;
        }
        if (this.initStatus == 3 && managerInitState == 3) {
            AppLog.toast("\u521d\u59cb\u5316\u5931\u8d25");
            AppLog.Logger.e(str, "\u521d\u59cb\u5316\u5931\u8d25");
            if (this.eventListener != null) {
                this.eventListener.onInitError(-1, this.initLog.toString());
            }
            this.initStatus = 0;
        }
    }

    /**
     * 向上层回调mic连接失败事件
     */
    final void notifyMicConnectFail(int errorCode, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 26359, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported && this.eventListener != null) {
            this.eventListener.onMicConnectFail(errorCode, "\u8fde\u63a5\u5931\u8d25: " + errorMsg);
        }
    }

    /**
     * Runs the device-ready handoff once per open. Both the camera and the mic start results call
     * it. The first call that finds both sides finished (2 or 3) sets deviceOpened and continues;
     * every other call returns. Example: the camera reports first while micStatus is still 1, so
     * the call returns. The mic then reports, both sides are ready, and the callbacks fire.
     */
    private void onDeviceOpened(Callback2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26353, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
            // The readiness check and the flag update share one lock, so two results arriving
            // together cannot both pass and fire the callbacks twice.
            synchronized (this) {
                if (!isDeviceReady() || this.deviceOpened) {
                    return;
                }
                this.deviceOpened = true;
            }
            AppLog.Logger.e("openDevice", "设备打开成功");
            // Callbacks are posted so they run on the main looper, whatever thread reported the
            // device result.
            this.mainHandler.post(() -> {
                if (!PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 26428, new Class[]{Callback2.class}, Void.TYPE).isSupported && callback != null) {
                    callback.callback(null);
                }
            });
            // Callers that asked for the device while it was opening were parked in
            // pendingDeviceCallbacks. Each one is posted here and removes itself from the list
            // after it runs. The list is a CopyOnWriteArrayList, so those removals do not disturb
            // this loop, which walks a snapshot.
            if (!this.pendingDeviceCallbacks.isEmpty()) {
                for (Callback2 ccb : this.pendingDeviceCallbacks) {
                    this.mainHandler.post(() -> {
                        if (!PatchProxy.proxy(new Object[]{ccb}, this, changeQuickRedirect, false, 26427, new Class[]{Callback2.class}, Void.TYPE).isSupported && ccb != null) {
                            ccb.callback(null);
                            this.pendingDeviceCallbacks.remove(ccb);
                        }
                    });
                }
            }
        }
    }

    /**
     * Mic-link step taken once the push stream exists: connects it and moves the teacher's pull
     * stream into STREAM_MODE_PREPARE. startPublishMic later switches that stream to
     * STREAM_MODE_REAL, and stopPublishMic sets it back to STREAM_MODE_DEFAULT. Without a teacher
     * session or input stream only a log line is written.
     */
    final void connectMicStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.pushStream != null) {
            this.pushStream.connect();
            AppLog.Logger.e("stream_mic_async", "startConnectMic, do connect");
        }
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        if (stream != null && stream.inputStream != null) {
            stream.inputStream.setStreamMode(ZmsEngineStreamMode.STREAM_MODE_PREPARE);
        } else {
            AppLog.Logger.e("stream_mic_async", "startConnectMic, \u83b7\u53d6\u8001\u5e08\u7684id\u4e3a\u7a7a\uff0c\u4e0d\u5207\u6362\u8001\u5e08\u6d41\u6a21\u5f0f");
        }
    }

    /**
     * Inverse of buildStreamNameForId: a name with exactly one underscore yields the part after
     * it, so "900_42" gives "42". Empty names, names without an underscore, and names whose split
     * gives three or more parts are returned unchanged. The round trip therefore recovers the id
     * only when neither roomId nor the stream id contains an underscore.
     */
    private String extractStreamUser(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 26381, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(id) && id.contains("_")) {
            String[] strArr = id.split("_");
            if (strArr.length == 2) {
                return strArr[1];
            }
        }
        return id;
    }

    /**
     * Decodes length bytes starting at start as UTF-8. Returns null only if the charset name is
     * rejected, after printing the stack trace.
     */
    public static String decodeUtf8(byte[] bytes, int start, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(start), new Integer(length)}, null, changeQuickRedirect, true, 26379, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return new String(bytes, start, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finishes a subscription once an input stream exists, either synchronously or from the async
     * create result. It sets the definition, starts the stream, fires onSubscribe, decides on
     * stall monitoring and attaches the surface callbacks that build the preview. Only then does
     * it hand the view to the caller, so a surfaceCreated triggered by adding the view finds the
     * callbacks already attached. It returns at once when stream or pullOptions is null.
     */
    private void bindPullStream(StreamSession stream, PullStreamOptions pullOptions, String id, SurfaceView sv, StreamResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{stream, pullOptions, id, sv, callback}, this, changeQuickRedirect, false, 26384, new Class[]{StreamSession.class, PullStreamOptions.class, String.class, SurfaceView.class, StreamResultCallback.class}, Void.TYPE).isSupported || stream == null || pullOptions == null) {
            return;
        }
        stream.inputStream.setStreamDefinition(pullOptions.definitionNo);
        if (stream.inputStream != null) {
            stream.inputStream.start();
            if (this.eventListener != null) {
                this.eventListener.onSubscribe();
            }
            // Refreshed on every subscribe. When level 1 of the reduce-experience config is on,
            // stall monitoring is skipped, and the teacher preview later lowers its render
            // frequency.
            this.lowFrameRateStrategy = ReduceExperienceConfig.isReduceExperience(1);
            if (this.lowFrameRateStrategy) {
                AppLog.Logger.e("subscribe teacher2", "开启了降帧策略，不进行流媒体卡顿监控  ");
            } else {
                MediaMonitor.Companion monitorCompanion = MediaMonitor.Companion;
                // Monitoring is switched on only for the teacher's stream and only while
                // MediaMonitor is enabled. The monitoring flag records this so releaseSubscription
                // sends the off switch.
                if (monitorCompanion.getInstance().isEnabled() && id.equals(this.teacherStreamId)) {
                    int frameWindow = monitorCompanion.getInstance().getFrameWindow();
                    AppLog.Logger.e("subscribe teacher2", "SampleInterval  " + frameWindow);
                    stream.inputStream.setMonitoringSwitch(true, frameWindow);
                    this.monitoring = true;
                }
            }
        }
        // Stored on the session so releaseSubscription can remove exactly this callback from the
        // holder.
        stream.previewCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26525, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", id + ", surfaceCreated");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceCreated", id, holder);
                    // The first surface builds the preview; later surfaces only swap the renderer
                    // and keep the same preview and input stream.
                    TrtcStreamImpl.this.rebindSubscribePreview(stream, holder);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (!PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 26526, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", id + ", surfaceChanged");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceChanged", id, holder);
                    if (stream.preview != null) {
                        // The last argument is true here, as in every first-surface callback; only
                        // the second surface of the split teacher view passes false.
                        stream.preview.setRenderSize(width, height, true);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26527, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", id + ", surfaceDestroyed");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceDestroyed", id, holder);
                    if (stream.preview != null) {
                        // Only rendering stops; the preview stays on the session so the next
                        // surfaceCreated can reattach it with a new renderer.
                        stream.preview.stopRender();
                    }
                }
            }
        };
        sv.getHolder().addCallback(stream.previewCallback);
        if (callback != null) {
            callback.createStreamResult(sv);
        }
    }

    /**
     * Teacher counterpart of bindPullStream. It starts the input stream, decides on monitoring and
     * attaches callbacks to one or two surfaces. Every create event rebuilds the combined render
     * through subscribeTeacherWithRenders, which reads firstReady and secondReady to know which
     * surfaces exist. The second surface is used only when secondSv is supplied, which the
     * subscribe methods do only for split content.
     */
    private void bindTeacherRender(StreamSession stream, PullStreamOptions pullOptions, String id, SplitContent splitContent, SurfaceView firstSv, SurfaceView secondSv, MultiStreamResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{stream, pullOptions, id, splitContent, firstSv, secondSv, callback}, this, changeQuickRedirect, false, 26375, new Class[]{StreamSession.class, PullStreamOptions.class, String.class, SplitContent.class, SurfaceView.class, SurfaceView.class, MultiStreamResultCallback.class}, Void.TYPE).isSupported || stream == null || pullOptions == null) {
            return;
        }
        stream.inputStream.setStreamDefinition(pullOptions.definitionNo);
        if (stream.inputStream != null) {
            stream.inputStream.start();
        }
        if (this.eventListener != null) {
            this.eventListener.onSubscribe();
        }
        this.lowFrameRateStrategy = ReduceExperienceConfig.isReduceExperience(1);
        if (this.lowFrameRateStrategy) {
            AppLog.Logger.e("subscribe teacher", "开启了降帧策略，不进行流媒体卡顿监控  ");
        } else {
            MediaMonitor.Companion monitorCompanion = MediaMonitor.Companion;
            if (monitorCompanion.getInstance().isEnabled() && id.equals(this.teacherStreamId)) {
                int frameWindow = monitorCompanion.getInstance().getFrameWindow();
                AppLog.Logger.e("subscribe teacher", "SampleInterval  " + frameWindow);
                stream.inputStream.setMonitoringSwitch(true, frameWindow);
                this.monitoring = true;
            }
        }
        // Both flags are instance fields, not per session. They start false so a surface counts
        // only after its own surfaceCreated has run.
        this.firstReady = false;
        this.secondReady = false;
        stream.previewCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26510, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe teacher", id + ", surfaceCreated");
                    // Marked ready before the rebuild, so subscribeTeacherWithRenders includes
                    // this surface.
                    TrtcStreamImpl.this.firstReady = true;
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceCreated", id, holder);
                    TrtcStreamImpl.this.subscribeTeacherWithRenders(stream, splitContent, id);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (!PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 26511, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe teacher", id + ", surfaceChanged");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceChanged", id, holder);
                    if (stream.preview != null) {
                        stream.preview.setRenderSize(width, height, true);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26512, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe teacher", id + ", surfaceDestroyed");
                    TrtcStreamImpl.this.firstReady = false;
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceDestroyed", id, holder);
                    if (stream.preview != null) {
                        // The first surface passes false and the second passes true. Readiness was
                        // cleared above, so the next rebuild leaves this surface out.
                        stream.preview.renderDestory(false);
                    }
                }
            }
        };
        firstSv.getHolder().addCallback(stream.previewCallback);
        // Without a second view the session's second callback reference is cleared, so
        // releaseSubscription has no stale callback to remove.
        if (secondSv != null) {
            stream.previewCallbackSecond = new SurfaceHolder.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26513, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("subscribe teacher second", id + ", surfaceCreated");
                        TrtcStreamImpl.this.secondReady = true;
                        TrtcStreamImpl.this.logSurfaceEvent("surfaceCreated", id, holder);
                        TrtcStreamImpl.this.subscribeTeacherWithRenders(stream, splitContent, id);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (!PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 26514, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("subscribe teacher second", id + ", surfaceChanged");
                        TrtcStreamImpl.this.logSurfaceEvent("surfaceChanged", id, holder);
                        if (stream.preview != null) {
                            stream.preview.setRenderSize(width, height, false);
                        }
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26515, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                        TrtcStreamImpl.this.secondReady = false;
                        AppLog.Logger.e("subscribe teacher second", id + ", surfaceDestroyed");
                        TrtcStreamImpl.this.logSurfaceEvent("surfaceDestroyed", id, holder);
                        if (stream.preview != null) {
                            stream.preview.renderDestory(true);
                        }
                    }
                }
            };
            secondSv.getHolder().addCallback(stream.previewCallbackSecond);
        } else {
            stream.previewCallbackSecond = null;
        }
        if (callback != null) {
            // The array always has two slots; the second is null when the content is not split.
            callback.createStreamResult(new SurfaceView[]{firstSv, secondSv});
        }
    }

    /**
     * Opens the device as a pusher and leaves the rest to the PublishCallback object, which
     * receives pushAudio and runs once the device reports ready.
     */
    private void startPublishInternal(boolean pushAudio) {
        if (PatchProxy.proxy(new Object[]{new Byte(pushAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26368, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        openDevice(new TrtcStreamImpl$PublishCallback(this, pushAudio), true);
    }

    /**
     * Reverse lookup from a preview to the subscribed id whose session holds that exact instance
     * (reference equality), by a linear scan of subscribedIds; null when nothing matches.
     */
    final String buildStreamName(ZmsEnginePreview preview) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preview}, this, changeQuickRedirect, false, 26346, new Class[]{ZmsEnginePreview.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        for (String currentId : this.subscribedIds) {
            StreamSession config2 = getStreamConfig(currentId);
            if (config2 != null && config2.preview != null && config2.preview == preview) {
                return currentId;
            }
        }
        return null;
    }

    /**
     * Stream name sent to the engine, e.g. roomId "900" and id "42" give "900_42";
     * extractStreamUser splits it back.
     */
    final String buildStreamNameForId(String singleStreamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{singleStreamId}, this, changeQuickRedirect, false, 26380, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.config.roomId + "_" + singleStreamId;
    }

    /**
     * Maps RtcResolution to an engine definition; null or any other value becomes NONE_STANDARD.
     * Callers send the ordinal of the result as definitionNo, so that number depends on the enum's
     * declaration order.
     */
    private ZmsEngineStreamDefinition toStreamDefinition(RtcResolution resolution) {
        if (resolution == RtcResolution.RTC_HD) {
            return ZmsEngineStreamDefinition.DEFINITION_HIGH;
        }
        if (resolution == RtcResolution.RTC_SD) {
            return ZmsEngineStreamDefinition.DEFINITION_STANDARD;
        }
        if (resolution == RtcResolution.RTC_FHD) {
            return ZmsEngineStreamDefinition.DEFINITION_SUPER;
        }
        if (resolution == RtcResolution.RTC_AUTO) {
            return ZmsEngineStreamDefinition.DEFINITION_AUTO;
        }
        return ZmsEngineStreamDefinition.NONE_STANDARD;
    }


    /**
     * Returns the stored session for the id, or null when there is none; nothing is created here.
     */
    final StreamSession getStreamConfig(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26395, new Class[]{String.class}, StreamSession.class);
        if (result.isSupported) {
            return (StreamSession) result.result;
        }
        if (this.streamConfigs.containsKey(streamId)) {
            return this.streamConfigs.get(streamId);
        }
        return null;
    }

    /**
     * Creates the static manager if needed and initialises it. Its result is moved to the main
     * thread, recorded in initLog, turned into managerInitState 2 or 3, and checked against the
     * engine state. Events from the second callback are passed to the listener as onSdkError with
     * their code and message.
     */
    private void initZmsManager() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26350, new Class[0], Void.TYPE).isSupported) {
            if (avSourceManager == null) {
                AppLog.Logger.e("init", "zmsManager \u4e3a\u7a7a\uff0c\u5f00\u59cb\u521b\u5efa");
                avSourceManager = new ZmsAVSourceManager();
            } else {
                AppLog.Logger.e("init", "zmsManager \u4e0d\u4e3a\u7a7a");
            }
            avSourceManager.init(new InvokeResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(int code, String msg) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 26522, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("init", "init manager result,code:" + code + ",msg:" + msg);
                        TrtcStreamImpl.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26523, new Class[0], Void.TYPE).isSupported) {
                                    TrtcStreamImpl.this.initLog.append("[manager] code = ").append(code).append(", msg = ").append(msg).append(";");
                                    // Only code 0 counts as success; every other code marks the
                                    // shared manager as failed.
                                    if (code == 0) {
                                        AppLog.Logger.e("init", "zmsManager \u521d\u59cb\u5316\u6210\u529f");
                                        TrtcStreamImpl.managerInitState = 2;
                                    } else {
                                        AppLog.Logger.e("init", "zmsManager \u521d\u59cb\u5316\u5931\u8d25");
                                        TrtcStreamImpl.managerInitState = 3;
                                    }
                                    TrtcStreamImpl.this.checkInitResult();
                                }
                            }
                        });
                    }
                }
            }, new AudioManagerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAudioManagerCallback(int code, String msg) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 26543, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("init", "onAudioManagerCallback ,code:" + code + ",msg:" + msg);
                        TrtcStreamImpl.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26544, new Class[0], Void.TYPE).isSupported && TrtcStreamImpl.this.eventListener != null) {
                                    TrtcStreamImpl.this.eventListener.onSdkError(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Ready means each side has finished, successfully (2) or not (3). A failed start in test mode
     * therefore still releases the waiting callbacks.
     */
    private boolean isDeviceReady() {
        return (cameraStatus == 2 || cameraStatus == 3) && (micStatus == 2 || micStatus == 3);
    }

    /**
     * Parses a monitoring batch and hands it to streamCallback. Missing numeric fields read as 0,
     * and a missing submitGpuFail as 0. A missing sampleData array makes the loop throw; the
     * exception is caught and printed, and nothing is delivered.
     */
    final void handleSampleData(String jsonData) {
        if (!PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 26345, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                SampleBatch sampleBatch = new SampleBatch();
                sampleBatch.setStartTime(jsonObject.optLong("startTime"));
                JSONArray jsonArray = jsonObject.optJSONArray("sampleData");
                List<FrameTimings> sampleData = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sampleJson = jsonArray.optJSONObject(i);
                    FrameTimings timingObj = new FrameTimings();
                    timingObj.setStructureFrameTime(sampleJson.optLong("structureFrameTime"));
                    timingObj.setStartDecodeTime(sampleJson.optLong("startDecodeTime"));
                    timingObj.setEndDecodeTime(sampleJson.optLong("endDecodeTime"));
                    timingObj.setDecodeDropFrameTime(sampleJson.optLong("decodeDropFrameTime"));
                    timingObj.setPutRenderQueueTime(sampleJson.optLong("putRenderQueueTime"));
                    timingObj.setSubmitGpuStartTime(sampleJson.optLong("submitGpuStartTime"));
                    timingObj.setSubmitGpuEndTime(sampleJson.optLong("submitGpuEndTime"));
                    timingObj.setSubmitGpuFail(sampleJson.optBoolean("submitGpuFail", false) ? 1 : 0);
                    sampleData.add(timingObj);
                }
                // An empty batch is replaced by frameWindow * 20 blank FrameTimings. For example,
                // a frame window of 5 yields 100 entries, each with every field at its default.
                if (jsonArray.length() == 0) {
                    sampleData.clear();
                    AppLog.Logger.i("listener", "jsonArray length is 0 ");
                    int frameWindow = MediaMonitor.Companion.getInstance().getFrameWindow();
                    for (int i2 = 0; i2 < frameWindow * 20; i2++) {
                        sampleData.add(new FrameTimings());
                    }
                }
                sampleBatch.setSampleData(sampleData);
                if (this.streamCallback != null) {
                    this.streamCallback.callBack(sampleBatch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the "stream_sdk" background thread and its handler at most once, and only while the
     * audio listener runs. A call at any other time only logs.
     */
    final void ensureSoundThread() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26415, new Class[0], Void.TYPE).isSupported) {
            if (!this.audioListening) {
                AppLog.Logger.e("onAudioRecordCallback", "checkSoundHandler \u5f02\u5e38\u8c03\u7528");
            } else if (this.soundThread == null) {
                AppLog.Logger.e("onAudioRecordCallback", "checkSoundHandler \u521b\u5efa\u7ebf\u7a0b");
                this.soundThread = new HandlerThread("stream_sdk");
                this.soundThread.start();
                this.soundHandler = new Handler(this.soundThread.getLooper());
            }
        }
    }

    /**
     * Null or empty ids are invalid and logged. The subscribe, unsubscribe and muteId entry points
     * check this first.
     */
    private boolean isInvalidStreamId(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26386, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!TextUtils.isEmpty(streamId)) {
            return false;
        }
        AppLog.Logger.e("isInvalid()", "streamId\u4e3a\u7a7a\u4e86");
        return true;
    }

    /**
     * Set from the reduce-experience config on each subscribe. The teacher preview callback reads
     * it to lower its render frequency.
     */
    boolean lowFrameRateStrategy = false;

    /**
     * 向上层回调mic推流失败事件
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    final void notifyMicPushFail(int errorCode, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 26360, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported && this.eventListener != null) {
            this.eventListener.onMicPushFail(errorCode, "\u63a8\u6d41\u5931\u8d25: " + errorMsg);
        }
    }

    /**
     * Starts the camera and mic and reports readiness through callback on the main thread. If
     * either side is still opening, the callback is queued. If both are already open, it is posted
     * at once. Otherwise the sources are created and started, and onDeviceOpened fires when both
     * results are in. A side left at 3 by a failed test-mode start is opened again here.
     */
    private void openDevice(Callback2 callback, boolean workAsPusher) {
        if (!PatchProxy.proxy(new Object[]{callback, new Byte(workAsPusher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26351, new Class[]{Callback2.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.e("openDevice", "openDevice start");
            if (this.cameraStatus == 1 || this.micStatus == 1) {
                AppLog.Logger.e("openDevice", "设备打开过程中，忽略");
                this.pendingDeviceCallbacks.add(callback);
                return;
            }
            if (this.cameraStatus == 2 && this.micStatus == 2) {
                AppLog.Logger.e("openDevice", "设备已经打开，直接回调");
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26545, new Class[0], Void.TYPE).isSupported && callback != null) {
                            callback.callback(null);
                        }
                    }
                });
                return;
            }
            // With no camera at all, both states are reset and the open-failure path runs, which
            // also tears down any local preview.
            int cameraTotal = avSourceManager.getCamTotal();
            if (cameraTotal == 0) {
                this.cameraStatus = 0;
                this.micStatus = 0;
                AppLog.Logger.e("startPreview", "cameraTotal = 0, \u63a8\u6d41\u5931\u8d25");
                onCameraOpenFail();
                return;
            }
            // Device names are collected into an array indexed by camera position, filled through
            // the name callbacks.
            final String[] cameraNames = new String[cameraTotal];
            for (int i = 0; i < cameraTotal; i++) {
                final int index = i;
                avSourceManager.getCamName(i, new DeviceInfoCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGetDeviceCallback(String deviceId, String deviceName) {
                        cameraNames[index] = deviceName;
                    }
                });
            }
            // Both sides are marked opening before either start is requested, and deviceOpened is
            // cleared so onDeviceOpened can fire for this open.
            this.cameraStatus = 1;
            this.micStatus = 1;
            this.deviceOpened = false;
            // Picks the camera at index 1 when there are two or more, otherwise the one at index
            // 0.
            String cameraName = cameraTotal >= 2 ? cameraNames[1] : cameraNames[0];
            this.cameraSource = avSourceManager.createCameraSource(cameraName);
            if (this.cameraSource == null) {
                this.cameraStatus = 0;
                this.micStatus = 0;
                AppLog.Logger.e("startPreview", "cameraTotal = 0, \u63a8\u6d41\u5931\u8d25");
                onCameraOpenFail();
                return;
            }
            this.cameraSource.start(new InvokeResult() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(int code, String msg) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 26546, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("startPreview", "_camVideoSource start\uff0ccode:" + code + ",msg:" + msg);
                        // A result is applied only while the camera is still opening. If
                        // stopCapture reset the state to 0 in the meantime, the late result is
                        // ignored.
                        if (TrtcStreamImpl.this.cameraStatus == 1) {
                            if (TrtcStreamImpl.this.config.isTest) {
                                if (code == 0) {
                                    TrtcStreamImpl.this.cameraStatus = 2;
                                } else {
                                    TrtcStreamImpl.this.cameraStatus = 3;
                                }
                            } else {
                                TrtcStreamImpl.this.cameraStatus = 2;
                            }
                            TrtcStreamImpl.this.onDeviceOpened(callback);
                        }
                    }
                }
            });
            // The mic is skipped when the preview was started through startCameraPreview or when
            // the device has no microphone. Otherwise the microphone at index 0 is the one used.
            if (!this.audioFromPreviewFlag && avSourceManager.getMicTotal() > 0) {
                int micTotal = avSourceManager.getMicTotal();
                final String[] micNames = new String[micTotal];
                for (int i2 = 0; i2 < micTotal; i2++) {
                    final int index2 = i2;
                    avSourceManager.getMicName(i2, new DeviceInfoCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGetDeviceCallback(String deviceId, String deviceName) {
                            micNames[index2] = deviceName;
                        }
                    });
                }
                this.micSource = avSourceManager.createMicSource(micNames[0]);
                this.micSource.start(new InvokeResult() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(int code, String msg) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 26547, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            AppLog.Logger.e("startPreview", "_micAudioSource start\uff0ccode:" + code + ",msg:" + msg);
                            if (TrtcStreamImpl.this.micStatus == 1) {
                                if (TrtcStreamImpl.this.config.isTest) {
                                    if (code == 0) {
                                        TrtcStreamImpl.this.micStatus = 2;
                                    } else {
                                        TrtcStreamImpl.this.micStatus = 3;
                                    }
                                } else {
                                    TrtcStreamImpl.this.micStatus = 2;
                                }
                                TrtcStreamImpl.this.onDeviceOpened(callback);
                            }
                        }
                    }
                });
            } else {
                // Without a mic, that side counts as open at once. onDeviceOpened is posted so the
                // callbacks fire exactly once, whichever of this and the camera result comes
                // second.
                this.micSource = null;
                this.micStatus = 2;
                this.mainHandler.post(() -> {
                    if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26429, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
                        onDeviceOpened(callback);
                    }
                });
            }
            // A pusher gets camera and mic in the local source. Otherwise only the mic is
            // attached, even though the camera was started above.
            if (workAsPusher) {
                this.localAvSource = this.engine.createStreamAVSource(this.cameraSource, this.micSource);
            } else {
                this.localAvSource = this.engine.createStreamAVSource(null, this.micSource);
            }
        }
    }

    /**
     * 推流需要绑定音源和渲染
     */
    final void bindLocalRender(SurfaceHolder surfaceHolder) {
        // Called from the local surface's surfaceCreated. With a preview already running, a
        // renderer for the new surface is swapped in. Otherwise the new renderer is recorded in
        // localRender and a preview is created asynchronously from localAvSource.
        if (!PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 26365, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            if (this.localPreview != null) {
                AppLog.Logger.e("startPublish", "localPreview \u5207\u6362\u7ed1\u5b9a");
                StreamVideoRender localRender = this.localRender = this.engine.createStreamAVRender(surfaceHolder.getSurface());
                this.localPreview.changeVideoRender(localRender);
                return;
            }
            AppLog.Logger.e("startPublish", "localPreview \u5f00\u59cb\u521b\u5efa\u6e32\u67d3");
            StreamVideoRender localRender2 = this.localRender = this.engine.createStreamAVRender(surfaceHolder.getSurface());
            this.engine.createPreviewAsync(this.localAvSource, localRender2, true, new ICreatePreviewCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ZmsEnginePreview zmsEnginePreview) {
                    if (!PatchProxy.proxy(new Object[]{zmsEnginePreview}, this, changeQuickRedirect, false, 26506, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("startPublish", "createPreviewAsync onResult");
                        // If localRender changed while the preview was being created, a newer
                        // surface arrived or stopPreview cleared it, so this preview is released
                        // instead of kept. Example: two surfaceCreated events in quick succession
                        // both start a create; the first result no longer matches localRender and
                        // is released, and the second is kept.
                        if (TrtcStreamImpl.this.localRender != localRender2) {
                            if (zmsEnginePreview != null && TrtcStreamImpl.this.engine != null) {
                                TrtcStreamImpl.this.engine.releasePreview(zmsEnginePreview);
                            }
                            return;
                        }
                        TrtcStreamImpl.this.localPreview = zmsEnginePreview;
                        if (TrtcStreamImpl.this.localPreview != null) {
                            TrtcStreamImpl.this.localPreview.start();
                            // Level 2 of the reduce-experience config lowers the local preview's
                            // render frequency; whether that worked is only logged.
                            if (ReduceExperienceConfig.isReduceExperience(2)) {
                                boolean isSetSuccess = TrtcStreamImpl.this.localPreview.setRenderFrequency(2);
                                AppLog.Logger.e("startPublish", "本地预览 isReduceExperienceSuccess  " + isSetSuccess);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Synchronous subscribe used by subscribeRtcStream and subscribeRtmpStream. It registers the
     * id and reuses or creates its view. When the session has no input stream, one is created on
     * the calling thread; the stream is then started and the surface callbacks are attached. The
     * view is returned straight away, and the preview is built later in surfaceCreated.
     */
    private SurfaceView subscribeRemoteView(StreamSession stream, String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stream, streamId}, this, changeQuickRedirect, false, 26382, new Class[]{StreamSession.class, String.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        this.firstFrameIds.remove(streamId);
        this.subscribedIds.add(streamId);
        SurfaceView sv = this.surfaceViews.get(streamId);
        if (sv == null) {
            sv = new SurfaceView(this.activity);
            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.surfaceViews.put(streamId, sv);
        }
        // Pull options use rtmp when the session is in test mode and zrtc otherwise. Definition
        // settings and URL JSON come from config, side-info messages go to mediaSideInfoListener,
        // and isHost marks the teacher's stream.
        PullStreamOptions pullOptions = new PullStreamOptions();
        if (stream.testMode) {
            pullOptions.protocol = "rtmp";
        } else {
            pullOptions.protocol = "zrtc";
        }
        pullOptions.definitionConfigString = this.config.definitionConfigString;
        pullOptions.definitionGray = this.config.definitionGray;
        pullOptions.urlJsonString = this.config.urlJsonString;
        // Only the first extra argument is used, as the CDN URL; for RTMP subscriptions these are
        // the URLs passed to subscribeRtmpStream.
        if (stream.extraArgs != null && stream.extraArgs.length > 0) {
            pullOptions.cdnUrl = stream.extraArgs[0];
            AppLog.Logger.e("realSubscribe", "cdnUrl = " + pullOptions.cdnUrl);
        }
        pullOptions.mediaInfoReliable = true;
        pullOptions.mediaSideInfoListener = this.mediaSideInfoListener;
        pullOptions.isHost = streamId.equals(this.teacherStreamId);
        pullOptions.definitionNo = toStreamDefinition(stream.resolution).ordinal();
        AppLog.Logger.e("subscribeRtcStream", "real subscribe pull resolution type " + pullOptions.definitionNo);
        // A session that survived unSubscribe keeps its input stream, so only a first subscribe,
        // or one after release, creates a new stream.
        if (stream.inputStream == null) {
            stream.inputStream = this.engine.createPullStream(buildStreamNameForId(streamId), pullOptions);
        }
        if (stream.inputStream != null) {
            stream.inputStream.setStreamDefinition(pullOptions.definitionNo);
            stream.inputStream.start();
            this.lowFrameRateStrategy = ReduceExperienceConfig.isReduceExperience(1);
            if (this.lowFrameRateStrategy) {
                AppLog.Logger.e("subscribe teacher2", "开启了降帧策略，不进行流媒体卡顿监控  ");
            } else {
                MediaMonitor.Companion monitorCompanion = MediaMonitor.Companion;
                if (monitorCompanion.getInstance().isEnabled() && streamId.equals(this.teacherStreamId)) {
                    int frameWindow = monitorCompanion.getInstance().getFrameWindow();
                    AppLog.Logger.e("subscribe teacher2", "SampleInterval  " + frameWindow);
                    stream.inputStream.setMonitoringSwitch(true, frameWindow);
                    this.monitoring = true;
                }
            }
        }
        if (this.eventListener != null) {
            this.eventListener.onSubscribe();
        }
        stream.previewCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26519, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", streamId + ", surfaceCreated");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceCreated", streamId, holder);
                    TrtcStreamImpl.this.rebindSubscribePreview(stream, holder);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (!PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 26520, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", streamId + ", surfaceChanged");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceChanged", streamId, holder);
                    if (stream.preview != null) {
                        stream.preview.setRenderSize(width, height, true);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26521, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("subscribe", streamId + ", surfaceDestroyed");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceDestroyed", streamId, holder);
                    if (stream.preview != null) {
                        stream.preview.stopRender();
                    }
                }
            }
        };
        sv.getHolder().addCallback(stream.previewCallback);
        return sv;
    }

    /**
     * Shared failure path when no camera can be used. It clears deviceOpened, shows a toast, tells
     * the listener and runs stopPreview, which also stops any capture already started.
     */
    final void onCameraOpenFail() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26352, new Class[0], Void.TYPE).isSupported) {
            this.deviceOpened = false;
            AppLog.toast("\u63a8\u6d41\u5931\u8d25");
            if (this.eventListener != null) {
                this.eventListener.onCameraOpenError();
            }
            stopPreview();
        }
    }

    /**
     * Asynchronous subscribe that prepares things as subscribeRemoteView does, except that a
     * missing input stream is created with createPullStreamAsync. Options and callback are parked
     * under the id. The result recovers the id from the stream name, stores the stream on the
     * session and finishes through bindPullStream. A null result is ignored and the parked entries
     * remain.
     */
    private void subscribeRtcView(StreamSession stream, String streamId, StreamResultCallback callback) {
        if (!PatchProxy.proxy(new Object[]{stream, streamId, callback}, this, changeQuickRedirect, false, 26383, new Class[]{StreamSession.class, String.class, StreamResultCallback.class}, Void.TYPE).isSupported) {
            this.firstFrameIds.remove(streamId);
            this.subscribedIds.add(streamId);
            SurfaceView sv = this.surfaceViews.get(streamId);
            if (sv == null) {
                sv = new SurfaceView(this.activity);
                sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.surfaceViews.put(streamId, sv);
            }
            PullStreamOptions pullOptions = new PullStreamOptions();
            if (stream.testMode) {
                pullOptions.protocol = "rtmp";
            } else {
                pullOptions.protocol = "zrtc";
            }
            pullOptions.definitionConfigString = this.config.definitionConfigString;
            pullOptions.definitionGray = this.config.definitionGray;
            pullOptions.urlJsonString = this.config.urlJsonString;
            if (stream.extraArgs != null && stream.extraArgs.length > 0) {
                pullOptions.cdnUrl = stream.extraArgs[0];
                AppLog.Logger.e("realSubscribe", "cdnUrl = " + pullOptions.cdnUrl);
            }
            pullOptions.mediaInfoReliable = true;
            pullOptions.mediaSideInfoListener = this.mediaSideInfoListener;
            pullOptions.isHost = streamId.equals(this.teacherStreamId);
            pullOptions.definitionNo = toStreamDefinition(stream.resolution).ordinal();
            AppLog.Logger.e("subscribeRtcStream", "real subscribe pull resolution type " + pullOptions.definitionNo);
            // An existing input stream skips creation and is bound immediately below with the
            // freshly built options.
            if (stream.inputStream == null) {
                this.pullOptions.put(streamId, pullOptions);
                this.pullCallbacks.put(streamId, callback);
                this.engine.createPullStreamAsync(buildStreamNameForId(streamId), pullOptions, new ICreatePullStreamCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(ZmsEngineInputStream zmsEngineInputStream) {
                        if (!PatchProxy.proxy(new Object[]{zmsEngineInputStream}, this, changeQuickRedirect, false, 26524, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported && zmsEngineInputStream != null) {
                            // The id comes from the created stream's name rather than the captured
                            // streamId, and the session is looked up again. A result whose id has
                            // no session does nothing.
                            String streamIdFromPull = TrtcStreamImpl.this.extractStreamUser(zmsEngineInputStream.getStreamName());
                            AppLog.Logger.e("createPullStream", "realSubscribe\u5f02\u6b65\u62c9\u6d41\u6210\u529f streamIdFromPull= " + streamIdFromPull + "  zmsEngineInputStream " + zmsEngineInputStream.getStreamName());
                            StreamSession stream = TrtcStreamImpl.this.streamConfigs.get(streamIdFromPull);
                            if (stream != null) {
                                stream.inputStream = zmsEngineInputStream;
                                TrtcStreamImpl.this.bindPullStream(stream, TrtcStreamImpl.this.pullOptions.get(streamIdFromPull), streamIdFromPull, TrtcStreamImpl.this.surfaceViews.get(streamIdFromPull), TrtcStreamImpl.this.pullCallbacks.get(streamIdFromPull));
                                // Both parked entries are removed only after binding, because
                                // bindPullStream reads them.
                                TrtcStreamImpl.this.pullOptions.remove(streamIdFromPull);
                                TrtcStreamImpl.this.pullCallbacks.remove(streamIdFromPull);
                            }
                        }
                    }
                });
                return;
            }
            bindPullStream(stream, pullOptions, streamId, sv, callback);
        }
    }

    /**
     * 释放流相关资源
     *
     * @param id 标识
     */
    private void releaseSubscription(String id) {
        // Stops everything a subscription displays but keeps the input stream object for reuse. It
        // detaches both surface callbacks, stops and releases the preview, clears source and
        // renderer, resets pull mute state, turns off monitoring and stops the input stream.
        // subscribedIds is left to the caller, and unknown ids only log.
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 26388, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e("unSubscribe", "realUnSubscribe: id = " + id);
            StreamSession config = streamConfigs.get(id);
            if (config == null) {
                AppLog.Logger.e("unsubscribe", "配置为空，直接返回：" + id);
                return;
            }
            SurfaceView surfaceView = this.surfaceViews.get(id);
            if (!(surfaceView == null || surfaceView.getHolder() == null)) {
                surfaceView.getHolder().removeCallback(config.previewCallback);
            }
            config.previewCallback = null;
            SurfaceView surfaceViewSecond = this.secondSurfaceViews.get(id);
            if (!(surfaceViewSecond == null || surfaceViewSecond.getHolder() == null)) {
                surfaceViewSecond.getHolder().removeCallback(config.previewCallbackSecond);
            }
            config.previewCallbackSecond = null;
            if (config.preview != null) {
                config.preview.stop();
                this.engine.releasePreview(config.preview);
            }
            config.preview = null;
            config.avSource = null;
            config.videoRender = null;
            if (config.inputStream != null) {
                // Audio stays muted only when the global ConditionStatus asks for it, and that
                // request is consumed; otherwise audio is unmuted. Video is always unmuted, so a
                // later subscribe starts from an unmuted stream.
                ConditionStatus.Companion statusCompanion = ConditionStatus.Companion;
                if (statusCompanion.getInstance().isMuteAudio()) {
                    config.inputStream.mutePullAudio(true);
                    statusCompanion.getInstance().setMuteAudio(false);
                } else {
                    config.inputStream.mutePullAudio(false);
                }
                config.inputStream.mutePullVideo(false);
                // The off switch is sent whenever monitoring has been turned on for any stream,
                // using the current frame window.
                if (this.monitoring) {
                    config.inputStream.setMonitoringSwitch(false, MediaMonitor.Companion.getInstance().getFrameWindow());
                    AppLog.Logger.e("unSubscribe", "\u5173\u95ed\u6d41\u5a92\u4f53\u76d1\u63a7 ");
                }
                AppLog.Logger.e("stop", "\u505c\u6b62\u62c9\u6d41inputStream.getStreamName= " + config.inputStream.getStreamName());
                config.inputStream.stop();
            }
        }
    }

    /**
     * Stops and drops the camera and mic, forgets the local source and resets both states to 0. It
     * does not touch the preview or the push stream; stopPreview and stopPublish call it after
     * handling those.
     */
    private void stopCapture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26354, new Class[0], Void.TYPE).isSupported) {
            if (this.cameraSource != null) {
                this.cameraSource.stop();
                this.cameraSource = null;
            }
            if (this.micSource != null) {
                this.micSource.stop();
                this.micSource = null;
            }
            if (this.localAvSource != null) {
                this.localAvSource = null;
            }
            // With both states back at 0, any start result still in flight is ignored by
            // openDevice's result callbacks.
            this.cameraStatus = 0;
            this.micStatus = 0;
        }
    }

    /**
     * 释放拉流对象
     *
     * @param id 标识
     */
    private void releasePullStream(String id) {
        // Frees the engine's input stream and clears it on the session, so the next subscribe of
        // this id must create a new one.
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 26389, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e("unSubscribe", "releaseStream: id = " + id);
            StreamSession config = streamConfigs.get(id);
            if (config == null) {
                AppLog.Logger.e("unsubscribe", "配置为空，直接返回：" + id);
                return;
            }
            if (config.inputStream != null) {
                this.engine.releasePullStream(config.inputStream);
            }
            config.inputStream = null;
        }
    }

    /**
     * Detaches the stored local surface callback; the surface view itself stays where it is.
     */
    private void removeLocalCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26355, new Class[0], Void.TYPE).isSupported) {
            if (this.localSurfaceView != null) {
                this.localSurfaceView.getHolder().removeCallback(this.localSurfaceCallback);
            }
            this.localSurfaceCallback = null;
        }
    }

    /**
     * Called on surfaceCreated of a subscribed stream. With a preview present, only a renderer for
     * the new surface is swapped in. Otherwise a source is built from the session's input stream
     * and a preview is created asynchronously and started. Level 3 of the reduce-experience config
     * lowers that preview's render frequency.
     */
    final void rebindSubscribePreview(StreamSession stream, SurfaceHolder holder) {
        if (!PatchProxy.proxy(new Object[]{stream, holder}, this, changeQuickRedirect, false, 26385, new Class[]{StreamSession.class, SurfaceHolder.class}, Void.TYPE).isSupported) {
            if (stream.preview != null) {
                AppLog.Logger.e("subscribe", stream.streamId + ", \u9884\u89c8\u4e0d\u4e3a\u7a7a\uff0c\u91cd\u65b0\u7ed1\u5b9a");
                StreamVideoRender localRender = stream.videoRender = this.engine.createStreamAVRender(holder.getSurface());
                stream.preview.changeVideoRender(localRender);
                return;
            }
            AppLog.Logger.e("subscribe", stream.streamId + ", \u9884\u89c8\u4e3a\u7a7a\uff0c\u5f00\u59cb\u7ed1\u5b9a");
            stream.videoRender = this.engine.createStreamAVRender(holder.getSurface());
            stream.avSource = this.engine.createStreamAVSource(stream.inputStream);
            this.engine.createPreviewAsync(stream.avSource, stream.videoRender, false, new ICreatePreviewCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ZmsEnginePreview zmsEnginePreview) {
                    if (!PatchProxy.proxy(new Object[]{zmsEnginePreview}, this, changeQuickRedirect, false, 26528, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("subscribe", "createPreviewAsync onResult");
                        // The result is stored even when null, so a failed create leaves the
                        // session without a preview and the next surfaceCreated tries again.
                        stream.preview = zmsEnginePreview;
                        if (zmsEnginePreview != null) {
                            zmsEnginePreview.start();
                            if (ReduceExperienceConfig.isReduceExperience(3)) {
                                boolean isSetSuccess = stream.preview.setRenderFrequency(2);
                                AppLog.Logger.e("subscribe", "同组同学 isReduceExperienceSuccess  " + isSetSuccess);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the teacher render from whichever surfaces are ready. Each ready surface
     * contributes its Surface plus the size and position from splitContent: the main info for the
     * first surface, the second info for the second. The watermark follows config.isDebug, and uid
     * is config.joinTime. An existing preview only swaps to the new renderer; otherwise a preview
     * is created asynchronously.
     */
    private void subscribeTeacherWithRenders(StreamSession stream, SplitContent splitContent, String streamId) {
        if (!PatchProxy.proxy(new Object[]{stream, splitContent, streamId}, this, changeQuickRedirect, false, 26377, new Class[]{StreamSession.class, SplitContent.class, String.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e("subscribe teacher", "isFirstReady = " + this.firstReady + ", isSecondReady = " + this.secondReady);
            SurfaceMode surfaceMode = null;
            try {
                surfaceMode = new SurfaceMode();
                surfaceMode.enableWaterMark = this.config.isDebug;
                surfaceMode.uid = this.config.joinTime;
                if (this.firstReady) {
                    surfaceMode.surface = this.surfaceViews.get(streamId).getHolder().getSurface();
                    SplitContent.SplitInfo mainSplitInfo = splitContent.mainSplitInfo;
                    surfaceMode.with = mainSplitInfo.width;
                    surfaceMode.hight = mainSplitInfo.height;
                    surfaceMode.x = mainSplitInfo.xPos;
                    surfaceMode.y = mainSplitInfo.yPos;
                    surfaceMode.tag_id = streamId;
                }
                if (this.secondReady) {
                    surfaceMode.surface_second = this.secondSurfaceViews.get(streamId).getHolder().getSurface();
                    SplitContent.SplitInfo secondSplitInfo = splitContent.secondSplitInfo;
                    surfaceMode.with_second = secondSplitInfo.width;
                    surfaceMode.hight_second = secondSplitInfo.height;
                    surfaceMode.x_second = secondSplitInfo.xPos;
                    surfaceMode.y_second = secondSplitInfo.yPos;
                    surfaceMode.tag_id = streamId;
                }
            } catch (Exception e) {
                // A null splitContent or split info, or a missing view entry, lands here; the
                // partly filled SurfaceMode is still used below.
                AppLog.Logger.e("subscribe teacher", "\u62c9\u6d41\u521b\u5efa\u8fc7\u7a0b\u4e2d\u5f02\u5e38", e);
            }
            if (stream.preview != null) {
                AppLog.Logger.e("subscribe teacher", stream.streamId + ", \u9884\u89c8\u4e0d\u4e3a\u7a7a\uff0c\u91cd\u65b0\u7ed1\u5b9a");
                StreamVideoRender localRenderSub = stream.videoRender = this.engine.createStreamAVWithRenders(surfaceMode);
                stream.preview.changeVideoRender(localRenderSub);
                return;
            }
            AppLog.Logger.e("subscribe teacher", stream.streamId + ", \u9884\u89c8\u4e3a\u7a7a\uff0c\u5f00\u59cb\u7ed1\u5b9a");
            stream.videoRender = this.engine.createStreamAVWithRenders(surfaceMode);
            stream.avSource = this.engine.createStreamAVSource(stream.inputStream);
            this.engine.createPreviewAsync(stream.avSource, stream.videoRender, false, new ICreatePreviewCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ZmsEnginePreview zmsEnginePreview) {
                    if (!PatchProxy.proxy(new Object[]{zmsEnginePreview}, this, changeQuickRedirect, false, 26516, new Class[]{ZmsEnginePreview.class}, Void.TYPE).isSupported) {
                        AppLog.Logger.e("subscribe teacher", "createPreviewAsync onResult");
                        stream.preview = zmsEnginePreview;
                        if (zmsEnginePreview != null) {
                            zmsEnginePreview.start();
                            // Unlike other pulled previews, the teacher's follows
                            // lowFrameRateStrategy as set by the most recent subscribe.
                            if (TrtcStreamImpl.this.lowFrameRateStrategy) {
                                boolean isSetSuccess = stream.preview.setRenderFrequency(2);
                                AppLog.Logger.e("subscribe teacher", " \u8001\u5e08 reduceExperienceSuccess  " + isSetSuccess);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reverse lookup from an input stream instance to its subscribed id by reference, scanning
     * subscribedIds; null when nothing matches.
     */
    final String findStreamIdByInput(ZmsEngineInputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, this, changeQuickRedirect, false, 26347, new Class[]{ZmsEngineInputStream.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        for (String currentId : this.subscribedIds) {
            StreamSession config = getStreamConfig(currentId);
            if (config != null && config.inputStream != null && config.inputStream == inputStream) {
                return currentId;
            }
        }
        return null;
    }

    //是否第一个surface准备好
    private boolean firstReady = false;
    //是否第二个surface准备好
    private boolean secondReady = false;
    /**
     * Receives side-information messages for every pull stream. The payload is decoded as UTF-8,
     * logged, and forwarded on the main thread to onMediaInfo with the id reduced by
     * extractStreamUser and the packet sequence number.
     */
    private MediaSideInfoListener mediaSideInfoListener = new MediaSideInfoListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMediaData(String id, byte[] buf, int bufSize, int packSeq) {
            if (PatchProxy.proxy(new Object[]{id, buf, new Integer(bufSize), new Integer(packSeq)}, this, changeQuickRedirect, false, 26517, new Class[]{String.class, byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            String content = TrtcStreamImpl.decodeUtf8(buf, 0, bufSize);
            // 非调试包不打印 34010/34011 类消息
            boolean shouldLog = content != null && !content.contains("34010") && !content.contains("34011");
            if (BaseAppContext.isQaOrDebug() || shouldLog) {
                AppLog.Logger.e("onMediaInfo", "sequenceNumber: " + ((long) packSeq) + ", content: " + content + "\tid: " + id);
            }
            // Once the activity is gone, the message is dropped before anything is posted.
            if (AppLog.isActivityDestroyed(TrtcStreamImpl.this.activity)) {
                AppLog.Logger.e("onMediaInfo", "context release ,context = " + String.valueOf(TrtcStreamImpl.this.activity));
                return;
            }
            TrtcStreamImpl.this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26518, new Class[0], Void.TYPE).isSupported && TrtcStreamImpl.this.eventListener != null) {
                        // Empty or undecodable content is logged with its sequence number and not
                        // forwarded.
                        if (TextUtils.isEmpty(content)) {
                            AppLog.Logger.e("onMediaInfo", "content\u4e3a\u7a7a\uff0cpackid \u4e3a\uff1a" + ((long) packSeq));
                            return;
                        }
                        TrtcStreamImpl.this.eventListener.onMediaInfo(TrtcStreamImpl.this.extractStreamUser(id), packSeq, content);
                    }
                }
            });
        }
    };

    /**
     * Sound-level poll run on mainHandler about every 300 ms while soundCallbackEnabled is set.
     * Each tick reads the audio level of every subscribed stream that has an input stream. It then
     * posts the others' levels and the local level (config.userId with selfVolume) to
     * soundLevelListener.
     */
    private Runnable soundLevelTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26531, new Class[0], Void.TYPE).isSupported
                    && TrtcStreamImpl.this.soundLevelListener != null) {
                List<SoundLevelBean> othersLevels = new ArrayList<>();
                // Ids without a session or input stream are skipped, so the array may be shorter
                // than subscribedIds, or empty.
                for (String id : TrtcStreamImpl.this.subscribedIds) {
                    StreamSession session = TrtcStreamImpl.this.getStreamConfig(id);
                    if (session != null && session.inputStream != null) {
                        SoundLevelBean bean = new SoundLevelBean();
                        bean.streamId = id;
                        bean.soundLevel = session.inputStream.getAudioLevel();
                        othersLevels.add(bean);
                    }
                }
                AppLog.Logger.e("startAudioListener", "onOthersSoundLevel = " + othersLevels);
                TrtcStreamImpl.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26532, new Class[0], Void.TYPE).isSupported || TrtcStreamImpl.this.soundLevelListener == null) {
                            return;
                        }
                        TrtcStreamImpl.this.soundLevelListener.onOthersSoundLevel(othersLevels.toArray(new SoundLevelBean[0]));
                    }
                });
                SoundLevelBean selfLevel = new SoundLevelBean();
                selfLevel.streamId = TrtcStreamImpl.this.config.userId;
                selfLevel.soundLevel = TrtcStreamImpl.this.selfVolume;
                TrtcStreamImpl.this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26533, new Class[0], Void.TYPE).isSupported || TrtcStreamImpl.this.soundLevelListener == null) {
                            return;
                        }
                        TrtcStreamImpl.this.soundLevelListener.onSelfSoundLevel(selfLevel.streamId, selfLevel.soundLevel);
                    }
                });
                AppLog.Logger.e("startAudioListener", "onSelfSoundLevel = " + selfLevel);
                // Removing pending runs before re-posting keeps a single chain even if
                // startAudioListener posted the task again. Once removeSoundCallback clears
                // soundCallbackEnabled, the chain ends after the current tick.
                TrtcStreamImpl.this.mainHandler.removeCallbacks(TrtcStreamImpl.this.soundLevelTask);
                if (TrtcStreamImpl.this.soundCallbackEnabled) {
                    TrtcStreamImpl.this.mainHandler.postDelayed(TrtcStreamImpl.this.soundLevelTask, 300L);
                }
            }
        }
    };
    /**
     * Set by startAudioListener and cleared by stopAudioListener; ensureSoundThread creates its
     * thread only while this is true.
     */
    private boolean audioListening = false;
    /**
     * Keeps soundLevelTask rescheduling itself; removeSoundCallback clears it.
     */
    private boolean soundCallbackEnabled = false;

    @Override
    public void setEventCallback(LiveEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Tears down in dependency order. The sound poll and audio listener stop first, and previews
     * are released before the input streams they were built from. Then publishing and local
     * preview stop, views are detached, sessions are dropped, and finally the engine and the SDK
     * are released. engine is null afterwards, so streaming calls need init again.
     */
    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26391, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("releaseSdk", "开始release");
            stopAudioListener();
            removeSoundCallback();
            // Neither call modifies subscribedIds or streamConfigs, so the loops run over them directly.
            for (String id : this.subscribedIds) {
                releaseSubscription(id);
            }
            // Covers every session, including ids already unsubscribed, because those still hold
            // input streams.
            for (String id : this.streamConfigs.keySet()) {
                releasePullStream(id);
            }
            this.subscribedIds.clear();
            this.firstFrameIds.clear();
            stopPublish();
            stopPreview();
            for (Map.Entry<String, SurfaceView> entry : this.surfaceViews.entrySet()) {
                ViewUtils.removeView(entry.getValue());
            }
            this.surfaceViews.clear();
            for (Map.Entry<String, SurfaceView> entry : this.secondSurfaceViews.entrySet()) {
                ViewUtils.removeView(entry.getValue());
            }
            this.secondSurfaceViews.clear();
            if (this.streamConfigs != null) {
                this.streamConfigs.clear();
            }
            this.localAudioMuted = true;
            this.cameraStatus = 0;
            this.micStatus = 0;
            // The shared EngineManager is cleared before the engine itself is released.
            EngineManager.getInstance().setEngine(null);
            if (this.engine != null) {
                this.engine.releaseEngine();
                this.initStatus = 0;
            }
            this.engine = null;
            ZmsSdk.releaseSdk();
            AppLog.Logger.e("releaseSdk", "结束release");
        }
    }

    /**
     * Stops the local preview. localRender is cleared, so any preview still being created is
     * released when it arrives. The current preview is stopped and released, and camera and mic
     * stop last. Requires init, since it logs config.userId.
     */
    @Override
    public void stopPreview() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26371, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("stopPreview", this.config.userId);
            removeLocalCallback();
            this.localRender = null;
            if (this.localPreview != null) {
                this.localPreview.stop();
                this.engine.releasePreview(this.localPreview);
                this.deviceOpened = false;
                this.localPreview = null;
                // The view is forgotten only when a preview existed; startPreview then creates a
                // fresh one.
                this.localSurfaceView = null;
            }
            stopCapture();
        }
    }

    /**
     * Mic-link step that begins publishing: state 2, publish on the push stream if there is one,
     * and the teacher's pull stream switched to STREAM_MODE_REAL.
     */
    @Override
    public void startPublishMic() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26361, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("stream_mic_async", "startPublishMic, \u5f00\u59cb\u63a8\u8bed\u97f3\u6d41, \u5f53\u524d\u63a8\u6d41\u72b6\u6001\u4e3a\uff080\u9ed8\u8ba41\u4e3e\u624b\u4e2d2\u63a8\u6d41\u4e2d\uff09\uff1a" + micPublishState);
            micPublishState = 2;
            if (this.pushStream != null) {
                this.pushStream.publish();
            }
            StreamSession stream = getStreamConfig(this.teacherStreamId);
            if (stream != null && stream.inputStream != null) {
                stream.inputStream.setStreamMode(ZmsEngineStreamMode.STREAM_MODE_REAL);
            } else {
                AppLog.Logger.e("stream_mic_async", "startPublishMic, \u83b7\u53d6\u8001\u5e08\u7684id\u4e3a\u7a7a\uff0c\u4e0d\u5207\u6362\u8001\u5e08\u6d41\u6a21\u5f0f");
            }
        }
    }

    /**
     * Same as stopPublish; unlike stopPublishMic it leaves the mic-link state and checker as they
     * are.
     */
    @Override
    public void stopPublishMicInterface() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26370, new Class[0], Void.TYPE).isSupported) {
            stopPublish();
        }
    }


    /**
     * Volume for one pulled stream; logs and does nothing when the id has no session or input
     * stream.
     */
    @Override
    public void setPlayVolume(String id, int volume) {
        if (!PatchProxy.proxy(new Object[]{id, new Integer(volume)}, this, changeQuickRedirect, false, 26397, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.e("setPlayVolume", "volume: " + volume + ", streamId: " + id);
            StreamSession stream = getStreamConfig(id);
            if (stream != null) {
                ZmsEngineInputStream inputStream2 = stream.inputStream;
                if (inputStream2 != null) {
                    inputStream2.setPlayVolume(volume);
                    return;
                }
            }
            AppLog.Logger.e("setPlayVolume", "sdk为空，调用失败");
        }
    }


    @Override
    public void setRenderView(SurfaceView view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26398, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
            ViewUtils.removeView(view);
        }
    }

    @Override
    public void setOpenLive(boolean b) {
    }

    @Override
    public void onArcLogCallback(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 26424, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppLog.Logger.i("rtc_arc_log", str);
        }
    }

    /**
     * Mic-link state: 0 idle, 1 set by startConnectMic, 2 set by startPublishMic.
     */
    @Override
    public int getState() {
        return micPublishState;
    }

    /**
     * setPlayVolume applied to teacherStreamId.
     */
    @Override
    public void setTeacherPlayVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 26396, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("setTeacherPlayVolume", "volume: " + volume + ", streamId: " + this.teacherStreamId);
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        if (stream != null && stream.inputStream != null) {
            stream.inputStream.setPlayVolume(volume);
            return;
        }
        AppLog.Logger.e("setTeacherPlayVolume", "sdk\u4e3a\u7a7a\uff0c\u8c03\u7528\u5931\u8d25");
    }

    /**
     * Async teacher subscribe with an optional second surface for split content. Any previous
     * subscription of the id is stopped first, and the session is created or has its test mode
     * refreshed from config.isRtmp. Views are reused or created. The input stream is either reused
     * or created asynchronously, with options and callback parked until bindTeacherRender runs.
     * meetingMode is set only on these options.
     */
    @Override
    public void subscribeTeacherStreamAsync(String streamId, SplitContent splitContent, String sessionId, RtcResolution resolution, MultiStreamResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{streamId, splitContent, sessionId, resolution, callback}, this, changeQuickRedirect, false, 26374, new Class[]{String.class, SplitContent.class, String.class, RtcResolution.class, MultiStreamResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        SurfaceView secondSv = null;
        if (isInvalidStreamId(streamId)) {
            // callback is required: an empty id reports null through it.
            callback.createStreamResult(null);
            return;
        }
        AppLog.Logger.e("", "subscribeTeacherStreamAsync streamId = " + streamId + ", sessionId: " + sessionId + ", resolution: " + resolution);
        AppLog.Logger.e("", "subscribeTeacherStreamAsync splitContent = " + splitContent);
        // Stopping first means a re-subscribe of the same id starts from released previews; an id
        // that is not subscribed only logs.
        unSubscribe(streamId);
        StreamSession stream = this.streamConfigs.get(streamId);
        if (stream == null) {
            stream = new StreamSession(this.config.isRtmp);
            this.streamConfigs.put(streamId, stream);
            AppLog.Logger.e("", "subscribeTeacherStreamAsync streamConfigMap put  streamId= " + streamId);
        } else {
            stream.testMode = this.config.isRtmp;
        }
        stream.resolution = resolution;
        this.firstFrameIds.remove(streamId);
        this.subscribedIds.add(streamId);
        SurfaceView firstSv = this.surfaceViews.get(streamId);
        if (firstSv == null) {
            firstSv = new SurfaceView(this.activity);
            firstSv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.surfaceViews.put(streamId, firstSv);
        }
        // A second view is created or reused only for split content; otherwise secondSv stays null
        // and bindTeacherRender clears the second callback.
        if (splitContent != null && splitContent.isSplit) {
            secondSv = this.secondSurfaceViews.get(streamId);
            if (secondSv == null) {
                secondSv = new SurfaceView(this.activity);
                secondSv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.secondSurfaceViews.put(streamId, secondSv);
            }
        }
        PullStreamOptions pullOptions = new PullStreamOptions();
        if (stream.testMode) {
            pullOptions.protocol = "rtmp";
        } else {
            pullOptions.protocol = "zrtc";
        }
        pullOptions.definitionConfigString = this.config.definitionConfigString;
        pullOptions.definitionGray = this.config.definitionGray;
        pullOptions.urlJsonString = this.config.urlJsonString;
        pullOptions.mediaInfoReliable = true;
        pullOptions.mediaSideInfoListener = this.mediaSideInfoListener;
        pullOptions.isHost = streamId.equals(this.teacherStreamId);
        pullOptions.definitionNo = toStreamDefinition(stream.resolution).ordinal();
        pullOptions.meetingMode = this.meetingMode;
        AppLog.Logger.e("subscribeTeacherStream", "pull resolution type " + pullOptions.definitionNo);
        if (stream.inputStream == null) {
            this.pullOptions.put(streamId, pullOptions);
            this.subscribeCallbacks.put(streamId, callback);
            this.engine.createPullStreamAsync(buildStreamNameForId(streamId), pullOptions, new ICreatePullStreamCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(ZmsEngineInputStream zmsEngineInputStream) {
                    if (!PatchProxy.proxy(new Object[]{zmsEngineInputStream}, this, changeQuickRedirect, false, 26509, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported && zmsEngineInputStream != null) {
                        // As in subscribeRtcView, the id is recovered from the stream name;
                        // splitContent is the one captured from this call.
                        String streamIdFromPull = TrtcStreamImpl.this.extractStreamUser(zmsEngineInputStream.getStreamName());
                        AppLog.Logger.e("createPullStream", "realSubscribe\u5f02\u6b65\u62c9\u8001\u5e08\u6d41\u6210\u529f streamIdFromPull= " + streamIdFromPull + "  zmsEngineInputStream " + zmsEngineInputStream.getStreamName());
                        StreamSession session = TrtcStreamImpl.this.streamConfigs.get(streamIdFromPull);
                        if (session != null) {
                            session.inputStream = zmsEngineInputStream;
                            TrtcStreamImpl.this.bindTeacherRender(session, TrtcStreamImpl.this.pullOptions.get(streamIdFromPull), streamIdFromPull, splitContent,
                                    TrtcStreamImpl.this.surfaceViews.get(streamIdFromPull),
                                    TrtcStreamImpl.this.secondSurfaceViews.get(streamIdFromPull),
                                    TrtcStreamImpl.this.subscribeCallbacks.get(streamIdFromPull));
                            TrtcStreamImpl.this.pullOptions.remove(streamIdFromPull);
                            TrtcStreamImpl.this.subscribeCallbacks.remove(streamIdFromPull);
                        }
                    }
                }
            });
            return;
        }
        bindTeacherRender(stream, pullOptions, streamId, splitContent, firstSv, secondSv, callback);
    }

    /**
     * Audio mute for every subscribed stream, skipping the teacher's unless includeTeacher is set;
     * type 1 in muteId means audio.
     */
    @Override
    public void muteAllAudio(boolean mute, boolean includeTeacher) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0), new Byte(includeTeacher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26392, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.e("muteAllAudio", "mute: " + mute + "\tincludeTeacher: " + includeTeacher);
            for (String id : this.subscribedIds) {
                if (!includeTeacher && id.equals(this.teacherStreamId)) {
                    continue;
                }
                muteId(mute, id, 1);
            }
        }
    }

    /**
     * Stops the manager's audio data listener only if it was started, then empties the sound
     * handler's queue and quits its thread. Both fields are set to null even if quitting threw, so
     * ensureSoundThread can build a fresh thread later.
     */
    @Override
    public void stopAudioListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("stopAudioListener", "stop");
        if (this.audioListening) {
            this.audioListening = false;
            avSourceManager.stopAudioDataListener(null);
        }
        if (this.soundHandler != null) {
            this.soundHandler.removeCallbacksAndMessages(null);
        }
        if (this.soundThread != null) {
            try {
                this.soundThread.quitSafely();
            } catch (Exception e) {
                AppLog.Logger.e("stopAudioListener", "stop Exception", e);
            }
        }
        this.soundThread = null;
        this.soundHandler = null;
    }

    /**
     * Synchronous teacher subscribe with the same preparation as the async version. The input
     * stream is created on the calling thread, the views are returned directly, and meetingMode is
     * not set. If creation fails, only onSubscribe fires and the returned views have no surface
     * callbacks.
     */
    @Override
    public SurfaceView[] subscribeTeacherStream(String streamId, SplitContent splitContent, String sessionId, RtcResolution resolution) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, splitContent, sessionId, resolution}, this, changeQuickRedirect, false, 26376, new Class[]{String.class, SplitContent.class, String.class, RtcResolution.class}, SurfaceView[].class);
        if (result.isSupported) {
            return (SurfaceView[]) result.result;
        }
        SurfaceView secondSv = null;
        if (isInvalidStreamId(streamId)) {
            return null;
        }
        AppLog.Logger.e("subscribeTeacherStream", "streamId = " + streamId + ", sessionId: " + sessionId + ", resolution: " + resolution);
        AppLog.Logger.e("subscribeTeacherStream", "splitContent = " + splitContent);
        unSubscribe(streamId);
        StreamSession stream = this.streamConfigs.get(streamId);
        if (stream == null) {
            stream = new StreamSession(this.config.isRtmp);
            this.streamConfigs.put(streamId, stream);
            AppLog.Logger.e("", "subscribeTeacherStream streamConfigMap put streamId= " + streamId);
        } else {
            stream.testMode = this.config.isRtmp;
        }
        stream.resolution = resolution;
        this.firstFrameIds.remove(streamId);
        this.subscribedIds.add(streamId);
        SurfaceView firstSv = this.surfaceViews.get(streamId);
        if (firstSv == null) {
            firstSv = new SurfaceView(this.activity);
            firstSv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.surfaceViews.put(streamId, firstSv);
        }
        if (splitContent != null && splitContent.isSplit) {
            secondSv = this.secondSurfaceViews.get(streamId);
            if (secondSv == null) {
                secondSv = new SurfaceView(this.activity);
                secondSv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.secondSurfaceViews.put(streamId, secondSv);
            }
        }
        PullStreamOptions pullOptions = new PullStreamOptions();
        if (stream.testMode) {
            pullOptions.protocol = "rtmp";
        } else {
            pullOptions.protocol = "zrtc";
        }
        pullOptions.definitionConfigString = this.config.definitionConfigString;
        pullOptions.definitionGray = this.config.definitionGray;
        pullOptions.urlJsonString = this.config.urlJsonString;
        pullOptions.mediaInfoReliable = true;
        pullOptions.mediaSideInfoListener = this.mediaSideInfoListener;
        pullOptions.isHost = streamId.equals(this.teacherStreamId);
        pullOptions.definitionNo = toStreamDefinition(stream.resolution).ordinal();
        AppLog.Logger.e("subscribeTeacherStream", "pull resolution type " + pullOptions.definitionNo);
        if (stream.inputStream == null) {
            stream.inputStream = this.engine.createPullStream(buildStreamNameForId(streamId), pullOptions);
        }
        if (stream.inputStream != null) {
            bindTeacherRender(stream, pullOptions, streamId, splitContent, firstSv, secondSv, null);
        } else if (this.eventListener != null) {
            this.eventListener.onSubscribe();
        }
        return new SurfaceView[]{firstSv, secondSv};
    }

    /**
     * Copies QoS figures from the stream's input into a new StreamStats. When the stream is
     * missing or the SDK returns no stats, a new StreamStats with nothing copied is returned,
     * never null.
     */
    @Override
    public StreamStats getStaticsReport(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26409, new Class[]{String.class}, StreamStats.class);
        if (result.isSupported) {
            return (StreamStats) result.result;
        }
        StreamSession stream = this.streamConfigs.get(streamId);
        if (stream != null && stream.inputStream != null) {
            InputStreamQosStats inputStreamQosStats = stream.inputStream.getInputStreamQosStats();
            StreamStats stats = new StreamStats();
            if (inputStreamQosStats != null) {
                stats.videoPacketLoss = inputStreamQosStats.videoPktLosts;
                stats.rtt = inputStreamQosStats.rtt;
                stats.videoRecvFps = inputStreamQosStats.vrecFps;
                stats.videoBitrate = inputStreamQosStats.videoBitrate;
                stats.quality = inputStreamQosStats.quality;
                stats.videoDecodeFps = inputStreamQosStats.vdecFps;
                stats.videoRenderFps = inputStreamQosStats.vrndFps;
                stats.audioBitrate = inputStreamQosStats.audioBitrate;
                stats.audioLevel = inputStreamQosStats.audioLevel;
                stats.audioPacketLoss = inputStreamQosStats.audioPktLosts;
            }
            return stats;
        }
        AppLog.Logger.e("getStaticsReport", "content null");
        return new StreamStats();
    }

    /**
     * Switches the pulled stream's audio rid and, in multi-link-mic mode, the push quality: rid
     * "t" gives highQuality(false), any other rid highQuality(true). A null rid or id does
     * nothing.
     */
    @Override
    public void switchAudioRid(String rid, String streamId) {
        if (!PatchProxy.proxy(new Object[]{rid, streamId}, this, changeQuickRedirect, false, 26423, new Class[]{String.class, String.class}, Void.TYPE).isSupported && rid != null && streamId != null) {
            StreamSession stream = this.streamConfigs.get(streamId);
            AppLog.Logger.d("VideoMultiLinkMic", "async switchAudioRid config=" + stream);
            if (stream != null && stream.inputStream != null) {
                AppLog.Logger.d("VideoMultiLinkMic", "async start switchAudioRid rid=" + rid);
                stream.inputStream.switchAudioRid(rid);
            }
            if (this.config != null && this.config.multiLinkMic && this.pushStream != null) {
                AppLog.Logger.d("VideoMultiLinkMic", "switchAudioRid: highQuality rid=" + rid);
                this.pushStream.highQuality(!rid.equals("t"));
            }
        }
    }

    /**
     * The requested state is kept in localAudioMuted even without a push stream, so
     * isLocalAudioMuted reflects it; isPublish is only logged.
     */
    @Override
    public void muteLocalAudio(boolean mute, boolean isPublish) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0), new Byte(isPublish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26412, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.localAudioMuted = mute;
            AppLog.Logger.e("muteLocalAudio", "mute: " + mute + ", isPublish:" + isPublish);
            if (this.pushStream != null) {
                AppLog.Logger.e("muteLocalAudio", "mute: " + mute + ", isPublish:" + isPublish + ",outputStream not null");
                this.pushStream.mutePushAudio(mute);
            }
        }
    }

    /**
     * With a push stream, it unmutes push audio, raises quality and records from that stream at
     * 320x240 with audio encoding; stopRecord reverses the mute and quality. Without one, it
     * records camera and mic directly at 640x480 with audio and video encoding. The start result
     * is only logged.
     */
    @Override
    public void startRecord(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 26419, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.pushStream != null) {
            this.pushStream.mutePushAudio(false);
            this.recording = true;
        }
        RecordStreamOptions options = new RecordStreamOptions();
        if (this.pushStream != null) {
            options.needAudioEncode = true;
            options.videoWidth = 320;
            options.videoHeight = 240;
            this.pushStream.highQuality(true);
            options.avSource = this.engine.createStreamAVSource(this.pushStream);
        } else {
            options.needAudioEncode = true;
            options.needVideoEncode = true;
            options.videoWidth = 640;
            options.videoHeight = 480;
            options.avSource = this.engine.createStreamAVSource(this.cameraSource, this.micSource);
        }
        this.recordStream = this.engine.createRecordStream(path, options);
        boolean start = this.recordStream.start();
        AppLog.Logger.i("TrtcStreamAsyncImpl", "\u8d39\u66fc\u5f00\u59cb\u5f55\u5236" + start);
    }

    /**
     * True only for a non-empty id currently in subscribedIds.
     */
    @Override
    public boolean isSubscribed(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26422, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.subscribedIds != null && !TextUtils.isEmpty(streamId)) {
            return this.subscribedIds.contains(streamId);
        }
        return false;
    }

    /**
     * Stops the display for every subscribed id but keeps the ids subscribed, so getSubscribeState
     * still returns SUBSCRIBED. An empty id ends the loop early, leaving later ids running.
     */
    @Override
    public void stopAllPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26407, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("unSubscribe", "stopAllPlay");
            for (String id : this.subscribedIds) {
                if (isInvalidStreamId(id)) {
                    return;
                }
                this.firstFrameIds.remove(id);
                releaseSubscription(id);
            }
        }
    }

    /**
     * Opens camera and mic, starts the manager's audio data listener for streamId, sets both
     * listening flags and schedules the first sound-level tick after 300 ms. The device callback
     * only logs, so the listener starts without waiting for the device.
     */
    @Override
    public void startAudioListener(String streamId, int type, String extra1, String extra2) {
        if (PatchProxy.proxy(new Object[]{streamId, new Integer(type), extra1, extra2}, this, changeQuickRedirect, false, 26414, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("startAudioListener", "\u5f00\u59cb\u5f55\u97f3\u8bc4\u6d4b\uff01");
        AppLog.Logger.e("startAudioListener", "\u4e3b\u52a8\u89e6\u53d1\u6253\u5f00\u8bbe\u5907");
        openDevice(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26534, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                AppLog.Logger.e("startAudioListener", "\u8bbe\u5907\u6253\u5f00\u6210\u529f");
            }
        }, true);
        avSourceManager.startAudioDataListener(new TrtcStreamImpl$AudioDataCallback(this, streamId), 16000, 1, null);
        this.audioListening = true;
        this.soundCallbackEnabled = true;
        this.mainHandler.postDelayed(this.soundLevelTask, 300L);
    }

    /**
     * Playback timestamp of the teacher's stream, or 0 when it is not being pulled.
     */
    @Override
    public long getCurrentTimeStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26402, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        long currentTimeStamp;
        if (stream != null && stream.inputStream != null) {
            currentTimeStamp = stream.inputStream.getCurrentTimeStamp();
        } else {
            AppLog.Logger.e("getCurrentTimeStamp", "config\u6216stream\u4e3a\u7a7a\uff0c\u53ef\u80fd\u672a\u62c9\u6d41");
            currentTimeStamp = 0L;
        }
        AppLog.Logger.e("getCurrentTimeStamp", "\u8fd4\u56de\u5f53\u524d\u65f6\u95f4 = " + currentTimeStamp);
        return currentTimeStamp;
    }

    /**
     * Applies only to the teacher's stream; without it nothing happens.
     */
    @Override
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        if (!PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 26401, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            StreamSession stream = getStreamConfig(this.teacherStreamId);
            if (stream != null && stream.inputStream != null) {
                stream.inputStream.switchDefinition(definition);
                AppLog.Logger.e("", "inputStream.switchDefinition");
            }
        }
    }

    /**
     * null for an empty id. Otherwise it returns SUBSCRIBED_FIRST_FRAME when the id is subscribed
     * and its first frame has arrived, SUBSCRIBED when subscribed without one, and UNSUBSCRIBE
     * otherwise.
     */
    @Override
    public SubscribeState getSubscribeState(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26410, new Class[]{String.class}, SubscribeState.class);
        if (result.isSupported) {
            return (SubscribeState) result.result;
        }
        if (TextUtils.isEmpty(streamId)) {
            return null;
        }
        if (this.subscribedIds != null && this.firstFrameIds != null) {
            if (this.subscribedIds.contains(streamId)) {
                if (this.firstFrameIds.contains(streamId)) {
                    return SubscribeState.SUBSCRIBED_FIRST_FRAME;
                }
                return SubscribeState.SUBSCRIBED;
            }
            return SubscribeState.UNSUBSCRIBE;
        }
        return null;
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26406, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.e("muteLocalVideo", "mute: " + mute);
            if (this.pushStream != null) {
                this.pushStream.mutePushVideo(mute);
            }
        }
    }

    @Override
    public void setSoundLevelListener(AudioEventListener listener) {
        this.soundLevelListener = listener;
    }

    /**
     * Mutes audio only; any exception thrown here is swallowed.
     */
    @Override
    public void muteStreamAudio(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26421, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                if (this.streamConfigs != null) {
                    StreamSession stream = this.streamConfigs.get(streamId);
                    if (stream != null && stream.inputStream != null) {
                        stream.inputStream.mutePullAudio(true);
                        AppLog.Logger.i("", "\u8fde\u9ea6 mute InputStream  ");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only clears the reference; view creation, init and the destroyed-activity checks read this
     * field afterwards.
     */
    @Override
    public void releaseActivity() {
        this.activity = null;
    }

    /**
     * Stops the sound poll by clearing the flag that makes it reschedule and removing any pending
     * run.
     */
    @Override
    public void removeSoundCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26417, new Class[0], Void.TYPE).isSupported) {
            AppLog.Logger.e("stopAudioListener", "removeSoundCallBack");
            this.soundCallbackEnabled = false;
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.soundLevelTask);
            }
        }
    }

    /**
     * Subscribes to an RTMP source whose first URL becomes the CDN URL in subscribeRemoteView. A
     * new session is created with true and the URLs. An existing session only gets the new URLs
     * and keeps its earlier test-mode setting.
     */
    @Override
    public SurfaceView subscribeRtmpStream(String streamId, String[] urls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, urls}, this, changeQuickRedirect, false, 26378, new Class[]{String.class, String[].class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        if (isInvalidStreamId(streamId)) {
            return null;
        }
        AppLog.Logger.e("subscribeRtmpStreamId", "streamId: " + streamId + ", urls: " + urls);
        unSubscribe(streamId);
        StreamSession stream = this.streamConfigs.get(streamId);
        if (stream == null) {
            stream = new StreamSession(true, urls);
            this.streamConfigs.put(streamId, stream);
            AppLog.Logger.e("", "subscribeRtmpStream streamConfigMap put streamId = " + streamId);
        } else {
            stream.extraArgs = urls;
        }
        return subscribeRemoteView(stream, streamId);
    }

    @Override
    public void setRtcDohEnabled(boolean enabled) {
        this.rtcDohEnabled = enabled;
    }

    /**
     * Does nothing while publishing is true; otherwise continues in startPublishInternal. mode and
     * forcePush are only logged.
     */
    @Override
    public void startPublish(RtcMode mode, boolean pushAudio, boolean forcePush) {
        if (PatchProxy.proxy(new Object[]{mode, new Byte(pushAudio ? (byte) 1 : (byte) 0), new Byte(forcePush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26367, new Class[]{RtcMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("startPublish", this.config.userId + ", pushAudio: " + pushAudio + ", forcePush: " + forcePush);
        if (this.publishing) {
            AppLog.Logger.e("startPublish", "\u5df2\u7ecf\u63a8\u6d41\u6210\u529f\u4e0d\u5904\u7406");
            return;
        }
        startPublishInternal(pushAudio);
    }

    /**
     * Marks the preview as camera-only so openDevice skips the microphone, then runs startPreview.
     * Nothing in this class clears the flag again, so later opens also skip the mic.
     */
    @Override
    public SurfaceView startCameraPreview() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26364, new Class[0], SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        this.audioFromPreviewFlag = true;
        return startPreview();
    }

    /**
     * Async subscribe that uses RTMP only when both allowRtmp and config.isRtmp are true;
     * allowRtmp true with config.isRtmp false pulls over zrtc. An existing session has its mode
     * updated by the same rule, and the view arrives through callback.
     */
    @Override
    public void subscribeRtcStreamAsync(String streamId, String sessionId, RtcResolution resolution, boolean allowRtmp, StreamResultCallback callback) {
        boolean useRtmp = false;
        if (PatchProxy.proxy(new Object[]{streamId, sessionId, resolution, new Byte(allowRtmp ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 26372, new Class[]{String.class, String.class, RtcResolution.class, Boolean.TYPE, StreamResultCallback.class}, Void.TYPE).isSupported || isInvalidStreamId(streamId)) {
            return;
        }
        AppLog.Logger.e("", "subscribeRtcStreamAsync streamId = " + streamId + ", sessionId: " + sessionId + ", resolution: " + resolution);
        unSubscribe(streamId);
        StreamSession stream = this.streamConfigs.get(streamId);
        if (allowRtmp && this.config.isRtmp) {
            useRtmp = true;
        }
        if (stream == null) {
            stream = new StreamSession(useRtmp);
            this.streamConfigs.put(streamId, stream);
            AppLog.Logger.e("", "subscribeRtcStreamAsync streamConfigMap put streamId = " + streamId);
        } else {
            stream.testMode = useRtmp;
        }
        stream.resolution = resolution;
        subscribeRtcView(stream, streamId, callback);
    }

    /**
     * Engine NTP offset; without an engine a fixed default is logged and returned.
     */
    @Override
    public long getNtpOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26405, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (this.engine != null) {
            long ntpOffset = this.engine.getNtpOffset();
            AppLog.Logger.e("getNtpOffset", "sdk\u83b7\u53d6\u65f6\u95f4\u6233\u5dee\u503c: " + ntpOffset);
            return ntpOffset;
        }
        AppLog.Logger.e("getNtpOffset", "sdk\u4f7f\u7528\u9ed8\u8ba4\u503c: 922337203685477");
        return 922337203685477L;
    }

    /**
     * Answers onStreamUpdate with code 0 only when forward is set and a listener exists; no state
     * changes.
     */
    @Override
    public void updateUserMicStatus(String userId, boolean forward, StreamUpdateListener listener) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(forward ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 26413, new Class[]{String.class, Boolean.TYPE, StreamUpdateListener.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e("updateUserMicStatus", "forward: " + forward);
            if (forward && listener != null) {
                listener.onStreamUpdate(0, "trtc\u4e0d\u5b9e\u73b0");
            }
        }
    }

    @Override
    public boolean supportAsync() {
        return true;
    }

    /**
     * Stops and releases the push stream, stops camera and mic, and clears publishing. The
     * mic-link state is left alone. Requires init, since it logs config.userId.
     */
    @Override
    public void stopPublish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("stopPublish", this.config.userId);
        if (this.pushStream != null) {
            this.pushStream.stop();
            this.engine.releasePushStream(this.pushStream);
        }
        stopCapture();
        this.pushStream = null;
        this.publishing = false;
    }

    /**
     * Synchronous counterpart of subscribeRtcStreamAsync with the same RTMP rule; returns the view
     * at once, or null for an empty id.
     */
    @Override
    public SurfaceView subscribeRtcStream(String streamId, String sessionId, RtcResolution resolution, boolean allowRtmp) {
        boolean useRtmp = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, sessionId, resolution, new Byte(allowRtmp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26373, new Class[]{String.class, String.class, RtcResolution.class, Boolean.TYPE}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        if (isInvalidStreamId(streamId)) {
            return null;
        }
        AppLog.Logger.e("subscribeRtcStream", "streamId = " + streamId + ", sessionId: " + sessionId + ", resolution: " + resolution);
        unSubscribe(streamId);
        StreamSession stream = this.streamConfigs.get(streamId);
        if (allowRtmp && this.config.isRtmp) {
            useRtmp = true;
        }
        if (stream == null) {
            stream = new StreamSession(useRtmp);
            this.streamConfigs.put(streamId, stream);
            AppLog.Logger.e("", "subscribeRtcStream trtc async streamId = " + streamId);
        } else {
            stream.testMode = useRtmp;
        }
        stream.resolution = resolution;
        return subscribeRemoteView(stream, streamId);
    }

    /**
     * Removes the id from the subscribed and first-frame sets, then stops its display through
     * releaseSubscription. The session and its input stream stay, so a later subscribe reuses
     * them. Ids that are not subscribed only log.
     */
    @Override
    public void unSubscribe(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26387, new Class[]{String.class}, Void.TYPE).isSupported || isInvalidStreamId(streamId)) {
            return;
        }
        AppLog.Logger.e("unSubscribe", "id = " + streamId);
        if (this.subscribedIds.contains(streamId)) {
            this.subscribedIds.remove(streamId);
            this.firstFrameIds.remove(streamId);
            releaseSubscription(streamId);
            return;
        }
        AppLog.Logger.e("unsubscribe", "\u672a\u8ba2\u9605\u6b64\u6d41\uff1a" + streamId);
    }

    @Override
    public void updateHasPostId(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 26408, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("updateHasPostId", "id: " + id);
    }

    /**
     * type 1 mutes audio, 2 video and 3 both; any other value only logs. When the id equals
     * config.userId, the local push stream is muted instead of a pulled stream. Example:
     * muteId(true, teacherId, 2) calls mutePullVideo(true) on the teacher's input stream, and a
     * missing session just logs.
     */
    @Override
    public void muteId(boolean mute, String streamId, int type) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0), streamId, new Integer(type)}, this, changeQuickRedirect, false, 26390, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported || isInvalidStreamId(streamId)) {
            return;
        }
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    AppLog.Logger.e("muteId", "muteId(mute: " + mute + ", streamId: " + streamId + ", type: NONE)");
                    return;
                }
                AppLog.Logger.e("muteId", "muteId(mute: " + mute + ", streamId: " + streamId + ", type: ALL)");
                if (TextUtils.equals(streamId, this.config.userId)) {
                    muteSelfAudio(mute);
                    muteLocalVideo(mute);
                    return;
                }
                StreamSession stream = this.streamConfigs.get(streamId);
                if (stream != null && stream.inputStream != null) {
                    stream.inputStream.mutePullAudio(mute);
                    stream.inputStream.mutePullVideo(mute);
                    return;
                }
                AppLog.Logger.e("muteId", "\u914d\u7f6e\u4e3a\u7a7a\uff0c\u76f4\u63a5\u8fd4\u56de\uff1a" + streamId);
                return;
            }
            AppLog.Logger.e("muteId", "muteId(mute: " + mute + ", streamId: " + streamId + ", type: VIDEO)");
            if (TextUtils.equals(streamId, this.config.userId)) {
                muteLocalVideo(mute);
                return;
            }
            StreamSession stream = this.streamConfigs.get(streamId);
            if (stream != null && stream.inputStream != null) {
                stream.inputStream.mutePullVideo(mute);
                return;
            }
            AppLog.Logger.e("muteId", "\u914d\u7f6e\u4e3a\u7a7a\uff0c\u76f4\u63a5\u8fd4\u56de\uff1a" + streamId);
            return;
        }
        AppLog.Logger.e("muteId", "muteId(mute: " + mute + ", streamId: " + streamId + ", type: AUDIO)");
        if (TextUtils.equals(streamId, this.config.userId)) {
            muteSelfAudio(mute);
            return;
        }
        StreamSession stream = this.streamConfigs.get(streamId);
        if (stream != null && stream.inputStream != null) {
            stream.inputStream.mutePullAudio(mute);
            return;
        }
        AppLog.Logger.e("muteId", "\u914d\u7f6e\u4e3a\u7a7a\uff0c\u76f4\u63a5\u8fd4\u56de\uff1a" + streamId);
    }

    /**
     * Starts the mic link. A link already in progress is torn down through stopPublishMic, and the
     * state becomes 1. The condition checker, built once from changeChecker and pushChecker, is
     * started. The device is then opened without the camera in the local source. When ready, a
     * push stream is created asynchronously with that source; an existing one is connected at
     * once.
     */
    @Override
    public void startConnectMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("stream_mic_async", "startConnectMic, \u5f53\u524d\u63a8\u6d41\u72b6\u6001\u4e3a\uff080\u9ed8\u8ba41\u4e3e\u624b\u4e2d2\u63a8\u6d41\u4e2d\uff09\uff1a" + this.micPublishState);
        if (this.micPublishState > 0) {
            stopPublishMic();
        }
        this.micPublishState = 1;
        if (this.micChecker == null) {
            List<ConditionChecker.CheckCondition> conditions = new ArrayList<>();
            conditions.add(this.changeChecker);
            conditions.add(this.pushChecker);
            this.micChecker = new ConditionChecker("stream_mic_async_checker", conditions);
        }
        this.micChecker.startCheck();
        // localAvSource is read when this callback runs, after openDevice has assigned it.
        openDevice(o -> {
            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26426, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.Logger.e("stream_mic_async", "startConnectMic, open device");
            PushStreamOptions options = new PushStreamOptions();
            options.protocol = "zrtc";
            options.mediaInfoReliable = false;
            options.avSource = this.localAvSource;
            // Creation is asynchronous and CreatePushStreamCallback receives the result; an
            // existing push stream is reused and only connected.
            if (this.pushStream == null) {
                AppLog.Logger.e("stream_mic_async", "startConnectMic, outputStream\u521b\u5efa\u4e00\u6b21");
                this.engine.createPushStreamAsync(buildStreamNameForId(this.config.userId), options, new TrtcStreamImpl$CreatePushStreamCallback(this));
                return;
            }
            AppLog.Logger.e("stream_mic_async", "startConnectMic, outputStream\u4e0d\u521b\u5efa");
            connectMicStream();
        }, false);
    }

    @Override
    public boolean isDeviceOpened() {
        return this.deviceOpened;
    }

    /**
     * Captures the local preview to a JPEG in the cache directory, named with the current time in
     * milliseconds. This happens only while a preview exists and the device is open; otherwise
     * nothing is captured and callback is not called.
     */
    @Override
    public void takePreviewScreenShot(int width, int height, ScreenShotCallback callback) {
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), callback}, this, changeQuickRedirect, false, 26418, new Class[]{Integer.TYPE, Integer.TYPE, ScreenShotCallback.class}, Void.TYPE).isSupported) {
            AppLog.Logger.e("takePreviewScreenShot", "width: " + width + ", height: " + height);
            File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE), "preview_pic_" + System.currentTimeMillis() + ".jpg");
            if (this.localPreview != null && this.deviceOpened) {
                this.localPreview.capturePicture(file.getAbsolutePath(), width, height, (code, msg) -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), callback, file, new Integer(code), msg}, this, changeQuickRedirect, false, 26425, new Class[]{Integer.TYPE, Integer.TYPE, ScreenShotCallback.class, File.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AppLog.Logger.e("takePreviewScreenShot", "width: " + width + ", height: " + height + ", code = " + code + ", msg = " + msg);
                    this.mainHandler.post(new TrtcStreamImpl$FileScreenShotRunnable(this, callback, file, width, height));
                });
            }
        }
    }

    @Override
    public void muteAllVideo(boolean mute, boolean includeTeacher) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0), new Byte(includeTeacher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26393, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            AppLog.Logger.e("muteAllVideo", "mute: " + mute + "\tincludeTeacher: " + includeTeacher);
            for (String id : this.subscribedIds) {
                if (!includeTeacher && id.equals(this.teacherStreamId)) {
                    continue;
                }
                muteId(mute, id, 2);
            }
        }
    }

    /**
     * UTC timestamp of the teacher's stream, or 0 when it is not being pulled.
     */
    @Override
    public long getCurrentUtcTimeStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26403, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        long currentUtcTimeStamp;
        if (stream != null && stream.inputStream != null) {
            currentUtcTimeStamp = stream.inputStream.getCurrentUtcTimeStamp();
        } else {
            AppLog.Logger.e("getCurrentUtcTimeStamp", "config\u6216stream\u4e3a\u7a7a\uff0c\u53ef\u80fd\u672a\u62c9\u6d41");
            currentUtcTimeStamp = 0L;
        }
        AppLog.Logger.e("getCurrentUtcTimeStamp", "\u8fd4\u56de\u5f53\u524dUtc\u65f6\u95f4 = " + currentUtcTimeStamp);
        return currentUtcTimeStamp;
    }

    @Override
    public boolean isLocalAudioMuted() {
        return this.localAudioMuted;
    }

    /**
     * Forwards to muteLocalAudio, passing the opposite of mute as isPublish.
     */
    @Override
    public void muteSelfAudio(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26394, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        muteLocalAudio(mute, !mute);
    }

    @Override
    public void setSampleCallback(SampleCallback callback) {
        this.streamCallback = callback;
    }

    /**
     * Ends the mic link. It resets the checker and the state to 0, stops and releases the push
     * stream, stops camera and mic, and clears publishing. The teacher's stream then returns to
     * STREAM_MODE_DEFAULT.
     */
    @Override
    public void stopPublishMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("stream_mic_async", "stopPublishMic, userId = " + this.config.userId);
        if (this.micChecker != null) {
            this.micChecker.reset();
        }
        this.micPublishState = 0;
        if (this.pushStream != null) {
            this.pushStream.stop();
            this.engine.releasePushStream(this.pushStream);
        }
        stopCapture();
        this.pushStream = null;
        this.publishing = false;
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        if (stream != null && stream.inputStream != null) {
            stream.inputStream.setStreamMode(ZmsEngineStreamMode.STREAM_MODE_DEFAULT);
            return;
        }
        AppLog.Logger.e("stream_mic_async", "stopPublishMic, \u83b7\u53d6\u8001\u5e08\u7684id\u4e3a\u7a7a\uff0c\u4e0d\u5207\u6362\u8001\u5e08\u6d41\u6a21\u5f0f");
    }

    /**
     * Async teacher timestamp. With no teacher stream, the callback receives the device clock in
     * milliseconds at once, whereas the synchronous version returns 0.
     */
    @Override
    public void getCurrentTimeStampAsync(ICurrentTimeStampCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26404, new Class[]{ICurrentTimeStampCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        StreamSession stream = getStreamConfig(this.teacherStreamId);
        if (stream != null && stream.inputStream != null) {
            stream.inputStream.getCurrentTimeStampAsync(callback);
            return;
        }
        callback.onResult(System.currentTimeMillis());
        AppLog.Logger.e("getCurrentUtcTimeStamp", "config\u6216stream\u4e3a\u7a7a\uff0c\u53ef\u80fd\u672a\u62c9\u6d41,\u8fd4\u56de\u5f53\u524d\u65f6\u95f4");
    }

    @Override
    public boolean isPublishing() {
        return this.publishing;
    }

    /**
     * Must be the first call. It builds the main-thread Handler, initialises the SDK, creates the
     * engine from config values and starts two initialisations, the engine's and the static
     * manager's. The manager is initialised only when it has not already succeeded; otherwise the
     * stored success is checked straight away.
     */
    @Override
    public void init(SdkConfig sdkConfig, String apiServer, String msgHttpServer, StreamInfo initParams) {
        if (PatchProxy.proxy(new Object[]{sdkConfig, apiServer, msgHttpServer, initParams}, this, changeQuickRedirect, false, 26349, new Class[]{SdkConfig.class, String.class, String.class, StreamInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.Logger.e("init", "configJson = " + sdkConfig);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The log callback is set only when initSdk returns 0.
        if (ZmsSdk.initSdk(this.activity) == 0) {
            boolean useArcLog = sdkConfig.rtcUseArcLog;
            AppLog.Logger.i("init", "\u6d41\u5a92\u4f53\u4f7f\u7528arclog\u5f00\u5173:" + useArcLog);
            ZmsSdk.setArcLogCallback(this, useArcLog);
        }
        this.config = sdkConfig;
        AppLog.Logger.e("init", "init \u5f00\u59cb");
        this.teacherStreamId = this.config.teacherId;
        this.engine = new ZmsEngine(this.runningEvent);
        EngineManager.getInstance().setEngine(this.engine);
        ZmsEngineConfig engineConfig = new ZmsEngineConfig();
        engineConfig.roomId = this.config.roomId;
        // The user id must be numeric: "0123" becomes "123". A non-numeric id throws
        // NumberFormatException out of init after config and engine are already assigned.
        engineConfig.userId = String.valueOf(Long.parseLong(this.config.userId));
        engineConfig.logPath = AppLog.getLogPath("trtc");
        engineConfig.device = Build.MODEL;
        engineConfig.osVersion = "" + Build.VERSION.SDK_INT;
        // Any connection other than Wi-Fi is reported as "4G".
        engineConfig.netType = NetUtils.isWifiConnected() ? "wifi" : "4G";
        engineConfig.appVersion = BaseAppContext.getVersionName();
        engineConfig.appName = BaseAppContext.getAppName();
        engineConfig.liveRoomId = "" + this.config.liveRoomId;
        engineConfig.lessonId = "" + this.config.lessonId;
        engineConfig.rtcUseDOH = sdkConfig.rtcUseDoh;
        engineConfig.useSoundtouch = sdkConfig.useSoundTouch;
        engineConfig.deviceStatus = new DeviceStatusUtils(this.activity);
        engineConfig.xunjian = AppLog.isXunjian;
        engineConfig.usePuclishNewAdd = this.config.usePublishNewAdd;
        // Multi-link-mic sessions request the 640x480 camera profile; others keep the engine's
        // default.
        if (this.config != null && this.config.multiLinkMic) {
            engineConfig.cameraProfile = ZmsEngineCameraProfile.CameraProfile_640_480;
        }
        AppLog.Logger.d("init", "\u63a8\u6d41\u670d\u52a1\u5668\u914d\u7f6e[\u670d\u52a1\u7aef\u914d\u7f6e\u6a21\u5f0f] " + apiServer);
        AppLog.Logger.d("init", "\u4fe1\u4ee4\u670d\u52a1\u5668\u914d\u7f6e[\u670d\u52a1\u7aef\u914d\u7f6e\u6a21\u5f0f] " + msgHttpServer);
        // Empty server strings leave the engine config's own values in place.
        if (!TextUtils.isEmpty(apiServer)) {
            engineConfig.apiServer = apiServer;
        }
        if (!TextUtils.isEmpty(msgHttpServer)) {
            engineConfig.msgHttpServer = msgHttpServer;
        }
        // initLog is cleared before initEngine so results from this run are not mixed with older
        // text.
        this.initStatus = 1;
        this.initLog.delete(0, this.initLog.length());
        this.initLog.append("\u521d\u59cb\u5316\u72b6\u6001:");
        this.engine.initEngine(this.config.appId, this.config.token, engineConfig);
        if (avSourceManager != null && managerInitState == 2) {
            AppLog.Logger.e("init", "zmsManager \u5df2\u7ecf\u521d\u59cb\u5316\u6210\u529f");
            this.initLog.append("[manager] msg = \u5df2\u7ecf\u521d\u59cb\u5316\u6210\u529f;");
            checkInitResult();
        } else {
            // Setting 1 clears any earlier failure (3), so checkInitResult waits for the new
            // manager result.
            managerInitState = 1;
            initZmsManager();
        }
        AppLog.toast("\u5f53\u524d\u4f7f\u7528trtc2.0");
    }

    /**
     * Returns the local SurfaceView, which is created once and kept until stopPreview forgets it.
     * It opens the device with the camera and adds a surface callback whose surfaceCreated binds
     * the local render. onFirstFrameCaptured fires when the device reports ready, not on an actual
     * frame.
     */
    @Override
    public SurfaceView startPreview() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26363, new Class[0], SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        AppLog.Logger.e("startPreview", "start");
        if (this.localSurfaceView == null) {
            this.localSurfaceView = new SurfaceView(this.activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.localSurfaceView.setLayoutParams(params);
            AppLog.Logger.e("startPreview", "surface create");
        }
        // Opened as a pusher, so the local source carries the camera as well as the mic, if there
        // is one.
        openDevice(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26502, new Class[]{Object.class}, Void.TYPE).isSupported && TrtcStreamImpl.this.eventListener != null) {
                    TrtcStreamImpl.this.eventListener.onFirstFrameCaptured();
                }
            }
        }, true);
        AppLog.Logger.e("startPreview", "open device");
        this.localSurfaceCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 26504, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                AppLog.Logger.e("startPublish", "surfaceChanged");
                TrtcStreamImpl.this.logSurfaceEvent("surfaceChanged", TrtcStreamImpl.this.config.userId, holder);
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26503, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                AppLog.Logger.e("startPublish", "surfaceCreated");
                TrtcStreamImpl.this.logSurfaceEvent("surfaceCreated", TrtcStreamImpl.this.config.userId, holder);
                TrtcStreamImpl.this.bindLocalRender(holder);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (!PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 26505, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    AppLog.Logger.e("startPublish", "surfaceDestroyed");
                    TrtcStreamImpl.this.logSurfaceEvent("surfaceDestroyed", TrtcStreamImpl.this.config.userId, holder);
                    if (TrtcStreamImpl.this.localPreview != null) {
                        TrtcStreamImpl.this.localPreview.stopRender();
                    }
                }
            }
        };
        // Each call adds another callback to the view, and only the latest is stored for
        // removeLocalCallback. The view is tagged with config.userId.
        this.localSurfaceView.getHolder().addCallback(this.localSurfaceCallback);
        this.localSurfaceView.setTag(this.config.userId);
        return this.localSurfaceView;
    }

    /**
     * Stops and releases any record stream. If recording was started with a push stream, push
     * audio is muted, the flag is cleared and quality is lowered. The push mute is set to true
     * whatever it was before startRecord.
     */
    @Override
    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.recordStream != null) {
            this.recordStream.stop();
            this.engine.releaseRecordStream(this.recordStream);
            this.recordStream = null;
        }
        if (this.pushStream != null && this.recording) {
            this.pushStream.mutePushAudio(true);
            this.recording = false;
            this.pushStream.highQuality(false);
        }
        AppLog.Logger.i("TrtcStreamAsyncImpl", "\u8d39\u66fc\u7ed3\u675f\u5f55\u5236");
    }

    /**
     * Captures the current frame of a subscribed stream's preview to path, with the result going
     * to ScreenShotResultCallback. Without a session or preview, the callback gets ERROR_PLAYER at
     * once.
     */
    @Override
    public void takeRemoteScreenShot(String streamId, PlayerCallback callback, String path) {
        if (!PatchProxy.proxy(new Object[]{streamId, callback, path}, this, changeQuickRedirect, false, 26411, new Class[]{String.class, PlayerCallback.class, String.class}, Void.TYPE).isSupported) {
            StreamSession stream = getStreamConfig(streamId);
            if (stream != null && stream.preview != null) {
                stream.preview.capturePicture(path, -1, -1, new TrtcStreamImpl$ScreenShotResultCallback(this, callback, streamId, path));
                return;
            }
            if (callback != null) {
                callback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "\u672a\u8ba2\u9605\u8be5streamId\uff0c\u65e0\u4fe1\u606f");
            }
        }
    }

    /**
     * Device callbacks waiting while an open is in progress; created in the constructor and
     * drained by onDeviceOpened.
     */
    private List<Callback2> pendingDeviceCallbacks;
    /**
     * 0 idle, 1 after startConnectMic, 2 after startPublishMic; stopPublishMic resets it to 0.
     */
    int micPublishState = 0;
    /**
     * Conditions handed to micChecker in the order changeChecker, pushChecker.
     */
    ConditionChecker.CheckCondition pushChecker = new ConditionChecker.CheckCondition("pushCon");
    ConditionChecker.CheckCondition changeChecker = new ConditionChecker.CheckCondition("changeCon");
    /**
     * Built lazily in startConnectMic, started on each connect and reset by stopPublishMic.
     */
    ConditionChecker micChecker;
    /**
     * True only while a recording started with a push stream; stopRecord uses it to decide whether
     * to restore push audio and quality.
     */
    private boolean recording = false;
}
