/*
 * Adapts a StreamPlayer to a simpler PlayerListener. initPlayer registers this object as the
 * player's LivePlayerCallback and starts playback. The player's callbacks then log state, send
 * statistics events and report failures, and post status, message and screenshot notifications to
 * the main thread through mainHandler. pause, resume, seek and setSpeed forward to the player;
 * resume also takes the wake lock and starts a one-second progress timer, which pause and release
 * cancel. release drops the player and the listener, after which each callback stops at its null
 * check. Every method with a PatchProxy.proxy call starts with it and returns early when
 * proxy.isSupported is true.
 */
package app.callback2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.playback.PlaybackStats;
import app.playback.WakeLockHelper;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.LivePlayerCallback;
import com.dradenor.streamplayer.StreamPlayer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live视频回调类
 */
public class LivePlayerWrapper implements LivePlayerCallback {

    /**
     * Hook passed to every PatchProxy.proxy call in this class; when a call reports isSupported,
     * the method returns proxy.result, or just returns, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lookup table used by onLiveConnectFailed to pick the message given to reportError; a code
     * missing from the table makes get return null, and the caller then falls back to its own
     * no-network text.
     */
    private static SparseArray<String> errorMessages = new SparseArray<>();

    static {
        errorMessages.append(10000, "初始化LivePlayer失败");
        errorMessages.append(10001, "连接流失败");
        errorMessages.append(10002, "url错误");
        errorMessages.append(10003, "Prepare Video Codec Error");
        errorMessages.append(10004, "Prepare AUDIO Codec Error");
        errorMessages.append(10005, "fail to open stream");
        errorMessages.append(10006, "status is set close while network connected");
        errorMessages.append(10007, "live read packet EOF");
        errorMessages.append(10008, "input not ready, come back later");
    }

