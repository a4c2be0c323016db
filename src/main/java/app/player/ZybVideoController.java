/*
 * Wraps a shared ZybPlayer engine instance behind the UnionPlayer interface and mirrors its events
 * to registered listeners. setConfig must run first: it obtains a playerId, attaches the event
 * dispatcher, adds one render view (two in split mode) to the containers and can prepare the
 * stream; resume then starts playback. Engine events come back through eventDispatcher to
 * playerEventListener, which uses the shouldUpdateTime and seekToTime flags to filter progress
 * updates, and uses snapshotCallback together with timeoutHandler to finish or time out a
 * screenshot. Most public methods do nothing unless isPlayerReady holds, and stop tears everything
 * down for good.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log.AppLog;
import app.player.model.PlayState;
import app.player.model.PlayerCallback;
import app.player.model.ScaleMode;
import app.player.model.SplitContent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoConfig;
import com.zyb.video_render.RendererCommon;
import com.zyb.video_render.ZybPlayerView;
import com.zyb.zybplayer.PlayerOptions;
import com.zyb.zybplayer.PlayerState;
import com.zyb.zybplayer.ZybPlayer;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * zyb播放器封装
 */

public class ZybVideoController extends UnionPlayer {
    /**
     * Robust patch hook shared by the methods below: every method begins with a PatchProxy.proxy
     * check, and when a loaded patch handles the call its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor appends "-1", so every log line uses the tag "ZybVideo-1".
     */
    private String logTag = "ZybVideo";
    private UnionPlayerView playerContainer;
    private UnionPlayerView secondContainer;
    private ZybPlayer player;
    private VideoConfig videoConfig;

