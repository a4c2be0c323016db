/*
 * Plays a stream pulled through a ZmsEngine behind the UnionPlayer interface, rendering into one
 * or two SurfaceViews that it adds to the given containers. setConfig initializes the SDK when
 * asked, creates the surfaces and builds a fresh engine. resume then builds PullStreamOptions and
 * a SurfaceMode, registers surface callbacks and creates the pull stream, synchronously or through
 * a callback. bindPreview joins the stream with whichever surfaces are ready into a preview. Most
 * player calls go through checkInit, which needs a config and a state other than NONE, and
 * listeners hear onPreOperate before each operation. stop tears everything down, engine included.
 */
package app.player;

import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.log.AppLog;
import engine.EngineManager;
import app.player.model.PlayState;
import app.player.model.PlayerCallback;
import app.player.model.ScaleMode;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoConfig;
import com.dradenor.zms.ZmsSdk;
import com.dradenor.zms.avsource.ZmsAVSourceManager;
import com.dradenor.zms.callback.IArcLogCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.IM3u8CacheCallback;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.StreamAVSource;
import com.dradenor.zms.engine_stream.StreamVideoRender;
import com.dradenor.zms.engine_stream.SurfaceMode;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;
import com.dradenor.zms.engine_stream.ZmsM3u8Cache;
import com.dradenor.zms.utils.ZmsUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoNewController extends UnionPlayer implements IArcLogCallback {
    /**
     * Robust hot-fix hook read by every PatchProxy.proxy call in this class; whenever a call
     * reports isSupported, the method returns at once, with the patch's result where it has a
     * return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag;
    private final String engineAppId;
    private final String engineSecret;
    /**
     * Main-looper handler used by bindPreviewWhenReady, so that preview binding after stream
     * creation runs on the same thread as the surface callbacks.
     */
    final Handler mainHandler;
    /**
     * Copy-on-write, so notifying listeners while another thread adds one or stop clears the list
     * cannot throw; setListener adds without checking, so the same listener can be registered
     * twice and then hears each event twice.
     */
    final CopyOnWriteArrayList<PlayerListener> listeners;
    ZmsEngine zmsEngine;
    /**
     * Created only by bindPreview and released only by releasePlayerResources; while non-null,
     * bindPreview swaps its render instead of building a new one.
     */
    ZmsEnginePreview preview;
    ZmsEngineInputStream inputStream;
    /**
     * Copied from the config in setConfig, blanked by setCdnUrls, and read by resume when it
     * builds the pull options.
     */
    private String cdnUrl;
    ZmsAVSourceManager avSourceManager;
    SurfaceView mainSurfaceView;
    SurfaceView secondSurfaceView;
    /**
     * Taken from videoConfig.isAsync on each resume; rePullStream reuses the last value to pick
     * the same creation path.
     */
    boolean useAsync;
    /**
     * Cleared by seekTo and cleanResource; while false, both checkTimeUpdate and
     * checkCacheTimeUpdate drop every position they receive.
     */
    boolean shouldUpdateTime;
    private VideoConfig videoConfig;
    /**
     * Pending seek target in stream units, or -1 when none; checkTimeUpdate clears it once a
     * reported position reaches it.
     */
    long seekToTime = -1;
    private PlayerCallback snapshotCallback;
    /**
     * NONE until setConfig and again after cleanResource; checkInit only tells NONE apart from the
     * other values.
     */
    private State state;
    SurfaceHolder.Callback mainSurfaceCallback;
    /**
     * True between the main surface's surfaceCreated and surfaceDestroyed callbacks; bindPreview
     * only attaches the main surface while it is true.
     */
    boolean isFirstReady;
    private boolean secondReady;
    SurfaceHolder.Callback secondSurfaceCallback;
    private boolean cacheEnable; // 是否打开预下载
    private String userId;        // 自己的用户Id
    StreamAVSource avSource;
    StreamVideoRender videoRender;
    SurfaceMode surfaceMode;
    /**
     * Written by setMuted; pause only pauses the stream while this is true.
     */
    boolean isBanxueStart;       // 是否暂停伴学视频，true表示播放，false表示暂停
    /**
     * Written by setLooping; arms a single 500 ms delayed pause.
     */
    private boolean isNeedDelay;         // true表示延时，false表示不延时
    /**
     * Copied from config.initSdk during stop, before cleanResource drops the config.
     */
    boolean sdkEnabled;
    long hlsStartTime;
    private UnionPlayerView mainContainer;
    private UnionPlayerView secondContainer;
    private boolean isAiTeaching; // 代表是AI教与学场景
    /**
     * Options from the latest resume; rePullStream reuses them. setUrls and updateAndStart do not
     * replace them.
     */
    private PullStreamOptions lastPullStreamOptions;
    /**
     * Radius in pixels from setCornerRadius; zero or less leaves the main surface unrounded. It is
     * read when setConfig creates the surface, so it must be set before that.
     */
    private float cornerRadius;
    boolean extraFlag;
    /**
     * The single active preload task; preloadVideoList stops and releases any earlier one before
     * it creates a new one.
     */
    private ZmsM3u8Cache m3u8Cache;
    /**
     * Set false by setConfig before a new engine is made; while false, resume only records
     * pendingPlay.
     */
    boolean engineReady;
    boolean pendingPlay;
    /**
     * Event sink handed to every ZmsEngine that setConfig creates; it is built with a reference to
     * this controller.
     */
    ZmsRunningEvent runningEvent;

    // 截图超时处理
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When a hot-fix patch handles this call, the original body below is skipped; most
            // methods in this class open with the same guard.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27010, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // The capture result did not arrive within 2000 ms: report a timeout and null the
            // callback, so the late capture result returns early and the caller is told only once.
            if (msg.what == 101) {
                if (snapshotCallback != null) {
                    snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_TIME_OUT, "截图失败，超时");
                    snapshotCallback = null;
                }
                // Drops any further queued timeout, for example one left by an earlier setLogTask
                // call.
                timeoutHandler.removeMessages(101);
            }
        }
    };

    /**
     * Only stores arguments and defaults: no view, engine or stream exists until setConfig.
     * cacheEnable ends up as the argument, because the last assignment overwrites the earlier
     * true. main must be non-null before setConfig, which takes its context.
     */
    public VideoNewController(UnionPlayerView main, UnionPlayerView second, String engineAppId, String engineSecret, boolean cacheEnable) {
        logTag = "ZybVideoNewController";
        zmsEngine = null;
        listeners = new CopyOnWriteArrayList<>();
        useAsync = false;
        shouldUpdateTime = false;
        state = State.NONE;
        isFirstReady = false;
        secondReady = false;
        this.cacheEnable = true;
        userId = "";
        isBanxueStart = true;
        isNeedDelay = false;
        sdkEnabled = false;
        hlsStartTime = 0;
        isAiTeaching = false;
        extraFlag = false;
        engineReady = false;
        pendingPlay = false;
        // Built before the engine exists; setConfig passes this same instance to each new
        // ZmsEngine.
        runningEvent = new EngineEventForwarder(this);
        this.mainContainer = main;
        this.secondContainer = second;
        this.engineAppId = engineAppId;
        this.engineSecret = engineSecret;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cacheEnable = cacheEnable;
    }

    public VideoNewController(UnionPlayerView main, UnionPlayerView second, String engineAppId, String engineSecret, boolean cacheEnable, boolean extraFlag) {
        // Delegates all setup, then records the extra flag, which the shown code does not read.
        this(main, second, engineAppId, engineSecret, cacheEnable);
        this.extraFlag = extraFlag;
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26986, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // False before setConfig or after cleanResource, even if a stream object still exists.
        if (!checkInit()) {
            return false;
        }
        return inputStream != null && inputStream.isPlaying();
    }

    /**
     * Filters stream positions before they reach listeners. Positions are compared raw against
     * seekToTime in stream units. Example: after seekTo(30) with timeInMs false, seekToTime is
     * 30000. Once shouldUpdateTime is true, 29500 is dropped, 30200 passes with matchSeek true and
     * resets seekToTime to -1, and later positions pass with matchSeek false.
     */
    final void checkTimeUpdate(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 26979, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean matchSeek = false;
        boolean isValid = false;
        if (shouldUpdateTime) {
            if (seekToTime >= 0) {
                if (position >= seekToTime) {
                    seekToTime = -1;
                    matchSeek = true;
                    isValid = true;
                } else {
                    AppLog.playerLog.e(logTag, "time = " + position + "checkTimeUpdate fail because time less than seekToTime.");
                }
            } else {
                isValid = true;
            }
        } else {
            AppLog.playerLog.e(logTag, "time = " + position + "checkTimeUpdate fail because isShouldTimeUpdate is false.");
        }
        // Listeners get the position unconverted, unlike getCurrentPosition, which divides it when
        // timeInMs is false.
        if (isValid) {
            for (PlayerListener listener : listeners) {
                listener.onTimeUpdate(position, matchSeek);
            }
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 26969, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // No null check and no de-duplication; stop clears every registered listener.
        listeners.add(listener);
    }

    @Override
    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26990, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (!checkInit()) {
            return 0;
        }
        // With no stream yet the result is 0, the same as the not-initialized case.
        long time = 0;
        if (inputStream != null) {
            time = inputStream.getCurrentPosition();
        }
        // The stream value is divided by 1000 with truncation when timeInMs is false; for example,
        // 45678 becomes 45.
        if (!videoConfig.timeInMs) {
            time = time / 1000;
        }
        AppLog.playerLog.e(logTag, "getCurrentPosition= " + time);
        return time;
    }

    @Override
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26989, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (!checkInit()) {
            return 0;
        }
        long duration = 0;
        if (inputStream != null) {
            duration = inputStream.getDuration();
        }
        // Converted the same way as getCurrentPosition, so 125999 becomes 125 when timeInMs is
        // false.
        if (!videoConfig.timeInMs) {
            duration = duration / 1000;
        }
        return duration;
    }

    @Override
    public float getVolume() {
        // A constant; setVolume writes the stream speed, and nothing here reads it back.
        return 1.0f;
    }

    /**
     * Only changes visibility: every child of the main container, surfaces and other views alike,
     * becomes INVISIBLE, and the stream is not touched. clearCache makes them visible again.
     */
    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainSurfaceView != null) {
            // Logging only; the surface reference plays no part in hiding the views.
            AppLog.playerLog.e(logTag, "invisiblePlayViewByPause,mainPlayerView" + mainSurfaceView.hashCode());
        }
        if (mainContainer != null) {
            int childCount = mainContainer.getChildCount();
            AppLog.playerLog.e(logTag, "invisiblePlayViewByPause,childCount" + childCount);
            for (int i = 0; i < childCount; i++) {
                View childAt = mainContainer.getChildAt(i);
                if (childAt != null && childAt instanceof SurfaceView) {
                    AppLog.playerLog.e(logTag, "invisiblePlayViewByPause,child" + i + ",hashCode:" + childAt.hashCode());
                }
                childAt.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public long getBufferedPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26991, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns the stream's NTP offset unconverted by timeInMs, with no checkInit, and 0 when
        // no stream exists.
        if (inputStream != null) {
            return inputStream.getNtpOffset();
        }
        return 0;
    }

    @Override
    public void setMuted(boolean muted) {
        // The value lands in isBanxueStart, so passing false makes later pause calls leave the
        // stream running.
        isBanxueStart = muted;
    }
    @Override
    public void setLooping(boolean looping) {
        // Arms the one-shot delay that the next qualifying pause consumes.
        isNeedDelay = looping;
    }
    @Override
    public void setAutoPlay(boolean play){
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(play ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26988, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit()) {
            return;
        }
        // The flag goes straight to mutePullAudio; nothing else about playback changes.
        if (inputStream != null){
            inputStream.mutePullAudio(play);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26983, new Class[0], Void.TYPE).isSupported || !checkInit()) {
            return;
        }
        // Listeners hear PAUSE even when the checks below leave the stream playing.
        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.PAUSE);
        }
        AppLog.playerLog.e(logTag, "pause mIsBanxueStart= " + isBanxueStart);
        // Nothing is paused unless a stream exists, is currently playing, and isBanxueStart is
        // true.
        if (inputStream != null && inputStream.isPlaying() && isBanxueStart) {
            AppLog.playerLog.e(logTag, "暂停视频播放mIsNeedDaly= " + isNeedDelay);
            // The delayed pause is one-shot: the flag is cleared here, so only the next pause
            // after setLooping(true) waits 500 ms. The runnable is skipped when the stream was
            // released or replaced during the 500 ms.
            if (isNeedDelay) {
                isNeedDelay = false;
                final ZmsEngineInputStream pausedStream = inputStream;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27067, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (pausedStream == inputStream) {
                            pausedStream.pause();
                        }
                    }
                }, 500);
                return;
            }
            inputStream.pause();

        }
    }

    /**
     * Terminal teardown. pause runs first because cleanResource resets state to NONE, after which
     * checkInit would block it. The containers are dropped afterwards, and setConfig reads
     * mainContainer, so this controller cannot be configured again.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.i(logTag, "新播放器release");
        pause();
        if (videoConfig != null) {
            // Read before cleanResource nulls videoConfig.
            sdkEnabled = videoConfig.initSdk;
        }
        cleanResource();
        listeners.clear();
        // Nulled only after cleanResource has removed its pending messages.
        timeoutHandler = null;
        mainContainer = null;
        secondContainer = null;
        // Runs while zmsEngine is still set, since the cache is released through the engine.
        forceStopPreload();
        // The shared registry lets go of the engine before it is released.
        EngineManager.getInstance().setEngine(null);
        if (zmsEngine != null) {
            // The preview and stream go before the engine that created them.
            releasePlayerResources();
            zmsEngine.releaseEngine();
            zmsEngine = null;
        }
    }

    @Override
    public void seekTo(long time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 26981, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.e(logTag, "seekTo position = " + time);
        // Listeners are not told about a seek that is refused because setConfig has not run.
        if (!checkInit()) {
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.SEEK);
        }
        long toPosition = time;
        // Converts the caller's seconds to stream units, for example 90 becomes 90000, so the
        // target matches the positions checkTimeUpdate compares against.
        if (!videoConfig.timeInMs) {
            toPosition = time * 1000;
        }
        if (inputStream != null) {
            inputStream.seekTo(toPosition);
        }
        // From here every time update is dropped until shouldUpdateTime is set true again, and
        // after that, positions below the target are still dropped.
        shouldUpdateTime = false;
        seekToTime = toPosition;
    }

    /**
     * Same gating as checkTimeUpdate, but it never clears seekToTime and reports no seek match.
     * With a target of 30000, a cache time of 29000 is dropped and 31000 passes, and the target
     * stays until checkTimeUpdate consumes it.
     */
    final void checkCacheTimeUpdate(long time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 26980, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (shouldUpdateTime) {
            if (seekToTime >= 0) {
                if (time < seekToTime) {
                    AppLog.playerLog.e(logTag, "time = " + time + "checkCacheTimeUpdate fail because time less than seekToTime.");
                    return;
                }
            }
        } else {
            AppLog.playerLog.e(logTag, "time = " + time + "checkCacheTimeUpdate fail because isShouldTimeUpdate is false.");
            return;
        }
        for (PlayerListener listener : listeners) {
            listener.onCacheTimeUpdate(time);
        }
    }

    @Override
    public void releaseLegacy() {
    }

    /**
     * Resets configuration state and surfaces only: the stream, preview and engine stay alive.
     * Surface callbacks are unregistered and the views dropped, so the next setConfig and resume
     * work with new surfaces.
     */
    private void cleanResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.e(logTag, "cleanResource");
        state = State.NONE;
        if (videoConfig != null) {
            videoConfig = null;
        }
        snapshotCallback = null;
        shouldUpdateTime = false;
        seekToTime = -1;
        if (timeoutHandler != null) {
            // Cancels a pending snapshot timeout, whose callback has just been dropped.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mainContainer != null) {
            mainContainer.removeAllViews();
        }
        if (secondContainer != null) {
            secondContainer.removeAllViews();
        }
        if (secondSurfaceView != null) {
            if (secondSurfaceView.getHolder() != null && secondSurfaceCallback != null) {
                secondSurfaceView.getHolder().removeCallback(secondSurfaceCallback);
            }
            secondSurfaceView = null;
        }

        if (mainSurfaceView != null) {
            if (mainSurfaceView.getHolder() != null && mainSurfaceCallback != null) {
                mainSurfaceView.getHolder().removeCallback(mainSurfaceCallback);
            }
            mainSurfaceView = null;
        }
    }

    @Override
    public void prepare() {
        // Resumes the current stream; listeners hear RESUME before it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26984, new Class[0], Void.TYPE).isSupported || !checkInit()) {
            return;
        }
        AppLog.playerLog.e(logTag, "resume");
        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.RESUME);
        }
        if (inputStream != null) {
            inputStream.resume();
        }
    }

    private boolean checkInit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27002, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Passes from setConfig until cleanResource; it does not check that a stream exists, so
        // callers still test inputStream.
        if (state == State.NONE || videoConfig == null) {
            AppLog.playerLog.e(logTag, "inner check error, not init");
            return false;
        }
        return true;
    }

    private void logSurfaceChange(String methodName, String userId, SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{methodName, userId, holder}, this, changeQuickRedirect, false, 26977, new Class[]{String.class, String.class, SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder logStr = new StringBuilder();
        // Goes to the streaming SDK's own log through ZmsUtils, not AppLog; a null holder logs an
        // empty surface.
        logStr.append(methodName + ":" + (holder != null ? "" + holder.getSurface() : "") + ", userId = " + userId);
        ZmsUtils.printLog(logStr.toString());

    }

    @Override
    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 26985, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit()) {
            return;
        }
        if (inputStream != null) {
            // The value is passed to the stream as playback speed.
            inputStream.setSpeed(volume);
        }
    }

    @Override
    public void setConfig(VideoConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 26967, new Class[]{VideoConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A result of -1 is treated as an already initialized SDK; the arc log callback is
        // registered only on a fresh init, with config.arcLog as its switch.
        if (config.initSdk) {
            int res = ZmsSdk.initSdk(BaseAppContext.getApplication());
            if (res == -1) {
                AppLog.playerLog.e(logTag, "SDK already init, ignore!");
            } else {
                boolean arcLogEnabled = config.arcLog;
                AppLog.zmsLog.i("init", "流媒体使用arclog开关:" + arcLogEnabled);
                ZmsSdk.setArcLogCallback(this, arcLogEnabled);
            }
        }
        AppLog.playerLog.e(logTag, "setVideoConfig 初始化");
        // Reconfiguring after an earlier setConfig first drops the old surfaces and callbacks. From
        // NONE there is nothing to drop.
        if (state != State.NONE) {
            cleanResource();
        }
        state = State.INIT;
        videoConfig = config;
        // Needs a non-null mainContainer, which is only guaranteed before stop.
        mainSurfaceView = new SurfaceView(mainContainer.getContext());
        // Draws the video surface above a plain SurfaceView but under the window.
        mainSurfaceView.setZOrderMediaOverlay(true);
        // AI teaching puts the surface on top of the window with a translucent pixel format, and
        // bindPreview marks alpha in the same case, so the video can show through.
        if (isAiTeaching) {
            mainSurfaceView.setZOrderOnTop(true);
            mainSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // Rounding applies to the main surface only.
        applyCornerOutline();
        addViewToContainer(mainContainer, mainSurfaceView);
        if (config.hasSecondPlayer()) {
            // The second surface is created even when secondContainer is null; addViewToContainer
            // then skips it, and its surface callbacks never fire.
            secondSurfaceView = new SurfaceView(mainSurfaceView.getContext());
            if (isAiTeaching) {
                secondSurfaceView.setZOrderOnTop(true);
                secondSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
            addViewToContainer(secondContainer, secondSurfaceView);
        }

        // 创建engine对象
        ZmsEngineConfig engineConfig = new ZmsEngineConfig();
        engineConfig.userId = config.userId;
        // Concatenation turns the id into a string for surface logging.
        userId = config.userId + "";
        engineConfig.roomId = config.roomId + "";
        engineConfig.logPath = AppLog.getLogPath("trtc");
        cdnUrl = config.cdnUrl;

        engineConfig.useSoundtouch = config.useSoundtouch;
        engineConfig.device = android.os.Build.MODEL;
        engineConfig.osVersion = android.os.Build.VERSION.SDK_INT + "";
        // Any connection other than Wi-Fi is reported as "4G".
        engineConfig.netType = NetUtils.isWifiConnected() ? "wifi" : "4G";
        engineConfig.appVersion = BaseAppContext.getVersionName();
        engineConfig.appName = BaseAppContext.getAppId();
        engineConfig.liveRoomId = config.roomId + "";
        engineConfig.lessonId = config.lessonId + "";
        engineConfig.usePuclishNewAdd = config.usePublishNewAdd;
        engineConfig.playerOptimizeUserId = config.playerOptimizeUserId;
        engineConfig.playerOptimizeRoomId = config.playerOptimizeRoomId;
        engineConfig.lastFrameSwitch = config.lastFrameSwitch;
        // The API and NTP servers are overridden only when the config gives non-empty values;
        // otherwise the engine config keeps its defaults.
        if (!TextUtils.isEmpty(config.apiServer)) {
            engineConfig.apiServer = config.apiServer;
        }
        engineConfig.xunjian = AppLog.isXunjian;
        if (!TextUtils.isEmpty(config.ntpServer)) {
            engineConfig.ntpServer = config.ntpServer;
        }
        engineConfig.lastFrameSwitch = config.lastFrameSwitch;
        engineReady = false;
        // A second setConfig replaces the engine: the old preview, stream and engine are released
        // first, so nothing keeps pointing at the released engine.
        if (zmsEngine != null) {
            releasePlayerResources();
            zmsEngine.releaseEngine();
            zmsEngine = null;
        }
        zmsEngine = new ZmsEngine(runningEvent);
        // The engine is published to EngineManager before initEngine is called on it.
        EngineManager.getInstance().setEngine(zmsEngine);
        zmsEngine.initEngine(engineAppId, engineSecret, engineConfig);
        if (config.initSdk) {
            // Created only when the config asks for SDK init; its result is only logged, and the
            // code does not read it further.
            avSourceManager = new ZmsAVSourceManager();
            InvokeResult result = new InvokeResult() {
                @Override
                public void onResult(int code, String extra) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), extra}, this, changeQuickRedirect, false, 27058, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (code == 0) {
                        AppLog.playerLog.e(logTag, "初始化成功");
                    } else {
                        AppLog.playerLog.e(logTag, "初始化失败:" + extra);
                    }
                }
            };
            avSourceManager.init(result, null);
        }
    }

    /**
     * Posts the SDK release to the main looper, so it runs after the main-thread work already
     * queued.
     */
    final void releaseSdkAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27057, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ZmsSdk.releaseSdk();
                AppLog.playerLog.i(logTag, "释放ZmsSdk");
            }
        });
    }

    private void applyCornerOutline() {
        // A radius of zero or less leaves the default outline and no clipping.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26997, new Class[0], Void.TYPE).isSupported || cornerRadius <= 0) {
            return;
        }
        mainSurfaceView.setClipToOutline(true);
        mainSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 27012, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The outline is computed from the view's size each time it is requested, so the
                // rounding follows layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    private void addViewToContainer(UnionPlayerView containerView, SurfaceView surfaceView) {
        if (PatchProxy.proxy(new Object[]{containerView, surfaceView}, this, changeQuickRedirect, false, 26999, new Class[]{UnionPlayerView.class, SurfaceView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null container is skipped silently; the surface then exists but is never shown.
        if (containerView == null) {
            return;
        }
        // The surface fills the container and is centred in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        containerView.addView(surfaceView, params);
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.e(logTag, "startPlay mIsZmsEngineSuccess  " + engineReady);
        // Before the engine reports readiness, the play request is only recorded in pendingPlay
        // and nothing else is prepared.
        if (!engineReady) {
            pendingPlay = true;
            AppLog.playerLog.e(logTag, "等待初始化完成");
            return;
        }
        pendingPlay = false;
        if (!checkInit()) {
            return;
        }
        if (videoConfig == null) {
            AppLog.playerLog.e(logTag, "mConfig为空");
            return;
        }
        useAsync = videoConfig.isAsync;
        AppLog.playerLog.e(logTag, "startPlay mIsUseAsync=  " + useAsync);

        PullStreamOptions pullStreamOptions = new PullStreamOptions();
        pullStreamOptions.protocol = "player";
        pullStreamOptions.cdnUrl = cdnUrl;
        pullStreamOptions.cacheTime = videoConfig.cacheTime;
        // A null map leaves the default in the options instead of overwriting it.
        if (videoConfig.aiPositionMap != null) {
            pullStreamOptions.aiPositionMap = videoConfig.aiPositionMap;
        }
        pullStreamOptions.hlsLivingStartTime = videoConfig.hlsLivingStartTime;
        // Kept on the controller as well as in the options.
        hlsStartTime = videoConfig.hlsLivingStartTime;
        pullStreamOptions.cdnUrlList = videoConfig.cdnUrlList;
        pullStreamOptions.aiPositionVector = videoConfig.aiPositionVector;
        // Also creates the cache directory if it is missing.
        pullStreamOptions.m3u8DirPath = getM3u8DirPath();
        pullStreamOptions.cacheEnable = cacheEnable;
        pullStreamOptions.startPos = videoConfig.startPos;
        pullStreamOptions.urlJsonString = videoConfig.urlJsonString;
        pullStreamOptions.definitionConfigString = videoConfig.definitionConfigString;
        pullStreamOptions.definitionGray = videoConfig.definitionGray;
        pullStreamOptions.definitionNo = videoConfig.definitionNo;
        pullStreamOptions.isHost = videoConfig.isHost;
        // AI teaching pre-caches the stream, with a 150-file limit in its own cache directory.
        if (isAiTeaching) {
            pullStreamOptions.prepareCache = true;
            pullStreamOptions.maxCacheFileCount = 150;
        }

        // Holds the rectangles and scale types only; bindPreview fills in the actual surfaces when
        // it first creates the preview.
        surfaceMode = new SurfaceMode();
        if (isAiTeaching) {
            surfaceMode.alpha = true;
        }
        surfaceMode.x = videoConfig.getMainRect().x;
        surfaceMode.y = videoConfig.getMainRect().y;
        surfaceMode.with = videoConfig.getMainRect().width;
        surfaceMode.hight = videoConfig.getMainRect().height;
        // Both scale types come from the same config scaleMode: 1 for SCALE_TO_CROPPING, otherwise
        // 2.
        if (videoConfig.hasSecondPlayer()) {
            surfaceMode.x_second = videoConfig.getSecondRect().x;
            surfaceMode.y_second = videoConfig.getSecondRect().y;
            surfaceMode.with_second = videoConfig.getSecondRect().width;
            surfaceMode.hight_second = videoConfig.getSecondRect().height;
            setMainScaleType();
            setSecondScaleType();
        } else {
            setMainScaleType();
        }

        mainSurfaceCallback = new SurfaceHolder.Callback() {
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 27059, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both surface callbacks call bindPreview, which creates the preview if a stream
                // exists and otherwise waits for the stream.
                isFirstReady = true;
                AppLog.playerLog.e(logTag, "surfaceCreated  playerPreview != null " + (preview != null));
                logSurfaceChange("surfaceCreated", userId, surfaceHolder);
                bindPreview();
            }

            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
                if (PatchProxy.proxy(new Object[]{surfaceHolder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 27060, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                AppLog.playerLog.e(logTag, "surfaceChanged  playerPreview != null " + (preview != null));
                logSurfaceChange("surfaceChanged", userId, surfaceHolder);
                if (preview != null) {
                    // The main surface passes true to setRenderSize and false to renderDestory;
                    // the second surface passes the opposite values.
                    preview.setRenderSize(width, height, true);
                }
            }

            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 27061, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                isFirstReady = false;
                AppLog.playerLog.e(logTag, "surfaceDestroyed  playerPreview != null " + (preview != null));
                logSurfaceChange("surfaceDestroyed", userId, surfaceHolder);
                if (preview != null) {
                    // Only the render is torn down; the preview object stays, so the next
                    // surfaceCreated rebinds it through bindPreview's swap path.
                    boolean ret = preview.renderDestory(false);
                    AppLog.playerLog.e(logTag, "surfaceDestroyed  destoryResult:" + ret);
                }
            }
        };
        // Each resume registers a new callback object; cleanResource unregisters the one held in
        // this field.
        mainSurfaceView.getHolder().addCallback(mainSurfaceCallback);
        if (videoConfig.hasSecondPlayer()) {
            secondSurfaceCallback = new SurfaceHolder.Callback() {
                public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                    if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 27062, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    secondReady = true;
                    AppLog.playerLog.e(logTag, "second surfaceCreated  playerPreview != null " + (preview != null));
                    logSurfaceChange("surfaceCreated", userId, surfaceHolder);
                    bindPreview();
                }

                public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
                    if (PatchProxy.proxy(new Object[]{surfaceHolder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 27063, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    AppLog.playerLog.e(logTag, "second surfaceChanged  playerPreview != null " + (preview != null));
                    logSurfaceChange("surfaceChanged", userId, surfaceHolder);
                    if (preview != null) {
                        preview.setRenderSize(width, height, false);
                    }
                }

                public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                    if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 27064, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    secondReady = false;
                    AppLog.playerLog.e(logTag, "second surfaceDestroyed  playerPreview != null " + (preview != null));
                    logSurfaceChange("surfaceDestroyed", userId, surfaceHolder);
                    if (preview != null) {
                        preview.renderDestory(true);
                    }
                }
            };
            secondSurfaceView.getHolder().addCallback(secondSurfaceCallback);
        }

        // Listeners hear PLAY before the stream is requested.
        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.PLAY);
        }
        // Both paths store the options for rePullStream. The async result binds the preview
        // itself, because the surfaces may already be ready. The sync path leaves binding to
        // surfaceCreated.
        if (useAsync) {
            lastPullStreamOptions = pullStreamOptions;
            AppLog.playerLog.e(logTag, "createPullStream Async");
            zmsEngine.createPullStreamAsync("player_stream", pullStreamOptions, new ICreatePullStreamCallback() {
                @Override
                public void onResult(ZmsEngineInputStream zmsInputStream) {
                    if (PatchProxy.proxy(new Object[]{zmsInputStream}, this, changeQuickRedirect, false, 27065, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The stream is started before state becomes RUNNING, and a null result still
                    // sets RUNNING.
                    inputStream = zmsInputStream;
                    if (inputStream != null) {
                        inputStream.start();
                    }
                    state = State.RUNNING;
                    bindPreviewWhenReady();
                }
            });
        } else {
            lastPullStreamOptions = pullStreamOptions;
            inputStream = zmsEngine.createPullStream("player_stream", pullStreamOptions);
            if (inputStream != null) {
                inputStream.start();
            }
            state = State.RUNNING;
        }
    }

    /**
     * Crop maps to 1; fit and every other mode, or a null config, map to 2.
     */
    private void setMainScaleType() {
        if (videoConfig != null && videoConfig.scaleMode == ScaleMode.SCALE_TO_CROPPING) {
            surfaceMode.scaleType = 1;
        } else {
            surfaceMode.scaleType = 2;
        }
    }

    private void setSecondScaleType() {
        if (videoConfig != null && videoConfig.scaleMode == ScaleMode.SCALE_TO_CROPPING) {
            surfaceMode.scaleType_second = 1;
        } else {
            surfaceMode.scaleType_second = 2;
        }
    }

    /**
     * Captures a frame into logDirPath, which is used as the image file path. Success needs result
     * code 0 and a non-empty file. The capture result and the 2000 ms timeout race: whichever
     * comes first reports and nulls snapshotCallback, and the other is ignored. Without a preview
     * nothing happens and the callback is never invoked.
     */
    @Override
    public void setLogTask(String logDirPath, PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{logDirPath, callback}, this, changeQuickRedirect, false, 26987, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (preview == null) {
            return;
        }
        ZmsEnginePreview playerPreview = preview;
        // A second call before the first completes replaces the callback, so the first caller is
        // never answered.
        snapshotCallback = callback;
        playerPreview.capturePicture(logDirPath, -1, -1, new InvokeResult() {
            public void onResult(int code, String desc) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), desc}, this, changeQuickRedirect, false, 27011, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported || snapshotCallback == null) {
                    return;
                }
                if (code == 0) {
                    File file = new File(logDirPath);
                    // A zero code alone is not enough; a missing or empty file is still reported
                    // as a failure.
                    if (file.exists() && file.length() > 0) {
                        snapshotCallback.onSuccess("", logDirPath);
                    } else {
                        snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，图片不存在");
                    }
                } else {
                    snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，内部错误");
                }

                snapshotCallback = null;
                timeoutHandler.removeMessages(101);
            }
        });
        Message message = Message.obtain();
        message.what = 101;
        timeoutHandler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void switchDefinition(ZmsEngineStreamDefinition definitionInfo) {
        if (PatchProxy.proxy(new Object[]{definitionInfo}, this, changeQuickRedirect, false, 26971, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a stream, the request is dropped.
        if (inputStream != null) {
            inputStream.switchDefinition(definitionInfo);
            AppLog.playerLog.e(logTag, "inputStream.switchDefinition");
        }
    }

    /**
     * Reads videoConfig directly with no checkInit. It reuses a live stream through updateOptions
     * or creates one, then starts it. Unlike resume, it sets no cacheTime, aiPositionMap or
     * isHost, does not bind a preview, and keeps the options out of lastPullStreamOptions.
     */
    @Override
    public void setUrls(String[] cdnUrlList, int startPos) {
        if (PatchProxy.proxy(new Object[]{cdnUrlList, Integer.valueOf(startPos)}, this, changeQuickRedirect, false, 26970, new Class[]{String[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PullStreamOptions pullStreamOptions = new PullStreamOptions();
        pullStreamOptions.protocol = "player";
        pullStreamOptions.hlsLivingStartTime = videoConfig.hlsLivingStartTime;
        pullStreamOptions.cdnUrlList = cdnUrlList;
        pullStreamOptions.aiPositionVector = videoConfig.aiPositionVector;
        pullStreamOptions.m3u8DirPath = getM3u8DirPath();
        pullStreamOptions.cacheEnable = cacheEnable;
        pullStreamOptions.startPos = startPos;
        pullStreamOptions.urlJsonString = videoConfig.urlJsonString;
        pullStreamOptions.definitionConfigString = videoConfig.definitionConfigString;
        pullStreamOptions.definitionGray = videoConfig.definitionGray;
        pullStreamOptions.definitionNo = videoConfig.definitionNo;
        if (isAiTeaching) {
            pullStreamOptions.prepareCache = true;
            pullStreamOptions.maxCacheFileCount = 150;
        }

        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.PLAY);
        }
        if (inputStream == null) {
            inputStream = zmsEngine.createPullStream("player_stream", pullStreamOptions);
        } else {
            inputStream.updateOptions(pullStreamOptions);
        }
        if (inputStream != null) {
            inputStream.start();
        }
        state = State.RUNNING;
    }

    /**
     * Walks children from last to first, making every non-surface child visible but only the last
     * SurfaceView found. Example: children [surface A, label B, surface C] leave C and B visible
     * and A as it was.
     */
    @Override
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainContainer != null) {
            int childCount = mainContainer.getChildCount();
            boolean isFirstView = true;
            AppLog.playerLog.e(logTag, "visiblePlayViewByResume,childCount=" + childCount);
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = mainContainer.getChildAt(i);
                if (childAt instanceof SurfaceView) {
                    AppLog.playerLog.e(logTag, "visiblePlayViewByResume,child" + i + ",hashCode:" + childAt.hashCode());
                    if (isFirstView) {
                        childAt.setVisibility(View.VISIBLE);
                        isFirstView = false;
                    }
                } else if (childAt != null) {
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Like setUrls but always from position 0, and it never creates a stream: with none, it only
     * notifies listeners and sets RUNNING.
     */
    public void updateAndStart(String[] urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 26973, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PullStreamOptions pullStreamOptions = new PullStreamOptions();
        pullStreamOptions.protocol = "player";
        pullStreamOptions.hlsLivingStartTime = videoConfig.hlsLivingStartTime;
        pullStreamOptions.cdnUrlList = urls;
        pullStreamOptions.aiPositionVector = videoConfig.aiPositionVector;
        pullStreamOptions.m3u8DirPath = getM3u8DirPath();
        pullStreamOptions.cacheEnable = cacheEnable;
        pullStreamOptions.startPos = 0;
        pullStreamOptions.urlJsonString = videoConfig.urlJsonString;
        pullStreamOptions.definitionConfigString = videoConfig.definitionConfigString;
        pullStreamOptions.definitionGray = videoConfig.definitionGray;
        pullStreamOptions.definitionNo = videoConfig.definitionNo;
        if (isAiTeaching) {
            pullStreamOptions.prepareCache = true;
            pullStreamOptions.maxCacheFileCount = 150;
        }


        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.PLAY);
        }
        if (inputStream != null) {
            inputStream.updateOptions(pullStreamOptions);
            inputStream.start();
        }
        state = State.RUNNING;
    }

    @Override
    public void onArcLogCallback(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 27001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Receives the SDK's arc logs once setConfig has registered this controller.
        AppLog.zmsLog.i("rtc_arc_log", log);
    }



    /**
     * Needs a config; it takes effect only when the next resume builds options, and leaves a
     * running stream untouched.
     */
    public void setCdnUrls(String[] cdnUrlList) {
        videoConfig.cdnUrl = "";
        videoConfig.cdnUrlList = cdnUrlList;
        cdnUrl = "";
    }


    /**
     * The preview, built on a source wrapping the stream, is stopped and released before the
     * stream. Both fields end null even if they already were. zmsEngine must exist whenever either
     * is non-null.
     */
    public void releasePlayerResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26968, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (preview != null) {
            preview.stop();
            zmsEngine.releasePreview(preview);
        }
        preview = null;
        if (inputStream != null) {
            inputStream.stop();
            zmsEngine.releasePullStream(inputStream);
        }
        inputStream = null;
    }

    private void bindPreviewWhenReady() {
        // Checked when it runs, not when posted: it binds only while the engine is alive, no
        // preview exists yet, and at least one surface is ready.
        mainHandler.post(() -> {
            if (zmsEngine != null && preview == null && (isFirstReady || secondReady)) {
                bindPreview();
            }
        });
    }

    private void forceStopPreload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A no-op without an engine or a running preload task.
        if (zmsEngine == null || m3u8Cache == null) {
            return;
        }
        AppLog.playerLog.i(logTag, "preloadVideoList force stop");
        m3u8Cache.stop();
        zmsEngine.releaseM3u8Cache(m3u8Cache);
        m3u8Cache = null;
    }

    public void preloadVideoList(List<String> urlList) {
        if (PatchProxy.proxy(new Object[]{urlList}, this, changeQuickRedirect, false, 26994, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (zmsEngine == null) {
            AppLog.playerLog.i(logTag, "preloadVideoList zmsEngine is null");
            return;
        }
        // Only one preload task runs at a time; the previous one is stopped and released first.
        forceStopPreload();
        m3u8Cache = zmsEngine.createM3u8Cache();
        // An empty list yields a zero-length array, which is still passed to start.
        String[] url = urlList.toArray(new String[0]);
        // For example, three URLs give a key like "cacheTask_3_" followed by the current
        // millisecond time, used only to match start and completion logs.
        String cacheKey = "cacheTask_" + url.length + "_" + System.currentTimeMillis();
        AppLog.playerLog.i(logTag, "preloadVideoList start cacheKey = " + cacheKey + ", urlList：" + urlList);
        // Logs completion whatever errCode is; nothing else reacts to the result.
        IM3u8CacheCallback callback = (errCode) -> {
            if (PatchProxy.proxy(new Object[]{cacheKey, Byte.valueOf(errCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27004, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            AppLog.playerLog.i(logTag, "preloadVideoList complete cacheKey = " + cacheKey);
        };
        m3u8Cache.start(UnionVideoManager.AI_VIDEO_CACHE_PATH, 150, url, 5L, callback);
    }

    public void setCornerRadius(float radius) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, false, 26992, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Converted from dp to pixels; it affects only surfaces created by a later setConfig.
        cornerRadius = ScreenUtil.dp2px(radius);
    }

    public void setAiTeaching(boolean isAiTeaching) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isAiTeaching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26996, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.i(logTag,"setFeatureParam isAITeaching = " + isAiTeaching);
        // Read by setConfig, resume, bindPreview and getM3u8DirPath, so it should be set before
        // setConfig to apply consistently.
        this.isAiTeaching = isAiTeaching;
    }

    public void rePullStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.e(logTag, "playVideo re PullStream mIsUseAsync= " + useAsync);
        // Without an earlier resume there are no options, and the stream is left as it is.
        PullStreamOptions pullStreamOptions = lastPullStreamOptions;
        if (pullStreamOptions == null) {
            AppLog.playerLog.e(logTag, "lastPullStreamOptions==null");
            return;
        }
        // The old preview and stream are released even on the async path, before a replacement
        // exists.
        releasePlayerResources();
        if (useAsync) {
            zmsEngine.createPullStreamAsync("player_stream", pullStreamOptions, new ICreatePullStreamCallback() {
                @Override
                public void onResult(ZmsEngineInputStream zmsInputStream) {
                    if (PatchProxy.proxy(new Object[]{zmsInputStream}, this, changeQuickRedirect, false, 27066, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    inputStream = zmsInputStream;
                    if (inputStream != null) {
                        inputStream.start();
                    }
                    state = State.RUNNING;
                    bindPreviewWhenReady();
                }
            });
            return;
        }
        inputStream = zmsEngine.createPullStream("player_stream", pullStreamOptions);
        if (inputStream != null) {
            inputStream.start();
        }
        state = State.RUNNING;
        // The old preview is gone, so a new one is bound here to surfaces that may already be
        // ready.
        bindPreviewWhenReady();
    }

    public void restartStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.playerLog.e(logTag, "re start video stream");
        // Starts the current stream again with its existing options; nothing is released or
        // rebuilt.
        if (inputStream != null) {
            inputStream.start();
        }
    }

    private String getM3u8DirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26998, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String m3u8DirPath = UnionVideoManager.VIDEO_CACHE_PATH;
        // AI teaching uses its own cache directory; the directory is checked and created on each
        // call.
        if (isAiTeaching) {
            m3u8DirPath = UnionVideoManager.AI_VIDEO_CACHE_PATH;
        }
        // 创建m3u8保存目录
        createDir(m3u8DirPath);
        return m3u8DirPath;
    }

    public static File createDir(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 27000, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Returns the File even when mkdirs fails; the failure is only logged.
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            AppLog.playerLog.i("", "createPath 文件不存在，并且创建失败");
        }
        return dir;
    }

    /**
     * Called from either surfaceCreated callback or once a new stream exists. The first call with a
     * stream creates the source, render and preview from the surfaceMode built in resume, with the
     * ready surfaces set on it. Later calls build a fresh SurfaceMode from
     * whichever surfaces are ready now, swap it into the existing preview, and start the preview
     * if needed.
     */
    private void bindPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The main rectangle is read from videoConfig; an exception there is caught and logged,
        // and the partly filled mode is still used below.
        SurfaceMode mode = null;
        try {
            mode = new SurfaceMode();
            if (isAiTeaching) {
                mode.alpha = true;
            }
            AppLog.zmsLog.e(logTag, "isFirstReady= " + isFirstReady);
            if (isFirstReady) {
                if (mainSurfaceView != null) {
                    mode.surface = mainSurfaceView.getHolder().getSurface();
                }
                mode.x = videoConfig.getMainRect().x;
                mode.y = videoConfig.getMainRect().y;
                mode.with = videoConfig.getMainRect().width;
                mode.hight = videoConfig.getMainRect().height;
                // Only SCALE_TO_FIT sets 2 here; other modes keep the SurfaceMode default, unlike
                // setMainScaleType, which sets 1.
                if (videoConfig != null && videoConfig.scaleMode == ScaleMode.SCALE_TO_FIT) {
                    mode.scaleType = 2;
                }
            }
            if (secondReady) {
                if (secondSurfaceView != null) {
                    mode.surface_second = secondSurfaceView.getHolder().getSurface();
                }
                mode.x_second = videoConfig.getSecondRect().x;
                mode.y_second = videoConfig.getSecondRect().y;
                mode.with_second = videoConfig.getSecondRect().width;
                mode.hight_second = videoConfig.getSecondRect().height;
            }
        } catch (Exception e) {
            AppLog.zmsLog.e(logTag, "拉流创建过程中异常", e);
        }
        // Rebind path: a render built from the surfaces ready now replaces the preview's render,
        // which covers a surface recreated after surfaceDestroyed.
        if (preview != null) {
            AppLog.zmsLog.e(logTag, "预览不为空，重新绑定");
            videoRender = zmsEngine.createStreamAVWithRenders(mode);
            preview.changeVideoRender(videoRender);
            if (!preview.isPreviewed()) {
                preview.start();
            }
        } else if (inputStream != null) {
            AppLog.zmsLog.e(logTag, "预览为空，开始绑定");
            if (mode != null) {
                // Only the surfaces are copied in, so the rectangles and scale types set by resume
                // are kept.
                surfaceMode.surface = mode.surface;
                surfaceMode.surface_second = mode.surface_second;
            }
            videoRender = zmsEngine.createStreamAVWithRenders(surfaceMode);
            avSource = zmsEngine.createStreamAVSource(inputStream);
            preview = zmsEngine.createPreview(avSource, videoRender, false);
            if (preview != null) {
                preview.start();
            }
        }
    }

    /**
     * checkInit separates NONE from the rest. setConfig sets INIT, and resume, setUrls,
     * updateAndStart and rePullStream set RUNNING.
     */
    public enum State {
        NONE,
        INIT,
        RUNNING,
        STOP;

        private State() {
        }
    }
}
