/*
 * Plays back a recorded lesson. It connects the player wrapper and label helper taken from a
 * LiveBarView to activity lifecycle calls, user actions and PlayerListener callbacks. It decides
 * from network state and params when playback may start, and it reports viewing progress and watch
 * time. A watch-time span is opened by markRecordStart and closed by reportWatchTime, and each
 * pause path shown calls reportWatchTime before stopping PlaybackTimer with the span's end time.
 * The fields videoCompleted, autoPlay and pendingSeekTime together decide whether the next start
 * resumes the paused stream or reloads the video URL from a chosen position.
 */
package live.playback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.playback.CacheFinishedVideoStatisticHelper;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.util.PlayTimeRecorder;
import com.syronix.airclass.live.playback.util.PlaybackUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callback2.LivePlayerWrapper;
import app.callback2.PlayerListener;
import app.labelhelper.LessonLabelHelper;
import live.bar.LiveBarView;
import playerconfig.Callbacks;
import live.playback.config.PlaybackParams;
import stat.PlaybackEvent;
import callbackrunner.CallbackRunner;
import stat.StatLogger;
import report.CollectErrorReporter;
import live.playback.timer.PlaybackTimer;
import progress.monitor.ProgressMonitorManager;

/**
 * Every method first calls PatchProxy.proxy with its own id. When the result is supported, the
 * method returns at once (or returns the proxied result), and only otherwise runs the body that
 * follows.
 */