    /**
     * Lifecycle marker: NONE means no usable engine instance, INIT means an id was obtained,
     * RUNNING means views and options are set up; isPlayerReady rejects only NONE.
     */
    public enum ControllerState {
        NONE, INIT, RUNNING, STOP;

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Receives every engine event through eventDispatcher and fans it out to all listeners,
     * updating the progress-gating flags on the way.
     */
    private PlayerEventDispatcher.EventListener playerEventListener = new PlayerEventDispatcher.EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(PlayerEventDispatcher.PlayerEvent event, PlayerEventDispatcher.EventInfo eventInfo) {
            // Returns early when a patch replaces this handler; the event is then not logged or
            // dispatched.
            if (PatchProxy.proxy(new Object[]{event, eventInfo}, this, changeQuickRedirect, false, 26940, new Class[]{PlayerEventDispatcher.PlayerEvent.class, PlayerEventDispatcher.EventInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // Progress ticks are frequent, so they are logged at debug level while every other
            // event goes to the error level.
            if (event == PlayerEventDispatcher.PlayerEvent.TIME_UPDATE) {
                AppLog.LogUtil.d(logTag, "onEvent event = " + event + ", eventInfo = " + eventInfo
                        + ", listen = " + (listeners == null ? 0 : listeners.size()));
            } else {
                AppLog.LogUtil.e(logTag, "onEvent event = " + event + ", eventInfo = " + eventInfo
                        + ", listen = " + (listeners == null ? 0 : listeners.size()));
            }
            // With no listeners nothing is dispatched, so progress checks, flag updates and
            // snapshot completion are skipped as well until a listener is added.
            if (listeners != null && listeners.size() != 0) {
                switch (event) {
                    case PREPARE_COMPLETE:
                        for (PlayerListener listener : listeners) {
                            listener.onPrepared();
                        }
                        break;
                    case PLAY_START:
                        // The first frame or sound opens the progress gate that checkTimeUpdate
                        // reads.
                        shouldUpdateTime = true;
                        for (PlayerListener listener : listeners) {
                            listener.onFirstVideoOrAudio();
                        }
                        //回调间隔
                        if (videoConfig.timeInterval > 0) {
                            // Progress ticks use the configured interval, cast to int, or 500 when
                            // it is zero or negative; for example 250 gives one tick per 250
                            // units, and -1 gives 500.
                            player.setCurrentTimeCallBackInterval(playerId, (int) videoConfig.timeInterval);
                        } else {
                            player.setCurrentTimeCallBackInterval(playerId, 500);
                        }
                        break;
                    case PLAY_END:
                        // Playback ended, so later progress ticks are dropped until playback or
                        // buffering starts again.
                        shouldUpdateTime = false;
                        for (PlayerListener listener : listeners) {
                            listener.onCompleted();
                        }
                        break;
                    case BUFFER_START:
                        //停止进度条回调
                        shouldUpdateTime = false;
                        // Progress stays frozen while buffering so listeners do not see a bar
                        // stalled mid-buffer.
                        for (PlayerListener listener : listeners) {
                            listener.onBufferStart();
                        }
                        break;
                    case BUFFER_END:
                        //恢复进度条回调
                        shouldUpdateTime = true;
                        for (PlayerListener listener : listeners) {
                            listener.onBufferEnd();
                        }
                        break;
                    // Seek completion reopens the gate; checkTimeUpdate still drops ticks earlier
                    // than the target stored in seekToTime.
                    case SEEK_END:
                        shouldUpdateTime = true;
                        for (PlayerListener listener : listeners) {
                            listener.onSeekCompleted();
                        }
                        break;
                    // Error code and text are passed through unchanged from the engine event.
                    case PLAY_ERROR:
                        for (PlayerListener listener : listeners) {
                            listener.onError(eventInfo.code, eventInfo.text);
                        }
                        break;
                    case PLAY_SIGNAL:
                        for (PlayerListener listener : listeners) {
                            listener.onSignal(eventInfo.signalType, eventInfo.signalValue, eventInfo.signalExtra);
                        }
                        break;
                    // Completes the single pending screenshot; when none is pending the handler
                    // returns without touching the timeout message.
                    case CAPTURE_COMPLETE:
                        if (snapshotCallback == null) {
                            return;
                        }

                        // A zero code only counts as success if the file named in the event text
                        // exists and is non-empty; any other code is reported as an internal
                        // failure.
                        if (eventInfo.code == 0) {
                            String path = eventInfo.text;
                            File f = new File(path);
                            if (!f.exists() || f.length() == 0) {
                                snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，图片不存在");
                            } else {
                                snapshotCallback.onSuccess("", path);
                            }
                        } else {
                            snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_PLAYER, "截图失败，内部错误");
                        }
                        // Clearing the callback and removing the timeout message means the 2000
                        // delay in setLogTask can no longer fire a second, time-out failure for
                        // the same request.
                        snapshotCallback = null;
                        timeoutHandler.removeMessages(100);
                        break;
                    case TIME_UPDATE:
                        checkTimeUpdate(eventInfo.time);
                        break;
                }
            }
        }

        // Forwards a progress tick only when the gate is open and, if a seek or start position is
        // pending, only once the reported time reaches it.
        private void checkTimeUpdate(long time) {
            if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 26941, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // isValid decides whether listeners hear this tick at all; isSeek tells them it is the
            // first tick after reaching the seek target.
            boolean isValid = true;
            boolean isSeek = false;
            if (shouldUpdateTime) {
                // Worked case: after seekTo(10) with playerUnitSeconds false, seekToTime is 10000;
                // a tick at 9800 is dropped, a tick at 10020 passes with isSeek true and resets
                // seekToTime to -1 so later ticks pass with isSeek false.
                if (seekToTime >= 0) {
                    if (time >= seekToTime) {
                        seekToTime = -1;
                        isSeek = true;
                    } else {
                        isValid = false;
                        AppLog.LogUtil.e(logTag, "time = " + time + "checkTimeUpdate fail because time less than seekToTime.");
                    }
                }
            } else {
                AppLog.LogUtil.e(logTag, "time = " + time + "checkTimeUpdate fail because isShouldTimeUpdate is false.");
                isValid = false;
            }

            // Listeners are read without the empty check from onEvent, but onEvent only calls this
            // method when the list is non-empty.
            if (isValid) {
                AppLog.LogUtil.d(logTag, "update time = " + time + ", seekComplete = " + isSeek);
                for (PlayerListener listener : listeners) {
                    listener.onTimeUpdate(time, isSeek);
                }
            }
        }
    };

    /**
     * Built during field initialisation with the listener above, and bound to the engine instance
     * later in setConfig.
     */
    private PlayerEventDispatcher eventDispatcher = new PlayerEventDispatcher(playerEventListener);

    /**
     * -1 means no engine instance; setConfig replaces any negative id from distributePlayer with
     * -1.
     */
    private int playerId = -1;
    private ZybPlayerView mainPlayerView;
    private ZybPlayerView corpPlayerView;
    private ControllerState state = ControllerState.NONE;

    /**
     * Copy-on-write lets listeners be added from another thread while an event loop iterates,
     * without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
    /**
     * Progress gate: set true on PLAY_START, BUFFER_END and SEEK_END, false on PLAY_END,
     * BUFFER_START, in seekTo and on release.
     */
    private boolean shouldUpdateTime = false;

    /**
     * Non-null while a screenshot is in flight; setLogTask refuses a second request until it is
     * cleared by completion, timeout or release.
     */
    private PlayerCallback snapshotCallback;

    /**
     * -1 means no pending target; buildPlayerOptions sets it to 1 and seekTo to the converted
     * position, so ticks below that value are dropped.
     */
    private long seekToTime = -1;//seek完成的进度条刷新的标志位
    /**
     * Runs on the main looper; message 100 is the screenshot timeout posted by setLogTask.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26942, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);

            // Only fails the callback if the capture event has not already consumed it, so a
            // request is never both completed and timed out.
            if (msg.what == 100) {
                if (snapshotCallback != null) {
                    snapshotCallback.onFailed(PlayerCallback.ErrorCode2.ERROR_TIME_OUT, "截图失败，超时");
                    snapshotCallback = null;
                }
                timeoutHandler.removeMessages(100);
            }
        }
    };

    /**
     * Only stores the containers and takes the engine singleton; no engine instance or view exists
     * until setConfig.
     */
    public ZybVideoController(UnionPlayerView container, UnionPlayerView secondContainer) {
        this.playerContainer = container;
        this.secondContainer = secondContainer;
        this.logTag = logTag + "-" + 1;
        player = ZybPlayer.getInstance();
        AppLog.LogUtil.e(logTag, "ZybVideoController create");
    }


    /**
     * Crop mode fills the view and may cut edges; every other mode, including a null config, fits
     * the whole picture inside the view.
     */
    private void applyScaling(ZybPlayerView playerView) {
        if (PatchProxy.proxy(new Object[]{playerView}, this, changeQuickRedirect, false, 26914, new Class[]{ZybPlayerView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (videoConfig != null && videoConfig.scaleMode == ScaleMode.SCALE_TO_CROPPING) {
            playerView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        } else {
            playerView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
    }

    /**
     * Returns the controller to NONE so setConfig can start over: it releases the dispatcher,
     * stops and releases the engine instance, clears per-session state and pending messages, then
     * detaches and releases the render views.
     */
    private void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "cleanResource");
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }

        // The listener is cleared before stop and release, so the dispatcher is no longer
        // registered with this instance while it shuts down.
        if (player != null && playerId != -1) {
            player.setPlayerListener(playerId, null);
            player.stop(playerId);
            player.release(playerId);
        }

        // Resetting state to NONE makes isPlayerReady fail, so every public call becomes a no-op
        // until the next setConfig.
        state = ControllerState.NONE;
        videoConfig = null;
        snapshotCallback = null;
        shouldUpdateTime = false;
        seekToTime = -1;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // Views are removed from their containers before being released, so no released surface
        // stays attached to the layout.
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }

        if (secondContainer != null) {
            secondContainer.removeAllViews();
        }

        if (corpPlayerView != null) {
            corpPlayerView.release();
            corpPlayerView = null;
        }

        if (mainPlayerView != null) {
            mainPlayerView.release();
            mainPlayerView = null;
        }
    }


    /**
     * Builds per-stream engine options from videoConfig; called only from the two prepare paths,
     * after setConfig has stored a config.
     */
    private PlayerOptions buildPlayerOptions() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26938, new Class[0], PlayerOptions.class);
        if (patchProxyResult.isSupported) {
            return (PlayerOptions) patchProxyResult.result;
        }
        PlayerOptions playerOptions = new PlayerOptions();
        playerOptions.setClock(true);//开启音视频同步
        playerOptions.setLive(false);
        playerOptions.setMediaCodecUsable(videoConfig.mediaCodecUsable);
        playerOptions.setTag(videoConfig.tagInfo.getTag());
        playerOptions.setLiveRoomId("" + videoConfig.liveRoomId);
        //播放起点