    /**
     * Static, so the proxy call passes null as the receiver and true as the static flag; each int
     * argument is boxed as an Integer and described by Integer.TYPE.
     */
    public static LivePlayer.Options buildOptions(int rightWidth, int rightHeight, int pause,
            int hw) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{new Integer(rightWidth), new Integer(rightHeight), new Integer(pause),
                        new Integer(hw)},
                null, changeQuickRedirect, true, 16142,
                new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                LivePlayer.Options.class);
        if (proxy.isSupported) {
            return (LivePlayer.Options) proxy.result;
        }
        // Copies the four arguments into the Options fields of the same meaning and resolves
        // log_path from DirectoryManager on every call.
        final LivePlayer.Options options = new LivePlayer.Options();
        options.hw = hw;
        options.right_width = rightWidth;
        options.right_height = rightHeight;
        options.pause = pause;
        options.log_path = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG).getAbsolutePath();
        return options;
    }

    /**
     * Values passed to PlayerListener.onStatusChanged: LOADING from onLiveBuffering, START from
     * onLivePlay and COMPLETE from onLiveCompleted, each posted to the main thread.
     */
    public enum PlayStatus {
        STATUS_LOADING, STATUS_START, STATUS_COMPLETE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Cached total length; getDuration asks the player only while this is zero or negative, so the
     * first positive value read is kept for the rest of this wrapper's life.
     */
    private int duration = 0;

    private Context context;
    private StreamPlayer streamPlayer;
    private PlayerListener listener;
    private WakeLockHelper playbackRecorder;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whether the player or the
     * progress timer thread posted them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initPlayer and never cleared, release included, so initPlayer does its work at most
     * once per wrapper.
     */
    private boolean started = false;
    private String source;
    /**
     * Each entry is appended to every statistics event as a key followed by its value; this class
     * only reads the map.
     */
    private HashMap<String, String> extraParams = new HashMap<String, String>();
    /**
     * Created by resume, cancelled and cleared by pause and release.
     */
    private Timer progressTimer;
    /**
     * True from initPlayer until the first onLivePlay, which reports LIVE_PLAYER_START; every
     * later onLivePlay reports LIVE_PLAYER_BUFFER_FULL instead.
     */
    private boolean startPending;
    private boolean isLive;
    /**
     * Start at 4 and 3 and are overwritten only when onLivePlay reports a positive width and
     * height.
     */
    public int videoWidth = 4;
    public int videoHeight = 3;

    /**
     * 初始化
     */
    public LivePlayerWrapper(Context context, StreamPlayer streamPlayer) {
        // Registers nothing with the player yet; the callback is set in initPlayer. The context is
        // kept for the wake lock calls in pause and resume.
        this.context = context;
        this.streamPlayer = streamPlayer;
        playbackRecorder = new WakeLockHelper();
        PlaybackStats.logScreen("初始化...");
    }

    /**
     * Sends a playback failure record tagged with the source and isLive stored by initPlayer;
     * onLiveDisconnect passes -1 as the type.
     */
    private void reportError(int type, final int code, final String message) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{new Integer(type), new Integer(code), message}, this, changeQuickRedirect,
                false, 16168, new Class[]{Integer.TYPE, Integer.TYPE, String.class},
                Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Failures that happen while the device reports no network are not recorded.
        if (NetUtils.isNetworkConnected()) {
            PlaybackStats.logPlaybackFail(source, isLive, "newplayer", 0, message, type, code);
        }
    }

    /**
     * 打印播放信息
     */
    private void logPlayerState() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16166,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (streamPlayer != null) {
            PlaybackStats.logScreen("Cur Duration:" + getDuration());
            PlaybackStats.logScreen("Cur Position:" + getPosition());
            PlaybackStats.logScreen("Cur isPlay:" + isPlaying());
            PlaybackStats.logScreen("Cur status:" + streamPlayer.getState());
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs later; by then release may
     * have cleared the listener, which is why every posted runnable checks listener again.
     */
    private void runOnMain(Runnable runnable) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 16165,
                        new Class[]{Runnable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        mainHandler.post(runnable);
    }

    /**
     * Builds a flat array of alternating keys and values, extraCode first: for example, code 10001
     * with no extra parameters gives the two strings extraCode and 10001.
     */
    private void sendStat(String event, int extraCode) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{event, new Integer(extraCode)}, this,
                        changeQuickRedirect, false, 16167, new Class[]{String.class, Integer.TYPE},
                        Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        ArrayList<String> args = new ArrayList<>();
        args.add("extraCode");
        args.add(extraCode + "");
        if (extraParams != null && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                args.add(entry.getKey());
                args.add(entry.getValue());
            }
        }
        // Copied into a plain array because onNlogStatEvent takes a String array.
        String[] logInfo = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            logInfo[i] = args.get(i);
        }
        StatisticsBase.onNlogStatEvent(event, logInfo);
    }

    /**
     * Only forwards to startPlayback; unlike initPlayer it neither registers the callback nor sets
     * started or startPending.
     */
    public void play(String path, int pause) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{path, new Integer(pause)}, this, changeQuickRedirect,
                        false, 16154, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        streamPlayer.startPlayback(path, pause);
    }

    /**
     * 截屏
     */
    public void takeScreenshot() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16151,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The capture result comes back later through onScreenshot, not from this call.
        PlaybackStats.logScreen("开始截屏");
        if (streamPlayer != null) {
            streamPlayer.capture();
        }
    }

    /**
     * 跳转至指定位置
     */
    public void seek(int position) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                        false, 16148, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Does nothing but return after release has cleared the player.
        if (streamPlayer != null) {
            PlaybackStats.logScreen("跳转到指定位置：" + position);
            streamPlayer.seekTo(position);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16149,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Drops the wake lock and stops the progress timer together with the player, so no
        // onProgress calls arrive while paused.
        if (streamPlayer != null) {
            PlaybackStats.logScreen("暂停播放.");
            streamPlayer.pausePlayback();
            playbackRecorder.toggleWakeLock(context, false);
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16150,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (streamPlayer != null) {
            PlaybackStats.logScreen("开始播放.");
            streamPlayer.resumePlayback();
            playbackRecorder.toggleWakeLock(context, true);
            // Any earlier timer is cancelled first, so calling resume twice leaves one progress
            // timer running, not two.
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            progressTimer = new Timer();
            // First tick 500 ms after resume, then every 1000 ms on the timer's own thread:
            // resuming at 0 s gives ticks at 0.5 s, 1.5 s, 2.5 s and so on.
            progressTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult proxy =
                            PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                                    16170, new Class[]{}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    // Checked on the timer thread; a tick posts work to the main thread only while
                    // the player reports live playback.
                    if (isPlaying()) {
                        runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                PatchProxyResult proxy =
                                        PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                                                false, 16171, new Class[]{}, Void.TYPE);
                                if (proxy.isSupported) {
                                    return;
                                }
                                // Both values are read on the main thread just before the listener
                                // is called.
                                int duration = getDuration();
                                int position = getPosition();
                                // No progress is sent while either value is zero or negative, for
                                // example a tick with position 0 before playback has advanced.
                                if (listener != null && duration > 0 && position > 0) {
                                    listener.onProgress(position, duration);
                                }
                            }
                        });
                    }
                }
            }, 500, 1000);
        }
    }

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false,
                        16152, new Class[]{Float.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("设置播放速度");
        if (streamPlayer != null) {
            streamPlayer.setSpeed(speed);
        }
    }

    /**
     * 获取当前播放位置
     */
    public int getPosition() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16144,
                        new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns 0 once release has cleared the player.
        if (streamPlayer == null) {
            return 0;
        }
        int position = streamPlayer.getCurrentPosition();
        // Logged on every call, which includes each progress tick and each logPlayerState call.
        PlaybackStats.logScreen("获取当前播放时间：" + position);
        return position;
    }

    /**
     * 获取视频总时长
     */
    public int getDuration() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16145,
                        new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (streamPlayer == null) {
            return 0;
        }
        // Returns the cached value when it is positive; otherwise asks the player again, so a zero
        // answer is retried on the next call.
        if (duration <= 0) {
            duration = streamPlayer.getDuration();
        }
        PlaybackStats.logScreen("获取视频总时间：" + duration);
        return duration;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16146,
                        new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Held in a local so the null check and both player calls use the same reference even if
        // release clears the field in between; isLivePlaying is called once for the log and once
        // for the result.
        final StreamPlayer player = streamPlayer;
        if (player == null) {
            return false;
        }
        PlaybackStats.logScreen("判断是否在播放：" + player.isLivePlaying());
        return player.isLivePlaying();
    }

    public StreamPlayer getStreamPlayer() {
        return streamPlayer;
    }

    /**
     * 给定的时间转换成0到视频总时长里
     */
    public int clampPosition(int progress) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect,
                        false, 16147, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Clamps to the range from 0 to getDuration(): with a duration of 60000, -5 gives 0, 70000
        // gives 60000 and 3000 stays 3000. When the duration is 0, every input gives 0.
        return Math.min(Math.max(progress, 0), getDuration());
    }

    /**
     * 初始化
     */
    public void initPlayer(String url, int threadNumber, String source, boolean isLive, String host) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call while its type is given as
        // Boolean.TYPE.
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{url, new Integer(threadNumber), source, new Byte(
                        isLive ? (byte) 1 : (byte) 0), host}, this, changeQuickRedirect, false,
                        16155,
                        new Class[]{String.class, Integer.TYPE, String.class, Boolean.TYPE,
                                String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Repeated calls are ignored, including calls made after release.
        if (started) {
            return;
        }
        // source and isLive are stored before playback starts because reportError reads them for
        // any failure the player reports.
        this.source = source;
        this.isLive = isLive;
        PlaybackStats.logScreen("开始初始化...");
        StreamPlayer.EnableLog();
        streamPlayer.SetHttpHost(host);
        // The callback is registered and startPending set before startPlayback, so the first
        // onLivePlay, whenever it arrives, is counted as the start event.
        streamPlayer.SetLivePlayerCallback(this);
        startPending = true;
        streamPlayer.startPlayback(url, threadNumber);
        started = true;
    }

    /**
     * 释放资源
     */
    public void release() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16156,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("开始清理播放器资源...");
        // Order matters: the timer is stopped first so no more ticks post work, then the wake lock
        // is released, then the player is stopped, released and nulled so later callbacks and
        // controls do nothing.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        playbackRecorder.release();
        if (streamPlayer != null) {
            streamPlayer.stopLive();
            streamPlayer.release();
            streamPlayer = null;
        }
        // Clearing the listener makes any runnable still queued on the main thread skip its
        // notification.
        listener = null;
    }

    /**
     * 设置监听器
     */
    public void setListener(PlayerListener listener) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 16143,
                        new Class[]{PlayerListener.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("设置监听器");
        // Read when each posted runnable runs, not when it is posted, so a listener set after a
        // callback fired but before the runnable ran still receives that notification.
        this.listener = listener;
    }

    /**
     * Buffer analysis reports from the player are ignored.
     */
    @Override
    public void onBufferAnalysis(int code, String msg) {
    }

    @Override
    public void onFirstFrame() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16163,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Only logged; the listener hears about playback start through onLivePlay.
        PlaybackStats.logScreen("onFirstFrame");
    }

    /**
     * 缓冲监听
     */
    @Override
    public void onLiveBuffering() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16157,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Buffering becomes a STATUS_LOADING notification on the main thread, after logging the
        // player state.
        PlaybackStats.logScreen("onLiveBuffering");
        // A callback arriving after release stops here with only a log line, like the other player
        // callbacks below.
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        logPlayerState();
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16172,
                                new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onStatusChanged(PlayStatus.STATUS_LOADING);
                }
            }
        });
    }

    /**
     * 播放完成的监听
     */
    @Override
    public void onLiveCompleted() {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16160,
                        new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onLiveCompleted");
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        // The completion event always carries extraCode 0.
        sendStat("ANDROID_VIDEO_PLAY_COMPLETE", 0);
        logPlayerState();
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16174,
                                new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onStatusChanged(PlayStatus.STATUS_COMPLETE);
                }
            }
        });
    }

    @Override
    public void onLiveConnectFailed(final int type, final int code) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(type), new Integer(code)}, this,
                        changeQuickRedirect, false, 16162,
                        new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onLiveConnectFailed code = " + code);
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        sendStat("LIVE_CONNECT_FAIL", code);
        logPlayerState();
        // A code found in the table, such as 10002, reports that entry; any other code reports the
        // generic no-network text.
        final String errorMessage = errorMessages.get(code);
        if (errorMessage != null) {
            reportError(type, code, errorMessage);
        } else {
            reportError(type, code, "没有网络");
        }
        // Whatever the code, the listener receives the same no-network message.
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16176,
                                new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onMessage("咦，没有网络了，检查网络后再来试试吧");
                }
            }
        });

    }

    /**
     * 播放器连接上
     */
    @Override
    public void onLiveConnected(int i) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                        16158, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onLiveConnected: i = " + i);
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        // A connection is only logged; no statistics event or listener call follows.
        logPlayerState();
    }

    @Override
    public void onLiveDisconnect(int code) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false,
                        16161, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onLiveDisconnect code = " + code);
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        // The disconnect code goes both to the statistics event as extraCode and to reportError.
        sendStat("LIVE_DISCONNECT", code);
        logPlayerState();
        reportError(-1, code, "视频断开连接");
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16175,
                                new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onMessage("视频断开连接");
                }
            }
        });
    }

    /**
     * 播放器开始播放
     */
    @Override
    public void onLivePlay(final int code, int width, int height) {
        PatchProxyResult proxy =
                PatchProxy.proxy(
                        new Object[]{new Integer(code), new Integer(width), new Integer(height)}, this,
                        changeQuickRedirect, false, 16159,
                        new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onLivePlay: code： " + code + "，width：" + width + "，height：" + height);
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        logPlayerState();
        // The first onLivePlay after initPlayer reports LIVE_PLAYER_START and clears the flag;
        // each later call reports LIVE_PLAYER_BUFFER_FULL.
        if (startPending) {
            sendStat("LIVE_PLAYER_START", code);
            startPending = false;
        } else {
            sendStat("LIVE_PLAYER_BUFFER_FULL", code);
        }
        // A zero or negative width or height keeps the previous dimensions, 4 by 3 until the first
        // valid report.
        if (width > 0 && height > 0) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
        runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxy =
                        PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16173,
                                new Class[0], Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onStatusChanged(PlayStatus.STATUS_START);
                }
            }
        });
    }

    @Override
    public void onScreenshot(int width, int height, byte[] bytes) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), bytes}, this,
                        changeQuickRedirect, false, 16164,
                        new Class[]{Integer.TYPE, Integer.TYPE, byte[].class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        PlaybackStats.logScreen("onScreenshot width = " + width, "height = " + height);
        if (streamPlayer == null) {
            PlaybackStats.logScreen("mStreamPlayer为空");
            return;
        }
        // A zero width or height skips the bitmap entirely and the listener gets no screenshot.
        if (width != 0 && height != 0) {
            // The bitmap is built on the calling thread; RGB_565 uses two bytes per pixel, so
            // copyPixelsFromBuffer needs at least width times height times 2 bytes, for example
            // 460800 for 640 by 360.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            // Only the finished bitmap is handed to the listener, on the main thread.
            runOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    PatchProxyResult proxy =
                            PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16177,
                                    new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onScreenshot(bitmap);
                    }
                }
            });
        }
    }
}
