/*
 * Wraps a stream-pulling engine as a player with two separate playback paths. setConfig
 * initializes the SDK when asked, stores the VideoConfig and builds a fresh engine. setUrls then
 * drives one main stream kept in inputStream, which the UnionPlayer methods (pause, seekTo,
 * prepare, setVolume, position and duration queries) act on. startPlay creates further streams
 * tracked in streamUrls, streamCallbacks and streamLoop, and the ByUrl and AllPlayers methods find
 * those by URL. EngineEventListener shares these maps and flags: it sets engineSuccess, which
 * startPlay waits for, and reports results through each stream's ReturnCallback. stop tears
 * everything down and releases the engine.
 */
package app.player;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.zms.ZmsSdk;
import com.dradenor.zms.avsource.ZmsAVSourceManager;
import com.dradenor.zms.callback.IArcLogCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.syronix.player.video.model.VideoConfig;

import app.log.AppLog;
import app.player.model.PlayState;
import app.player.model.PlayerCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IArcLogCallback so setConfig can register this instance as the SDK's arclog sink.
 */
public class AudioPlayerZms extends UnionPlayer implements IArcLogCallback {
    /**
     * Robust hot-patch hook: every PatchProxy.proxy call below checks it, and when a patch handles
     * the method (isSupported) the patched result is used and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * cleanResource sets NONE, setConfig sets INIT, and setUrls and startPlay set RUNNING.
     * isEngineReady accepts every state except NONE.
     */
    public enum PlayerState {
        /**
         * 空闲状态，播放器的初始状态，或者资源清理之后的状态
         */
        NONE,
        /**
         * 初始化，播放器已经初始化完成，还有没开始运行
         */
        INIT,
        /**
         * 运行状态
         */
        RUNNING,
        /**
         * 停止状态
         */
        STOP;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Copied from videoConfig.cdnUrl in setConfig; setUrls and startPlay take their URLs from
     * their own arguments instead.
     */
    public String streamUrl;
    private final String sdkAppId;
    private final String sdkKey;
    private final String logTag = "AudioPlayerZms";
    /**
     * Main-looper handler that EngineEventListener posts to, so listener and map work runs on the
     * main thread. Unlike mainHandler it is never nulled or cleared by stop or cleanResource.
     */
    final Handler looperHandler;

    /**
     * Created in setConfig; null before that and after stop. setUrls, startPlay and stopPullStream
     * use it directly, so setConfig has to run first.
     */
    ZmsEngine engine = null;