        if (videoConfig.playerUnitSeconds) {
            // With playerUnitSeconds set, startPos is divided by 1000 before handing it over, e.g.
            // 30000 becomes 30; otherwise it passes unchanged.
            playerOptions.setStartPos(videoConfig.startPos / 1000);
        } else {
            playerOptions.setStartPos(videoConfig.startPos);
        }
        // Arms the seek filter at 1, so progress ticks reporting a time below 1 are dropped and
        // the first tick at or above it arrives with isSeek true.
        seekToTime = 1;
        AppLog.LogUtil.e(logTag, "PlayerOptions, startPos =  " + playerOptions.getStartPos() + ", hard = " + playerOptions.getMediaCodecUsable());
        return playerOptions;
    }

    /**
     * Starts an instance already prepared by setConfig; resume uses it only when needPrepare was
     * set.
     */
    private void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.player.play(playerId);
    }

    /**
     * 添加播放画面
     */
    private void addRenderView(UnionPlayerView container, ZybPlayerView playerView, SplitContent.SplitInfo splitInfo) {
        // Places playerView full-size and centred in container; a non-null splitInfo also sets the
        // render region drawn into that view.
        if (PatchProxy.proxy(new Object[]{container, playerView, splitInfo}, this, changeQuickRedirect, false, 26915, new Class[]{UnionPlayerView.class, ZybPlayerView.class, SplitContent.SplitInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without split info the view keeps its default render region.
        if (splitInfo != null) {
            playerView.setRenderX(splitInfo.xPos);
            playerView.setRenderY(splitInfo.yPos);
            playerView.setRenderWith(splitInfo.width);
            playerView.setRenderHeight(splitInfo.height);
        }
        FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        surfaceViewLayoutParams.gravity = Gravity.CENTER;
        container.addView(playerView, surfaceViewLayoutParams);
    }

    /**
     * Prepares the stream without starting it; setConfig calls it when needPrepare is set, and
     * resume later calls play.
     */
    private void preparePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.prepare(playerId, videoConfig.playUrl, null, videoConfig.extraParam, buildPlayerOptions());
    }

    /**
     * Prepares and starts in one engine call; resume uses it when setConfig skipped the prepare
     * step.
     */
    private void prepareAndPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.PrepareAndPlay(playerId, videoConfig.playUrl, null, videoConfig.extraParam, buildPlayerOptions());
    }

    /**
     * 检查player相关的是否全部正常初始化
     *
     * @return true：正常， false：异常
     */
    private boolean isPlayerReady() {
        // Guard used by almost every public method: a player, a config and a state other than NONE
        // are all required.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26934, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (player != null && state != ControllerState.NONE && videoConfig != null) {
            return true;
        }
        AppLog.LogUtil.e(logTag, "inner check error, not init");
        return false;
    }

    /**
     * True only when the engine reports the Playing status; false before setConfig or after
     * release.
     */
    @Override
    public boolean isPlaying() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26926, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (!isPlayerReady()) {
            return false;
        }
        boolean result = player.getStatus(playerId) == PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
        AppLog.LogUtil.e(logTag, "get isPlaying = " + result);
        return result;
    }

    /**
     * Adds without checking duplicates, so the same listener added twice receives each event
     * twice; a null listener throws at the log line before being added.
     */
    @Override
    public void setListener(PlayerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 26916, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "addVideoListener = " + listener.getClass().getName());
        listeners.add(listener);
    }

    /**
     * Returns 0 before setup; otherwise the engine position, divided by 1000 when
     * playerUnitSeconds is false, with truncation, e.g. 12345 becomes 12.
     */
    @Override
    public long getCurrentPosition() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26930, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        if (!isPlayerReady()) {
            return 0;
        }
        long currentPosition = player.getCurrentPositionEx(playerId);
        if (!videoConfig.playerUnitSeconds) {
            currentPosition /= 1000;
        }
        AppLog.LogUtil.e(logTag, "getCurrentPosition = " + currentPosition);
        return currentPosition;
    }

    /**
     * Returns 0 before setup; otherwise the engine duration, multiplied by 1000 when
     * playerUnitSeconds is true, e.g. 90 becomes 90000.
     */
    @Override
    public long getDuration() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26929, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        if (!isPlayerReady()) {
            return 0;
        }

        long duration = player.getDuration(playerId);
        if (videoConfig.playerUnitSeconds) {
            duration *= 1000;
        }
        AppLog.LogUtil.e(logTag, "getDuration = " + duration);
        return duration;
    }

    /**
     * Returns the engine playback speed, or 0 before setup.
     */
    @Override
    public float getVolume() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26925, new Class[0], Float.TYPE);
        if (patchProxyResult.isSupported) {
            return (float) patchProxyResult.result;
        }
        AppLog.LogUtil.e(logTag, "getPlaySpeed");
        if (!isPlayerReady()) {
            return 0;
        }
        return player.getPlaySpeed(playerId);
    }

    /**
     * Hides every child of the main container, render surfaces and others alike; clearCache
     * reverses it. The engine is not paused here.
     */
    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26919, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (mainPlayerView != null) {
            AppLog.LogUtil.e(logTag, "invisiblePlayViewByPause,mainPlayerView" + mainPlayerView.hashCode());
        }
        if (playerContainer != null) {
            int childCount = playerContainer.getChildCount();
            AppLog.LogUtil.e(logTag, "invisiblePlayViewByPause,childCount" + childCount);
            for (int i = 0; i < childCount; i++) {
                View child = playerContainer.getChildAt(i);
                if (child != null && child instanceof SurfaceView) {
                    AppLog.LogUtil.e(logTag, "invisiblePlayViewByPause,child" + i + ",hashCode:" + child.hashCode());
                }
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Passes the flag straight to muteAudio, so true mutes and false unmutes; ignored before
     * setup.
     */
    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isAutoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26928, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "muteAudio = " + isAutoPlay);
        if (!isPlayerReady()) {
            return;
        }
        player.muteAudio(playerId, isAutoPlay);
    }

    @Override
    public void setLooping(boolean loopingFlag) {

    }

    @Override
    public void setMuted(boolean isSoundOpen) {

    }

    /**
     * Listeners hear onPreOperate(PAUSE) before the engine pauses, so they can react before any
     * resulting events arrive.
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "pause");
        if (!isPlayerReady()) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.PAUSE);
        }

        this.player.pause(playerId);
    }

    /**
     * Final teardown: after releaseResources it drops listeners, the engine, dispatcher, handler
     * and containers, so the controller is not meant to be configured again.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "player release");
        releaseResources();
        listeners.clear();
        player = null;
        eventDispatcher = null;
        timeoutHandler = null;
        playerContainer = null;
        secondContainer = null;
    }

    /**
     * Notifies listeners, converts the position, seeks, then closes the progress gate and records
     * the target so stale ticks are dropped until SEEK_END and the target is reached.
     */
    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 26920, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "seekTo position = " + position);
        if (!isPlayerReady()) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.SEEK);
        }
        // With playerUnitSeconds false the position is multiplied by 1000 before seeking, e.g. 10
        // becomes 10000, matching the divide in getCurrentPosition.
        if (!videoConfig.playerUnitSeconds) {
            position *= 1000;
        }
        AppLog.LogUtil.e(logTag, "seekTo convert position = " + position);
        this.player.seekToEx(playerId, position);
        //不给seek动作到首帧渲染成功间隔时段继续发进度条
        shouldUpdateTime = false;
        seekToTime = position;
    }

    /**
     * Resumes a paused engine instance after telling listeners onPreOperate(RESUME); ignored
     * before setup.
     */
    @Override
    public void prepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "resume");
        if (!isPlayerReady()) {
            return;
        }

        for (PlayerListener listener : listeners) {
            listener.onPreOperate(PlayState.RESUME);
        }
        this.player.resume(playerId);
    }

    /**
     * Sets the engine playback speed to rate; ignored before setup.
     */
    @Override
    public void setVolume(float rate) {
        if (PatchProxy.proxy(new Object[]{rate}, this, changeQuickRedirect, false, 26924, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "setPlaySpeed speed = " + rate);
        if (!isPlayerReady()) {
            return;
        }
        this.player.setPlaySpeed(playerId, rate);
    }

    @Override
    public void setUrls(String[] urls, int delay) {
    }


    @Override
    public void switchDefinition(ZmsEngineStreamDefinition profile) {
    }

    /**
     * Entry point for a new stream: it obtains an engine instance, wires events, builds render
     * views and optionally prepares, leaving the controller RUNNING; it must precede resume and
     * the other playback calls.
     */
    @Override
    public void setConfig(VideoConfig videoConfig) {
        if (PatchProxy.proxy(new Object[]{videoConfig}, this, changeQuickRedirect, false, 26913, new Class[]{VideoConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "setVideoConfig，config = " + videoConfig);
        // A controller already RUNNING is torn down first so the old instance and views are
        // released before new ones are created.
        if (this.state != ControllerState.INIT && this.state != ControllerState.NONE) {
            releaseResources();
        }

        this.videoConfig = videoConfig;
        // A negative id means the engine could not hand out an instance; state then stays NONE and
        // the method returns before any view is built.
        this.playerId = player.distributePlayer();
        if (playerId < 0) {
            playerId = -1;
            AppLog.reportError("初始化播放器实例失败");
        }
        state = playerId == -1 ? ControllerState.NONE : ControllerState.INIT;
        AppLog.LogUtil.e(logTag, "创建播放器实例，playerId = " + playerId);
        if (!isPlayerReady()) {
            return;
        }

        // Events for this instance go to the shared dispatcher, which is told the id so it can tag
        // or filter by it.
        player.setPlayerListener(playerId, eventDispatcher);
        eventDispatcher.setPlayerId(playerId);


        mainPlayerView = new ZybPlayerView(playerContainer.getContext());
        // Draws this surface above other surfaces in the window while staying below the window
        // itself.
        mainPlayerView.setZOrderMediaOverlay(true);
        addRenderView(playerContainer, mainPlayerView, this.videoConfig.getMainSplitInfo());
        //设置渲染
        if (videoConfig.isSplit()) {
            // Split mode renders into two views, the second in secondContainer, with the engine
            // driving both through setOuterCorpRender.
            corpPlayerView = new ZybPlayerView(mainPlayerView.getContext());
            addRenderView(secondContainer, corpPlayerView, this.videoConfig.getSecondSplitInfo());
            player.setOuterCorpRender(playerId, true, true, mainPlayerView, corpPlayerView);
            applyScaling(mainPlayerView);
            applyScaling(corpPlayerView);
        } else {
            // Single mode renders into the main view only.
            player.setOuterRender(playerId, true, mainPlayerView);
            applyScaling(mainPlayerView);
        }
        //prepare准备播放
        if (videoConfig.needPrepare) {
            AppLog.LogUtil.e(logTag, "setVideoConfig，isNeedPrepare is true, do prepare");
            // Prepares here so resume only has to call play.
            preparePlayer();
        }
        // Reached only after a valid id, so RUNNING always means views and listener are attached.
        state = ControllerState.RUNNING;
    }

    /**
     * Starts playback after notifying listeners onPreOperate(PLAY), picking play or prepareAndPlay
     * depending on whether setConfig already prepared the stream.
     */
    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "startPlay");
        if (isPlayerReady()) {
            for (PlayerListener listener : listeners) {
                listener.onPreOperate(PlayState.PLAY);
            }

            if (videoConfig.needPrepare) {
                AppLog.LogUtil.e(logTag, "isNeedPrepare is true, do play");
                this.play();
            } else {
                AppLog.LogUtil.e(logTag, "isNeedPrepare is false, do prepareAndPlay");
                this.prepareAndPlay();
            }
        }
    }

    /**
     * Requests a screenshot saved to pathName; the result arrives through CAPTURE_COMPLETE or the
     * 2000 timeout, whichever comes first, and only one request may be pending.
     */
    @Override
    public void setLogTask(String pathName, PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{pathName, callback}, this, changeQuickRedirect, false, 26927, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            AppLog.LogUtil.e(logTag, "snapshot callback is null");
            return;
        }

        // A pending request makes the new callback fail at once with ERROR_TOO_FREQUENT; the
        // pending one is left untouched.
        if (snapshotCallback != null) {
            callback.onFailed(PlayerCallback.ErrorCode2.ERROR_TOO_FREQUENT, "截图失败，调用太频繁");
            return;
        }
        AppLog.LogUtil.e(logTag, "snapshot savePath = " + pathName);
        // The callback is stored before takeCapture, so a completion event fired during the call
        // still finds it.
        snapshotCallback = callback;
        try {
            player.takeCapture(playerId, pathName);
        } catch (Exception e) {
            AppLog.LogUtil.e(logTag, "snapshot exception", e);
        }
        // The timeout is posted even if takeCapture threw, so a failed request still ends with a
        // time-out failure.
        Message message = Message.obtain();
        message.what = 100;
        timeoutHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Stops the engine instance but keeps views, config and state, so isPlayerReady still holds
     * afterwards.
     */
    @Override
    public void releaseLegacy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLog.LogUtil.e(logTag, "stop play");
        if (!isPlayerReady()) {
            return;
        }
        this.player.stop(playerId);
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    /**
     * Makes the main container visible again after start hid it: it walks children from last to
     * first, showing only the topmost render surface plus every non-surface child.
     */
    @Override
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playerContainer != null) {
            int childCount = playerContainer.getChildCount();
            AppLog.LogUtil.e(logTag, "visiblePlayViewByResume,childCount=" + childCount);
            boolean visiblePlayView = false;
            // Worked case: children [surface A, label B, surface C] give C visible, B visible, and
            // A left as it was, since only the last-added surface is shown.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = playerContainer.getChildAt(i);
                if (child instanceof SurfaceView) {
                    AppLog.LogUtil.e(logTag, "visiblePlayViewByResume,child" + i + ",hashCode:" + child.hashCode());
                    // 只显示最上层的一个播放画面
                    if (!visiblePlayView) {
                        child.setVisibility(View.VISIBLE);
                        visiblePlayView = true;
                    }
                } else {
                    if (child != null) {
                        child.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }
}