public class LivePlaybackPresenter extends LiveBasePresenter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * takeScreenshot sets shotMode to this value, and onScreenshot sends the frame to the label
     * flow only when shotMode equals it. Any other value (0 initially, 1 from onShotClicked) goes
     * to the general screenshot handler.
     */
    private static final int SIGN_SHOT = 2;

    private LessonLabelHelper screenshotHelper;
    private LiveBarView controls;
    private LivePlayerWrapper player;
    private PlaybackParams params;

    /**
     * Set on STATUS_COMPLETE and cleared on STATUS_START. While it is set, startPlayback reloads
     * the video URL instead of resuming, and seekTo stores its target in pendingSeekTime instead
     * of seeking.
     */
    private boolean videoCompleted = false;
    /**
     * 是否自动播放
     */
    private boolean autoPlay = true;
    /**
     * 播放开始时距离视频开头的时间（单位：秒）
     */
    private int startPosition;
    /**
     * Guards the 98 percent viewing record in onProgress so that it is written at most once per
     * presenter.
     */
    private boolean viewingRecorded = false;

    /**
     * Wall-clock seconds stored by onResume.
     */
    private int lastPauseSeconds;
    private boolean paused = false;

    /**
     * Seek target kept while the video is completed; startPlayback passes it to player.play and
     * then clears it to 0.
     */
    private int pendingSeekTime;
    /**
     * Current playback rate, reapplied on every STATUS_START and passed to PlaybackTimer and to
     * the watch-time report.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Used only to format the log lines for span start and end.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private String statusText = "";

    /**
     * 记录本次播放开始的时间
     */
    private long recordStartTime;
    /**
     * 记录本次播放结束的时间
     */
    long recordEndTime;
    /**
     * Bound to the main looper; it carries the delayed cellular tip and the delayed startPlayback,
     * and release clears both.
     */
    private Handler mainHandler;
    private int shotMode;
    /**
     * Time the last cellular tip was shown through the delayed path; it throttles tips to one per
     * 300000 ms, which is five minutes.
     */
    private long lastNetTipTime = 0;

    public LivePlaybackPresenter(LiveBaseActivity activity, PlaybackParams params, LiveBarView controls) {
        super(activity);
        this.controls = controls;
        this.params = params;

        // A positive explicit start position wins. Otherwise the saved progress, stored in
        // milliseconds, is converted to seconds; for example, a saved 125000 becomes 125.
        if (params.startPosition > 0) {
            startPosition = params.startPosition;
        } else {
            startPosition = (int) (PlayProgressManager.getPlayCurPos(params.lessonId, params.liveInfo.liveRoomId,
                    params.courseId) / 1000);
        }
        PlaybackUtil.log("获取播放进度：curTime = " + startPosition);
        mainHandler = new Handler(Looper.getMainLooper());

        // The label helper hides the control bar through this controller. It reports label clicks
        // and signs through the two callbacks below, and the sign callback casts its result to
        // String.
        screenshotHelper = new LessonLabelHelper(new LessonLabelHelper.LabelController() {
            @Override
            public void hideController() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18092, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                LivePlaybackPresenter.this.hideControls();
            }
        });
        screenshotHelper.setCallbacks(new Callback2() {
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18093, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                PlaybackUtil.report(PlaybackEvent.LABEL_CLICK, params);
            }
        }, new Callback2() {
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18095, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                sendSignType((String) result);
            }

            public void sendSignType(String signType) {
                if (PatchProxy.proxy(new Object[]{signType}, this, changeQuickRedirect, false, 18094, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                PlaybackUtil.report(PlaybackEvent.LABEL_SIGN, params, "signType", signType);
            }
        });

        // The player comes from the control bar, so the bar and the presenter drive one instance.
        // The listener below is the only path by which status changes reach onPlayerStatusChanged.
        player = controls.getController();
        player.setListener(new PlayerListener() {

            @Override
            public void onProgress(int current, int total) {
                if (PatchProxy.proxy(new Object[]{current, total}, this, changeQuickRedirect, false, 18098, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Integer percent, for example current 49 of total 50 gives 98; a total of 0 or
                // less yields 0, so there is no division by zero.
                int progress = total > 0 ? (current * 100 / total) : 0;
                // Cached videos are skipped, and viewingRecorded is set so the record happens once
                // even though progress keeps arriving above 98.
                if (progress >= 98 && !PlaybackUtil.isCachedVideo(params) && !viewingRecorded) {
                    CacheFinishedVideoStatisticHelper videoStatisticHelper = new CacheFinishedVideoStatisticHelper();
                    videoStatisticHelper.recordViewingStatus(params.lessonId, progress, params.checkNetwork, params.from,
                            params.liveInfo.liveRoomId);
                    viewingRecorded = true;
                }
                controls.setDimensions(current, total);
            }

            @Override
            public void onMessage(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18097, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // On an error the message is shown, the bar is hidden and the player is paused
                // through resetPlayer, which also closes the watch-time span; then the activity
                // shows its error status.
                PlaybackUtil.log("onPlayError:" + message);
                ToastUtil2.showText(message);
                hideControls();
                resetPlayer();
                getPlaybackActivity().showErrorStatus();
            }

            @Override
            public void onStatusChanged(LivePlayerWrapper.PlayStatus status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18096, new Class[]{LivePlayerWrapper.PlayStatus.class}, Void.TYPE).isSupported) {
                    return;
                }

                // On completion the monitor is given the duration as both position and end. Any
                // exception is caught and printed so that onPlayerStatusChanged still runs.
                if (status == LivePlayerWrapper.PlayStatus.STATUS_COMPLETE) {
                    try {
                        ProgressMonitorManager.getInstance().jumpPoint(player.getDuration(), player.getDuration(), "播放结束");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onPlayerStatusChanged(status);
            }

            @Override
            public void onScreenshot(Bitmap bmp) {
                if (PatchProxy.proxy(new Object[]{bmp}, this, changeQuickRedirect, false, 18099, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (shotMode == SIGN_SHOT) {
                    PlaybackUtil.report(PlaybackEvent.LABEL_SHOT, params);
                    // The label flow gets the frame, the image view, a 4000 ms value and the
                    // current position, tagged as the replay type.
                    screenshotHelper.startLabel(bmp, getActivity(), controls.getImageView(), 4000L,
                            player.getPosition(), params.lessonId, LessonLabelHelper.REPLAY_TYPE);
                } else {
                    LiveHelper.handleScreenshot(getActivity(), bmp, true);
                }
            }
        });
    }

    private void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18086, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // After completion the URL is reloaded at pendingSeekTime, which stays 0 unless seekTo
        // stored a target; otherwise the paused stream resumes.
        if (videoCompleted) {
            player.play(params.liveInfo.videoUrl, pendingSeekTime);
            pendingSeekTime = 0;
        } else {
            player.resume();
        }
        // Opens a watch-time span unless one is already open, and the timer then starts from that
        // span's start at the current speed.
        markRecordStart();

        PlaybackTimer.INSTANCE.start(params.lessonId, params.lessonType, recordStartTime, playbackSpeed);
        controls.refresh();
    }

    private void sendPlaybackCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 18076, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Drops the code without error when params is missing or statistics are disabled.
        if (params == null) {
            return;
        }
        if (!params.isStatEnabled()) {
            return;
        }
        StatLogger.sendCode(code);
    }

    private void onPlayerStatusChanged(LivePlayerWrapper.PlayStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18085, new Class[]{LivePlayerWrapper.PlayStatus.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (status) {
            case STATUS_START: {
                PlaybackUtil.log("开始播放：STATUS_START");
                // Ignored once the activity is gone or finishing, so a late start event does
                // nothing in a closing screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                videoCompleted = false;
                // autoPlay is false when onPause found nothing playing, and then the video is kept
                // paused after loading. When it is true, playback goes through tryPlay and its
                // network checks.
                if (autoPlay) {
                    tryPlay();
                } else {
                    resetPlayer();
                }
                // Speed is applied on every start, so the rate chosen by setSpeed also holds after
                // a reload.
                player.setSpeed(playbackSpeed);
                getPlaybackActivity().hideStatus();
                int duration = player.getDuration();
                controls.setBarColor(duration);
                break;
            }
            case STATUS_LOADING: {
                PlaybackUtil.log("播放加载：STATUS_LOADING");
                controls.reset();
                break;
            }
            case STATUS_COMPLETE: {
                PlaybackUtil.log("播放结束：STATUS_COMPLETE");
                // A finished video that is not cached is recorded at 100 percent.
                if (!PlaybackUtil.isCachedVideo(params)) {
                    CacheFinishedVideoStatisticHelper videoStatisticHelper = new CacheFinishedVideoStatisticHelper();
                    videoStatisticHelper.recordViewingStatus(params.lessonId, 100, params.checkNetwork, params.from,
                            params.liveInfo.liveRoomId);
                }
                // Resets the progress stored under the same lesson, room and course key that the
                // constructor reads its fallback start position from.
                PlayProgressManager.resetPlayProgress(params.lessonId, params.liveInfo.liveRoomId, params.courseId);
                // videoCompleted is set before resetPlayer, so a following seek or play goes
                // through the reload path in startPlayback.
                videoCompleted = true;
                resetPlayer();
                controls.show();
                break;
            }
            default:
                break;
        }
    }

    private void reportWatchTime(long lessonId, String from, int endTime) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId), from, new Integer(endTime)}, this, changeQuickRedirect, false, 18089, new Class[]{Long.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The end time is stored in the field even when the span is rejected, because callers pass
        // recordEndTime to PlaybackTimer.stop right after this call.
        recordEndTime = DateUtils.getApproximateServerTimeMillis();
        // An unopened span (0) or a span of zero or negative length is discarded. For example,
        // start 1000000 and end 1065000 ms pass the check and give a watchTime of 65 seconds.
        if (recordStartTime <= 0 || recordEndTime <= recordStartTime) {
            recordStartTime = 0;
            return;
        }
        // Seconds are recorded locally for every valid span, cached or not; release uploads them
        // only for videos that are not cached.
        PlayTimeRecorder.recordPlayTime(lessonId, params.liveInfo.liveRoomId, recordStartTime / 1000, recordEndTime / 1000);
        long watchTime = (recordEndTime - recordStartTime) / 1000;

        PlaybackUtil.log("上传：watchTime = " + watchTime + ", liveRoomId = " + params.liveInfo.liveRoomId);
        // The server report needs a video that is not cached, at least one whole second and a room
        // id. It sends start and end in milliseconds together with the speed.
        if (!PlaybackUtil.isCachedVideo(params)) {
            if (watchTime > 0 && !TextUtils.isEmpty(params.liveInfo.liveRoomId)) {
                // 上传录播观看时长
                CollectErrorReporter.report("playback", "inclass", "lessonId", "" + lessonId, "from", from, "bt", ""
                        + (recordStartTime), "et", "" + (recordEndTime), "speed", "" + playbackSpeed, "liveRoomId", params.liveInfo.liveRoomId);
            }
        }
        PlaybackUtil.log("播放时间记录结束: startTime = " + timeFormat.format(new Date(recordStartTime)) + ", endTime = "
                + timeFormat.format(new Date(recordEndTime)));
        // The event report uses seconds for start and pause times; endTime is the player position
        // handed in by the caller.
        PlaybackUtil.report(PlaybackEvent.WATCH_TIME, params, "startTime", "" + (recordStartTime / 1000),
                "pauseTime", "" + (recordEndTime / 1000), "videoTime", "" + endTime);
        // Closing the span lets the next markRecordStart open a new one.
        recordStartTime = 0;
    }

    private void markRecordStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18088, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Keeps the earliest start while a span is open, so repeated play, resume or seek calls do
        // not shorten the span.
        if (recordStartTime > 0) {
            return;
        }
        recordStartTime = DateUtils.getApproximateServerTimeMillis();
        PlaybackUtil.log("播放时间记录开始：" + timeFormat.format(new Date(recordStartTime)));
    }

    public void onShotClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18080, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_SHOT_CLICKED", new String[]{"lesson_id", "" + (params.lessonId)});
        // Mode 1 sends the coming frame to the general screenshot handler instead of the label
        // flow.
        shotMode = 1;
        if (player != null) {
            player.takeScreenshot();
        }
    }

    public void setSpeed(Float speed) {
        if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18081, new Class[]{Float.class}, Void.TYPE).isSupported) {
            return;
        }

        // Closes the span at the old speed and opens a new one at once, so each reported span
        // carries one speed. markRecordStart must come after reportWatchTime, which zeroes
        // recordStartTime.
        reportWatchTime(params.lessonId, params.from, player.getPosition());
        markRecordStart();
        playbackSpeed = speed;
        player.setSpeed(speed);
        // Stops the timer with the end time that reportWatchTime just stored, then restarts it
        // from the new span's start at the new rate.
        PlaybackTimer.INSTANCE.stop(recordEndTime);
        PlaybackTimer.INSTANCE.start(params.lessonId, params.lessonType, recordStartTime, playbackSpeed);
    }

    public int computeProgress(int progress) {
        ChangeQuickRedirect changeQuickRedirect = LivePlaybackPresenter.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 18082, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        // Returns the target position in tenths of a percent of the duration. For example,
        // duration 600, position 100 and progress 50 clamp to 150, giving 150*1000/600 = 250. A
        // duration of zero or less gives 0.
        int duration = player.getDuration();
        if (duration <= 0) {
            return 0;
        }
        if (params.playMode == 1) {
            int position = player.clampPosition(player.getPosition() + progress);
            return position * 1000 / duration;
        }
        int position = player.clampPosition(player.getPosition() + progress);
        return position * 1000 / duration;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18071, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Pending posts are dropped first so the delayed tip or the delayed startPlayback cannot
        // run against the player released below.
        mainHandler.removeCallbacksAndMessages(null);
        if (!PlaybackUtil.isCachedVideo(params)) {
            // Uploads recorded play time only for videos that are not cached.
            PlayTimeRecorder.uploadPlayTime(params.from);
        }
        if (player != null) {
            player.release();
            // player is set to null here, so methods that use it without a check, such as
            // resetPlayer, tryPlay and onPause, must not be called after release.
            player = null;
        }
        if (screenshotHelper != null) {
            screenshotHelper.cancelPopup();
            screenshotHelper = null;
        }
    }

    public PlaybackBaseActivity getPlaybackActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18067, new Class[0], PlaybackBaseActivity.class);
        if (result.isSupported) {
            return (PlaybackBaseActivity) result.result;
        }

        // Assumes the hosting activity is a PlaybackBaseActivity; any other type fails the cast.
        return (PlaybackBaseActivity) getActivity();
    }

    public float getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18079, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }

        // Widens the player's integer duration to float.
        return player.getDuration();
    }

    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18083, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        controls.setVisible(false);
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18069, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        paused = true;
        // Shows the throttled cellular tip before trying to play; tryPlay then applies its own
        // network checks.
        showCellularNetTip();
        tryPlay();
        lastPauseSeconds = (int) (System.currentTimeMillis() / 1000);
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18070, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        paused = false;
        // autoPlay remembers whether the video was playing, so the next STATUS_START either plays
        // or stays paused. A playing video is paused here, which also closes the span.
        if (player.isPlaying()) {
            autoPlay = true;
            resetPlayer();
        } else {
            autoPlay = false;
        }
        int duration = player.getDuration();
        int position = player.getPosition();

        // Progress is saved only when the position lies strictly inside the video; for example,
        // position 300 of 1200 records 25 percent. Position and duration are multiplied by 1000
        // for storage, and the constructor divides the stored position by 1000 again.
        if (duration > 0 && position > 0 && position < duration) {
            if (!PlaybackUtil.isCachedVideo(params)) {
                CacheFinishedVideoStatisticHelper videoStatisticHelper = new CacheFinishedVideoStatisticHelper();
                videoStatisticHelper.recordViewingStatus(params.lessonId, (position * 100 / duration), params.checkNetwork,
                        params.from, params.liveInfo.liveRoomId);
            }
            PlaybackInfo pbInfo = params.liveInfo;
            PlayProgressManager.savePlayProgress(pbInfo.fileName, position * 1000, duration * 1000, params.lessonId,
                    pbInfo.liveRoomId, params.courseId);
        }
        // If resetPlayer already closed the span above, this call finds recordStartTime at 0 and
        // only refreshes recordEndTime for the stop call.
        reportWatchTime(params.lessonId, params.from, position);
        PlaybackTimer.INSTANCE.stop(recordEndTime);
    }

    public void reportPlaybackStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18068, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Starts loading at startPosition, in seconds, as set by the constructor; the lesson id is
        // passed as a String.
        player.initPlayer(params.liveInfo.videoUrl, startPosition, ("" + params.lessonId), params.checkNetwork,
                Callbacks.getPlayOption());
    }

    public void onReady() {
    }

    public void takeScreenshot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18078, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The mode is set before the checks so the frame from player.takeScreenshot reaches the
        // label flow. A label needs the helper's permission and a playing video, otherwise a toast
        // is shown.
        shotMode = SIGN_SHOT;
        if (screenshotHelper.canTakeLabel()) {
            if (player.isPlaying()) {
                player.takeScreenshot();
                screenshotHelper.takeLabelFrom(params.lessonId, controls.getImageView(), LessonLabelHelper.LIVE_TYPE, params.from);
            } else {
                ToastUtil2.showToast(R.string.live_lesson_lable_invalid);
            }
        }
    }

    public void setMute(boolean isMute) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18084, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (player != null) {
            // Mute goes to the underlying stream player and is skipped after release.
            player.getStreamPlayer().setMute(isMute);
        }
    }

    public void showCellularNetTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Throttles tips to one per 300000 ms since the last tip. The check is repeated inside the
        // delayed runnable because two calls within the 200 ms delay would both pass this first
        // check.
        if (System.currentTimeMillis() - lastNetTipTime < 300000) {
            return;
        }

        // No tip is shown without an activity or when params ask not to check the network.
        if (getActivity() == null || !params.checkNetwork) {
            return;
        }

        // Only a connected network that is not Wi-Fi triggers the tip.
        if (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18102, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (System.currentTimeMillis() - lastNetTipTime < 300000) {
                            return;
                        }
                        ToastUtil2.showTip(com.syronix.airclass.lib_teaching_ui.R.string.live_classin_4g_net_tips);
                        // The timestamp is updated only here, when the tip is actually shown.
                        lastNetTipTime = System.currentTimeMillis();
                    }
                }, 200L);
            } else {
                ToastUtil2.showTip(com.syronix.airclass.lib_teaching_ui.R.string.live_classin_4g_net_tips);
            }
        }
    }

    public void onPlayButtonClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Toggles playback: a playing video pauses through resetPlayer, anything else starts
        // through tryPlay, and each branch sends its own stat code.
        if (player.isPlaying()) {
            sendPlaybackCode("KZ_N4_14_2");
            resetPlayer();
        } else {
            sendPlaybackCode("KZ_N4_15_2");
            tryPlay();
        }
    }

    public void resetPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18072, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // This pause path is shared by the play button, errors, completion, STATUS_START without
        // autoPlay and onPause. It closes the watch-time span and then stops PlaybackTimer with
        // that span's end time, in that order.
        player.pause();
        controls.close();
        reportWatchTime(params.lessonId, params.from, player.getPosition());
        PlaybackTimer.INSTANCE.stop(recordEndTime);
    }

    public void seekTo(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18077, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The seek runs through CallbackRunner.post rather than inline, so position is captured as
        // final for the callback.
        CallbackRunner.post(new Callback2() {
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18103, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                // After completion the target is stored and tryPlay makes startPlayback reload the
                // URL from it. Otherwise playback is started if needed and the current stream is
                // seeked.
                if (videoCompleted) {
                    pendingSeekTime = position;
                    tryPlay();
                } else {
                    if (!player.isPlaying()) {
                        tryPlay();
                    }
                    player.seek(position);
                }
                // Setting autoPlay makes a later STATUS_START play instead of staying paused.
                autoPlay = true;
            }
        });
    }

    public void tryPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18073, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Decision order: with no activity nothing happens. With network checks disabled, playback
        // starts at once. With no connection, a toast is shown and nothing plays. On Wi-Fi,
        // playback starts. On another network, playback starts at once when allowed, otherwise
        // after a 200 ms delay.
        if (getActivity() == null) {
            return;
        }
        if (!params.checkNetwork) {
            startPlayback();
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil2.showToast(com.syronix.airclass.lib_teaching_ui.R.string.live_ui_status_nonet_toast);
            return;
        }
        if (NetUtils.isWifiConnected()) {
            startPlayback();
            return;
        }

        if (params.allowPlayOnMobile) {
            startPlayback();
        } else {
            // The delayed start is posted on mainHandler, so release removes it through
            // removeCallbacksAndMessages if it has not yet run.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18101, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    startPlayback();
                }
            }, 200L);
        }
    }
}