    /**
     * CopyOnWriteArrayList lets listeners be iterated on the main thread while setListener or stop
     * changes the list, without ConcurrentModificationException.
     */
    final CopyOnWriteArrayList<PlayerListener> callbacks = new CopyOnWriteArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26877, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(message);
            // Only what 101 is handled. The pending resultCallback gets one timeout failure and is
            // then cleared, so the failure is reported at most once.
            switch (message.what) {
                // 截图超时
                case 101:
                    if (resultCallback != null) {
                        resultCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_TIME_OUT, "截图失败，超时");
                        resultCallback = null;
                    }
                    // Drops any further queued 101 messages so a second timeout cannot follow.
                    mainHandler.removeMessages(101);
                    break;
            }
        }
    };

    /**
     * Cleared by the 101 timeout and by cleanResource.
     */
    private PlayerCallback resultCallback;

    /**
     * Last seek target after unit scaling in seekTo; -1 means none. cleanResource resets it.
     */
    private long seekPosition = -1;
    private boolean useAsync = false;
    /**
     * Cleared by seekTo, cleanResource and onCompleted in EngineEventListener.
     */
    boolean seekPending = false;
    private PlayerState playerState = PlayerState.NONE;
    private boolean released = false;
    private boolean started = false;
    private boolean cacheEnable = true;
    private String userIdText = "";
    /**
     * Gate for pause(): when false, pause still notifies listeners but leaves the stream playing.
     * Written only by setMuted.
     */
    private boolean banxueStart = true;
    /**
     * One-shot flag from setLooping: the next pause that actually pauses is delayed 500 ms and the
     * flag is reset.
     */
    private boolean needDelay = false;
    /**
     * Copied from videoConfig.initSdk in stop before cleanResource drops the config;
     * onReleaseEngineFinished only logs it.
     */
    boolean needReleaseEngine = false;
    private VideoConfig videoConfig;
    private Map<String, HybridWebView.ReturnCallback> returnCallbacks = new HashMap();
    /**
     * Streams created by startPlay, mapped to their URL. ByUrl methods search by value, so with
     * duplicate URLs the first stream the HashMap yields wins. The main inputStream is never in
     * this map.
     */
    Map<ZmsEngineInputStream, String> streamUrls = new HashMap();
    private long lastPosition = 0;
    /**
     * Holds an entry only for looping streams, and its value is always true; no entry means play
     * once.
     */
    Map<ZmsEngineInputStream, Boolean> streamLoop = new HashMap();
    /**
     * Last position and duration the engine reported for each URL, written in
     * onCurrentPositionCallBack without unit scaling.
     */
    Map<String, Long> positionByUrl = new HashMap();
    Map<String, Long> durationByUrl = new HashMap();
    /**
     * False after every setConfig until onZmsEngineSuccess sets it; startPlay plays nothing while
     * it is false.
     */
    boolean engineSuccess = false;
    /**
     * The main stream used by the UnionPlayer methods; created in setUrls, released and nulled by
     * stopPullStream.
     */
    private ZmsEngineInputStream inputStream;
    private PullStreamOptions pullOptions;
    private ZmsAVSourceManager avSourceManager;
    /**
     * Set when startPlay is called before engine success, in which case that call started nothing.
     * onZmsEngineSuccess only logs it.
     */
    boolean hasReturnedPlay = false;

    /**
     * Readiness means a state other than NONE plus a stored config; it does not look at engine or
     * engineSuccess. Every false result is logged as an error.
     */
    private boolean isEngineReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26875, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (playerState != PlayerState.NONE && videoConfig != null) {
            return true;
        }
        AppLog.player.e("AudioPlayerZms", "inner check error, not init");
        return false;
    }

    /**
     * Only stores the credentials used by initEngine in setConfig; no engine exists yet, so the
     * player stays NONE until setConfig.
     */
    public AudioPlayerZms(String appId, String key, boolean cacheEnabled) {
        sdkAppId = appId;
        sdkKey = key;
        looperHandler = new Handler(Looper.getMainLooper());
        cacheEnable = cacheEnabled;
    }

    /**
     * Creates the directory and any missing parents. The File is returned even when mkdirs fails,
     * leaving the failure only in the log.
     */
    public static File ensureDirectory(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 26873, new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            AppLog.player.i("", "createPath 文件不存在，并且创建失败");
        }
        return file;
    }


    /**
     * Resets playback state only. The player becomes NONE, so isEngineReady fails afterwards, and
     * every queued mainHandler message, including a pending 101 timeout, is dropped. Engine and
     * streams are left to stop and setConfig.
     */
    private void cleanResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.player.e(this.logTag, "cleanResource");
        this.playerState = PlayerState.NONE;
        if (this.videoConfig != null) {
            this.videoConfig = null;
        }
        this.resultCallback = null;
        this.seekPending = false;
        this.seekPosition = -1L;
        Handler handler = this.mainHandler;
        // mainHandler is null after stop, hence the check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26866, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!isEngineReady()) {
            return false;
        }
        // Reports only the main stream; streams started by startPlay are not considered.
        return this.inputStream != null && this.inputStream.isPlaying();
    }

    @Override
    public void setListener(PlayerListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26841, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends without de-duplication, so a listener added twice receives every event twice.
        // stop clears the list.
        this.callbacks.add(callback);
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26869, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (!isEngineReady()) {
            return 0L;
        }
        long position = 0;
        if (this.inputStream != null) {
            position = this.inputStream.getCurrentPosition();
        }

        // With timeInMs false the stream value is divided by 1000 with truncation: 12345 becomes
        // 12. seekTo applies the matching multiplication.
        if (!this.videoConfig.timeInMs) {
            position /= 1_000;
        }

        AppLog.player.e(this.logTag, "getCurrentPosition= " + position);
        return position;
    }

    @Override
    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26868, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (!isEngineReady()) {
            return 0L;
        }
        long position = 0;
        if (this.inputStream != null) {
            position = this.inputStream.getDuration();
        }

        // Same scaling as getCurrentPosition: 90500 becomes 90 when timeInMs is false.
        if (!this.videoConfig.timeInMs) {
            position /= 1_000;
        }

        return position;
    }

    @Override
    public float getVolume() {
        // Fixed at 1.0f; setVolume changes playback speed rather than a stored volume.
        return 1.0f;
    }

    @Override
    public void start() {
    }

    @Override
    public long getBufferedPosition() {
        return 0L;
    }

    @Override
    public void setMuted(boolean enabled) {
        // Only records the flag that pause() checks.
        banxueStart = enabled;
    }

    @Override
    public void setLooping(boolean delay) {
        // Arms the one-shot 500 ms pause delay; per-stream looping comes from startPlay's isLoop.
        needDelay = delay;
    }

    /**
     * Forwards the flag to mutePullAudio of the current main stream. Nothing is stored, so a
     * stream created later by setUrls does not receive it.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26867, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isEngineReady()) {
            return;
        }

        if (this.inputStream != null) {
            this.inputStream.mutePullAudio(autoPlay);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isEngineReady()) {
            return;
        }

        // Listeners get PAUSE before the stream checks below, so they are notified even when
        // nothing ends up paused.
        Iterator<PlayerListener> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            PlayerListener listener = iterator.next();
            listener.onPreOperate(PlayState.PAUSE);
        }

        AppLog.player.e(this.logTag, "pause mIsBanxueStart= " + this.banxueStart);
        // Pauses only a main stream that exists, is playing and has banxueStart set.
        if (this.inputStream != null && this.inputStream.isPlaying() && this.banxueStart) {
            AppLog.player.e(this.logTag, "暂停视频播放mIsNeedDaly= " + this.needDelay);
            if (this.needDelay) {
                this.needDelay = false;
                final ZmsEngineInputStream pausedStream = this.inputStream;
                (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26906, new Class[0], Void.TYPE).isSupported) {
                            // Skipped when the main stream was released or replaced during the
                            // 500 ms.
                            if (pausedStream == AudioPlayerZms.this.inputStream) {
                                pausedStream.pause();
                            }
                        }

                    }
                }, 500L);
            } else {
                this.inputStream.pause();
            }
        }

    }

    /**
     * Full teardown; setConfig is needed again before the player can be used.
     */
    @Override
    public void stop() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.player.i(this.logTag, "新播放器release");
        // Runs while the config is still set, so listeners get PAUSE and the main stream is paused
        // before anything is released.
        this.pause();
        VideoConfig config = this.videoConfig;
        // Must be read before cleanResource nulls videoConfig.
        if (config != null) {
            this.needReleaseEngine = config.initSdk;
        }

        this.cleanResource();
        this.callbacks.clear();
        // Afterwards cleanResource skips message removal because the handler is null.
        this.mainHandler = null;
        if (this.engine != null) {
            // Order: main stream, then every startPlay stream (stopByUrl with null releases each
            // and clears streamUrls), then the remaining maps, and the engine last so each
            // releasePullStream still has a live engine.
            this.stopPullStream();
            this.stopByUrl(null);
            this.streamUrls.clear();
            this.streamCallbacks.clear();
            this.streamLoop.clear();
            this.engine.releaseEngine();
            this.engine = null;
        }

    }

    /**
     * Notifies listeners with SEEK before the stream is moved.
     */
    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 26862, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.player.e(this.logTag, "seekTo position = " + position);
        if (!this.isEngineReady()) {
            return;
        }
        Iterator<PlayerListener> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            PlayerListener listener = iterator.next();
            listener.onPreOperate(PlayState.SEEK);
        }

        // Caller units are converted back: with timeInMs false, 12 becomes 12000.
        if (!this.videoConfig.timeInMs) {
            position *= 1_000;
        }

        if (this.inputStream != null) {
            this.inputStream.seekTo(position);
        }

        // seekPosition keeps the scaled value, 12000 in that example.
        this.seekPending = false;
        this.seekPosition = position;
    }

    /**
     * Notifies RESUME and resumes the existing main stream; it neither creates nor starts one,
     * which setUrls does.
     */
    @Override
    public void prepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isEngineReady()) {
            return;
        }
        AppLog.player.e(this.logTag, "resume");
        Iterator<PlayerListener> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            PlayerListener listener = iterator.next();
            listener.onPreOperate(PlayState.RESUME);
        }
        if (this.inputStream != null) {
            this.inputStream.resume();
        }

    }

    /**
     * The value goes unchanged to setSpeed of the main stream.
     */
    @Override
    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 26865, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.isEngineReady()) {
            return;
        }
        if (this.inputStream != null) {
            this.inputStream.setSpeed(volume);
        }

    }

    /**
     * Can run again. A RUNNING or STOP player is cleaned first, the old engine and all its streams
     * are released, and a new engine is created. engineSuccess stays false until the new engine
     * reports success.
     */
    @Override
    public void setConfig(VideoConfig videoConfig) {
        if (PatchProxy.proxy(new Object[]{videoConfig}, this, changeQuickRedirect, false, 26839, new Class[]{VideoConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // SDK initialization and arclog registration happen only when the config asks for it.
        if (videoConfig.initSdk) {
            int sdkStatus = ZmsSdk.initSdk(BaseAppContext.getApplication());
            // A -1 status is logged as already initialized and skips arclog registration; any
            // other status registers this instance with the config's arcLog flag.
            if (sdkStatus == -1) {
                AppLog.player.e(this.logTag, "SDK already init, ignore!");
            } else {
                boolean arcLogEnable = videoConfig.arcLog;
                AppLog.sdk.i("init", "流媒体使用arclog开关:" + arcLogEnable);
                ZmsSdk.setArcLogCallback(this, arcLogEnable);
            }
        }

        AppLog.player.e(this.logTag, "setVideoConfig 初始化");
        // Only RUNNING or STOP state is cleaned; NONE and INIT have nothing to reset.
        if (this.playerState != PlayerState.INIT && this.playerState != PlayerState.NONE) {
            this.cleanResource();
        }

        // INIT is set at once, so isEngineReady passes before the new engine reports success;
        // startPlay waits on engineSuccess separately.
        this.playerState = PlayerState.INIT;
        this.videoConfig = videoConfig;

        //拉流初始化
        ZmsEngineConfig config = new ZmsEngineConfig();
        config.userId = videoConfig.userId;
        this.userIdText = "" + videoConfig.userId;
        config.roomId = "" + videoConfig.roomId;
        config.logPath = AppLog.getLogPath("trtc");
        this.streamUrl = videoConfig.cdnUrl;
        config.useSoundtouch = videoConfig.useSoundtouch;
        config.device = Build.MODEL;
        config.osVersion = Build.VERSION.SDK_INT + "";
        // Any connection other than Wi-Fi is reported as "4G".
        config.netType = (NetUtils.isWifiConnected()) ? "wifi" : "4G";
        config.appVersion = BaseAppContext.getVersionName();
        config.appName = BaseAppContext.getAppId();
        config.liveRoomId = "" + videoConfig.roomId;
        config.lessonId = "" + videoConfig.lessonId;
        // An empty apiServer leaves the engine config's own value in place.
        if(!TextUtils.isEmpty(videoConfig.apiServer)){
            config.apiServer =  videoConfig.apiServer;
        }
        // Reset before the new engine exists so startPlay waits for this engine's success rather
        // than an earlier one.
        this.engineSuccess = false;
        // Same teardown order as stop, so streams of the old engine are released before that
        // engine is.
        if(engine != null){
            stopPullStream();
            stopByUrl(null);
            streamUrls.clear();
            streamCallbacks.clear();
            streamLoop.clear();
            engine.releaseEngine();
            engine = null;
        }

        // The single engineEventListener instance is reused for every engine this player creates.
        engine = new ZmsEngine(engineEventListener);
        engine.initEngine(sdkAppId, sdkKey, config);

        // The AV source manager is created only with initSdk; its init result is only logged.
        if (videoConfig.initSdk) {
            avSourceManager = new ZmsAVSourceManager();
            avSourceManager.init(new InvokeResult() {
                                     public static ChangeQuickRedirect changeQuickRedirect;

                                     @Override
                                     public void onResult(int code, String msg) {
                                         if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 26903, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                                             return;
                                         if (code == 0) {
                                             AppLog.player.e(logTag, "初始化成功");
                                         } else {
                                             AppLog.player.e(logTag, "初始化失败:" + msg);
                                         }
                                     }
                                 }
                    , null);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void setLogTask(String info, PlayerCallback playerCallback) {

    }

    @Override
    public void releaseLegacy() {
    }

    /**
     * Acts on the main stream only and skips isEngineReady; with no stream the call does nothing.
     */
    @Override
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        if (PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 26844, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }

        if (inputStream != null) {
            inputStream.switchDefinition(definition);
            AppLog.player.e(this.logTag, "inputStream.switchDefinition");
        }
        return;
    }

    /**
     * Needs setConfig first, since videoConfig and engine are used directly. An existing main
     * stream receives the new options; otherwise one is created. The stream is then started, and
     * the player is marked RUNNING even when creation returned null.
     */
    @Override
    public void setUrls(String[] list, int position) {
        if (PatchProxy.proxy(new Object[]{list, Integer.valueOf(position)}, this, changeQuickRedirect, false, 26843, new Class[]{String[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PullStreamOptions options = new PullStreamOptions();
        options.protocol = "player";
        options.hlsLivingStartTime = this.videoConfig.hlsLivingStartTime;
        options.cdnUrlList = list;
        options.aiPositionVector = videoConfig.aiPositionVector;

        // Playlist cache directory under the app data directory, created on demand and shared with
        // startPlay.
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "videoPlayCache");
        String path = ensureDirectory(file.getAbsolutePath()).getAbsolutePath();
        options.m3u8DirPath = path;
        options.cacheEnable = cacheEnable;
        options.startPos = position;
        options.urlJsonString = videoConfig.urlJsonString;
        options.definitionConfigString = videoConfig.definitionConfigString;
        options.definitionGray = videoConfig.definitionGray;
        options.definitionNo = videoConfig.definitionNo;
        // Listeners get PLAY before the stream is created or updated.
        Iterator<PlayerListener> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            PlayerListener listener = iterator.next();
            listener.onPreOperate(PlayState.PLAY);
        }

        if (this.inputStream == null) {
            this.inputStream = engine.createPullStream("player_stream", options);
        } else {
            this.inputStream.updateOptions(options);
        }

        if (this.inputStream != null) {
            inputStream.start();
        }
        this.playerState = PlayerState.RUNNING;
    }

    @Override
    public void clearCache() {
    }


    /**
     * Returns -1 for an empty or unknown URL; otherwise the engine's last reported duration as
     * stored, with no timeInMs scaling.
     */
    public long getDurationByUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26854, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (durationByUrl != null && !durationByUrl.isEmpty() && durationByUrl.containsKey(url) && durationByUrl.get(url) != null) {
            return durationByUrl.get(url);
        }
        return -1;

    }

    /**
     * With an empty or null url every startPlay stream is stopped, released and streamUrls is
     * cleared; otherwise only the first stream with an equal URL is, and other streams sharing
     * that URL stay. streamCallbacks and streamLoop are not touched here.
     */
    public boolean stopByUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26849, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        boolean allRemove = TextUtils.isEmpty(url);
        ZmsEngineInputStream stream = null;
        try {


            if (streamUrls != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : streamUrls.entrySet()) {
                    stream = entry.getKey();
                    String streamUrl = entry.getValue();
                    if (allRemove) {
                        stream.stop();
                        if (engine != null) {
                            engine.releasePullStream(stream);
                        }
                    } else {
                        // Stops at the first match; stream then still names the matched key for
                        // removal below.
                        if (streamUrl.equals(url)) {
                            stream.stop();
                            if (engine != null) {
                                engine.releasePullStream(stream);
                            }
                            result = true;
                            break;
                        }
                    }
                }
            }
            // nothing matched: there is no stream to remove
            if (!result) {
                stream = null;
            }
        } catch (Exception exception) {
            // Any exception returns false before the map is changed, so entries stay even if their
            // streams were already stopped.
            return false;
        }

        // Removal runs after the loop because changing the HashMap while iterating its entrySet
        // would break the iteration.
        if (streamUrls != null) {
            if (allRemove) {
                streamUrls.clear();
            } else {
                streamUrls.remove(stream);
            }
        }
        // True only when a URL matched; the remove-all path returns false even after releasing
        // every stream.
        return result;

    }

    /**
     * Returns -1 for an empty or unknown URL; otherwise the last engine-reported position as
     * stored, with no timeInMs scaling.
     */
    public long getPositionByUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26855, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (positionByUrl != null && !positionByUrl.isEmpty() && positionByUrl.containsKey(url) && positionByUrl.get(url) != null) {
            return positionByUrl.get(url);
        }
        return -1;
    }

    /**
     * Pauses every startPlay stream; the main inputStream is not in streamUrls and is unaffected.
     * An exception ends the loop early and is only logged.
     */
    public void pauseAllPlayers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (streamUrls != null) {
                for (ZmsEngineInputStream stream : streamUrls.keySet()) {
                    stream.pause();
                }
            }
        } catch (Exception exception) {
            AppLog.player.e(this.logTag, "pauseAllPlayer error:" + exception.getMessage());
        }
    }

    /**
     * Stops and releases only the main stream. Nulling it makes the next setUrls create a new
     * stream instead of updating options.
     */
    public void stopPullStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (inputStream != null) {
            inputStream.stop();
            engine.releasePullStream(inputStream);
        }
        inputStream = null;
    }

    /**
     * Resumes every startPlay stream; the main inputStream is not affected. An exception ends the
     * loop early and is only logged.
     */
    public void resumeAllPlayers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (streamUrls != null) {
                for (ZmsEngineInputStream stream : streamUrls.keySet()) {
                    stream.resume();
                }
            }
        } catch (Exception exception) {
            AppLog.player.e(this.logTag, "resumeAllPlayer error:" + exception.getMessage());
        }
    }

    /**
     * Resumes the first stream whose URL equals url. False when none matches or an exception
     * occurs, which is swallowed.
     */
    public boolean resumeByUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26847, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (streamUrls != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : streamUrls.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    if (entry.getValue().equals(url)) {
                        stream.resume();
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return false;

    }

    /**
     * Sends a JSON object with code, optional name and url, and data to the web callback. org.json
     * drops the data key when data is null, which is what EngineEventListener always passes.
     * Nothing happens without a callback, and a JSONException is only printed.
     */
    public void invokeCallback(int code, String type, String url, JSONObject data, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), type, url, data, callback}, this, changeQuickRedirect, false, 26856, new Class[]{Integer.TYPE, String.class, String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) return;

        try {
            JSONObject result = new JSONObject();
            result.put("code", code);

            if (!TextUtils.isEmpty(type)) {
                result.put("name", type);
            }

            if (!TextUtils.isEmpty(url)) {
                result.put("url", url);
            }

            JSONObject dataObj = new JSONObject();
            dataObj = data;

            result.put("data", dataObj);
            callback.call(result);
            AppLog.player.e("callback", "回调内容" + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * time is multiplied as a long, so large values cannot overflow int: 90 becomes 90000. Unlike
     * seekTo this ignores timeInMs. Only the first matching URL is moved.
     */
    public boolean seekByUrl(String url, int time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, Integer.valueOf(time)}, this, changeQuickRedirect, false, 26848, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (streamUrls != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : streamUrls.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    if (entry.getValue().equals(url)) {
                        stream.seekTo(time * 1000L);
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Applies the speed, narrowed from double to float, to every startPlay stream; the main stream
     * keeps its speed. An exception ends the loop and is logged.
     */
    public void setAllPlayerSpeed(double speed) {
        if (!PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 26851, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            try {
                if (streamUrls != null) {
                    for (ZmsEngineInputStream stream : streamUrls.keySet()) {
                        stream.setSpeed((float) speed);
                    }
                }
            } catch (Exception exception) {
                AppLog.player.e(this.logTag, "setAllPlayerSpeed error:" + exception.getMessage());
            }
        }
    }

    /**
     * Sets the speed of the first stream whose URL equals key; false when none matches or an
     * exception is swallowed.
     */
    public boolean setSpeedByUrl(String key, double value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, Double.valueOf(value)}, this, changeQuickRedirect, false, 26850, new Class[]{String.class, Double.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (streamUrls != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : streamUrls.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    if (entry.getValue().equals(key)) {
                        stream.setSpeed((float) value);
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return false;


    }


    /**
     * Created with the player, so it exists before setConfig builds the first engine.
     */
    ZmsRunningEvent engineEventListener = new EngineEventListener(this);

    /**
     * Needs to be set before the engine reports success: onZmsEngineSuccess sets engineSuccess
     * only when runningEvent is non-null, and startPlay plays nothing until then.
     */
    public void setRunningEvent(ZmsRunningEvent event) {
        runningEvent = event;
    }

    ZmsRunningEvent runningEvent;

    /**
     * Starts a separate stream for one URL alongside the main stream. Its web callback later
     * receives 200 on first frame, 202 on completion and 500 on failure through
     * EngineEventListener.
     */
    public void startPlay(String cdnUrl, boolean isLoop, int startPosition, HybridWebView.ReturnCallback returnCallback) {
        if (PatchProxy.proxy(new Object[]{cdnUrl, Byte.valueOf(isLoop ? (byte) 1 : (byte) 0), startPosition, returnCallback}, this, changeQuickRedirect, false, 26845, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final String url = cdnUrl;
        final boolean loop = isLoop;
        final int runTime = startPosition;
        final HybridWebView.ReturnCallback callback = returnCallback;
        AppLog.player.e(this.logTag, "startPlay mIsZmsEngineSuccess  " + this.engineSuccess);
        // Before engine success the request is only noted in hasReturnedPlay; nothing is created
        // or queued.
        if (!this.engineSuccess) {
            hasReturnedPlay = true;
            AppLog.player.e(this.logTag, "等待初始化完成");
        } else {
            hasReturnedPlay = false;
            boolean ready = this.isEngineReady();
            if (!ready) {
                return;
            }

            if (this.videoConfig == null) {
                AppLog.player.e(this.logTag, "mConfig为空");
                return;
            }

            // Chooses between blocking and callback-based stream creation for this call.
            useAsync = this.videoConfig.isAsync;
            AppLog.player.e(this.logTag, "startPlay mIsUseAsync=  " + useAsync);
            PullStreamOptions options = new PullStreamOptions();
            options.protocol = "player";
            options.cdnUrl = url;
            File dir = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "videoPlayCache");
            String path = ensureDirectory(dir.getAbsolutePath()).getAbsolutePath();
            options.m3u8DirPath = path;
            options.cacheEnable = cacheEnable;
            options.startPos = runTime;
            // These streams are requested without video.
            options.hasVideo = false;
            pullOptions = options;
            ZmsEngineInputStream stream;
            if (useAsync) {
                AppLog.player.e(this.logTag, "createPullStream Async");
                // In async mode registration and start happen in the callback, so the maps hold
                // nothing for this URL until the engine answers. A null result still marks the
                // player RUNNING.
                engine.createPullStreamAsync("player_stream", options, new ICreatePullStreamCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(ZmsEngineInputStream stream) {
                        if (PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 26904, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (stream != null) {
                            streamCallbacks.put(stream, callback);
                            streamUrls.put(stream, url);
                            // Only looping streams get a streamLoop entry; onCompleted treats a
                            // missing entry as play once.
                            if (loop) {
                                streamLoop.put(stream, loop);
                            }
                            stream.start();
                        }
                        AudioPlayerZms.this.playerState = PlayerState.RUNNING;
                    }
                });
            } else {
                stream = engine.createPullStream("player_stream", options);
                // Only a created stream is registered, so the maps never hold a null key.
                if (stream != null) {
                    streamCallbacks.put(stream, callback);
                    streamUrls.put(stream, url);
                    if (loop) {
                        streamLoop.put(stream, loop);
                    }
                    stream.start();
                }

                this.playerState = PlayerState.RUNNING;
            }


        }
    }

    /**
     * Web callback per startPlay stream; looked up by identity in EngineEventListener and removed
     * when the stream completes or fails.
     */
    Map<ZmsEngineInputStream, HybridWebView.ReturnCallback> streamCallbacks = new HashMap();

    @Override
    public void onArcLogCallback(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 26874, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards each SDK arclog line to the app's sdk log.
        AppLog.sdk.i("rtc_arc_log", log);
    }

    /**
     * Pauses the first stream whose URL equals url; false when none matches or an exception is
     * swallowed.
     */
    public boolean pauseByUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 26846, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (streamUrls != null) {
                for (Map.Entry<ZmsEngineInputStream, String> entry : streamUrls.entrySet()) {
                    ZmsEngineInputStream stream = entry.getKey();
                    if (entry.getValue().equals(url)) {
                        stream.pause();
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }
}
