/*
 * Runs a full-screen landscape player for one seekable video whose URL arrives in the launching
 * Intent. A stream player's callbacks drive the on-screen controls. onStart builds the player and
 * starts from the position saved in onPause, and onStop stops and releases it, so every return to
 * the foreground rebuilds the player. Player callbacks are moved onto the UI thread, where they
 * set the length, hide the loading overlay and reapply a remembered pause. A weakly held Handler
 * refreshes progress once a second and hides the toolbar after five seconds, while the seek bar
 * and touch gestures both end in seekToPosition, which takes milliseconds and hands the player
 * whole seconds.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.video.PlayerStatusLayout;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.LivePlayerCallback;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import logging.Logger;
import org.webrtc.SurfaceViewRenderer;
import stat.StatLogger;

/**
 * Implements the player callback and the click listener itself, so the player and both buttons
 * call back into this one instance.
 */
public class SelfVideoActivity extends ZybBaseActivity implements LivePlayerCallback, View.OnClickListener {
    /**
     * Static redirect hook passed to every PatchProxy.proxy call; when a call reports isSupported,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at construction, so it exists before any view or player code runs.
     */
    Handler handler = new ActivityHandler(this);
    String videoUrl;
    private SurfaceViewRenderer renderer;
    protected SurfaceViewRenderer videoView;
    StreamPlayer player;

    private PlayerStatusLayout statusLayout;
    View bottomControl;
    /**
     * Length in milliseconds, refreshed in onLiveConnected, onPause and the seek gestures;
     * seekToPosition refuses targets at or past it, so seeks do nothing while it is still 0.
     */
    long totalDuration;
    /**
     * Position in milliseconds captured in onPause; createPlayer divides it by 1000 to choose the
     * start second when onStart rebuilds the player.
     */
    long savedPosition;
    /**
     * True while the user drags the seek bar; during a drag the handler neither hides the toolbar
     * nor reschedules progress refreshes.
     */
    boolean isSeeking;
    private ImageView quitButton;
    TextView totalTimeText;
    TextView currentTimeText;
    ImageView playPauseButton;
    private PlaybackSeekView seekView;
    private View touchProgressContainer;
    TextView touchCurrentTimeText;
    TextView touchTotalTimeText;
    private ImageView touchProgressIcon;
    private View controlContainer;
    private View videoContainer;
    private PlaybackTouchController touchHelper;
    /**
     * Set by pausePlayback and cleared by resumePlayback, so it marks the paused state: onLivePlay
     * pauses a rebuilt player again, and seekToPosition resumes after a seek made while paused.
     */
    private boolean resumeAfterSeek = false;
    private TextView courseNameText;
    private String courseTitle;
    /**
     * Last value given to showPlayStatus, one of the STATE_ constants; showToolBar does nothing
     * while it equals STATE_FINISHED.
     */
    private int playState = 0;
    /**
     * When true, resumePlayback restarts the stream from the URL and onPause saves position 0;
     * onLivePlay clears it.
     */
    private boolean needRestart = false;
    private int startTimestamp = 0;
    private boolean isFirstPlay = true;
    private String inputFrom = "";
    private String lastFrom = "";
    private int blockId;
    private int tagId;
    private String inputType = "";
    protected boolean mobileTipShown;
    protected int screenWidth;
    protected int screenHeight;
    protected boolean needNetworkCheck;

    /**
     * Called last from onDestroy; drops the player reference, releases the video view, and removes
     * pending handler messages and touch listeners so views and callbacks stop pointing back at
     * the activity. It dereferences the views without null checks, so it needs initViews to have
     * run.
     */
    private void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player = null;
        videoView.release();
        videoView = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        bottomControl.setOnTouchListener(null);
        bottomControl = null;
        touchHelper.release();
        touchHelper = null;
        touchCallback = null;
        videoContainer.setOnTouchListener(null);
        seekView.clearResource();
        seekBarListener = null;
    }

    /**
     * Must run after initViews, which assigns playPauseButton; both buttons are routed to onClick.
     */
    private void initClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        quitButton = (ImageView) findViewById(R.id.ss_playback_play_control_quit);
        quitButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
    }

    /**
     * Called from every onStart. A null or empty URL closes the screen at once. A
     * NoClassDefFoundError shows a toast saying the device cannot play and closes; any other
     * failure is printed and closes.
     */
    private void startPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        try {
            player = createPlayer();
            StreamPlayer.EnableLog();
            player.SetLivePlayerCallback(SelfVideoActivity.this);
            player.startPlayback(videoUrl, 0);
        } catch (NoClassDefFoundError e) {
            DialogUtil.showToast("当前设备不支持播放，请更换手机设备");
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Binds every view the rest of the class uses; seekBarListener and touchCallback are field
     * initializers, so they already exist when attached here.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        courseNameText = (TextView) findViewById(R.id.tv_playback_play_control_course_name);
        courseNameText.setText(courseTitle);

        // 视频播放相关
        videoView = (SurfaceViewRenderer) findViewById(R.id.ss_playback_video_view);
        videoView.EnableBorder();

        controlContainer = findViewById(R.id.ss_playback_play_control_container);
        // 播放按钮
        playPauseButton = (ImageView) findViewById(R.id.ss_playback_play_control_status);
        playPauseButton.setImageResource(R.drawable.video_pause_btn_new);

        bottomControl = findViewById(R.id.ss_playback_play_control_bottom);
        // Returning true consumes each touch on the bottom control bar, so those touches are not
        // passed on for further handling.
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        totalTimeText = (TextView) findViewById(R.id.ss_playback_play_control_total_time);
        currentTimeText = (TextView) findViewById(R.id.ss_playback_play_control_current_time);
        seekView = (PlaybackSeekView) findViewById(R.id.ss_playback_play_control_seek_view);
        seekView.setOnSeekListener(seekBarListener);

        touchProgressContainer = findViewById(R.id.ss_ll_playback_touch_progress_container);
        touchCurrentTimeText = (TextView) findViewById(R.id.ss_tv_playback_touch_progress_current_time);
        touchTotalTimeText = (TextView) findViewById(R.id.ss_tv_playback_touch_progress_total_time);
        touchProgressIcon = (ImageView) findViewById(R.id.ss_iv_playback_touch_progress_icon);
        // The controller receives raw touches on the video container and reports taps, double taps
        // and seek gestures through touchCallback.
        touchHelper = new PlaybackTouchController(SelfVideoActivity.this, touchCallback);
        videoContainer = findViewById(R.id.ss_playback_video_view_container);
        videoContainer.setOnTouchListener(touchHelper);
        statusLayout = (PlayerStatusLayout) findViewById(R.id.ss_playback_main_status);
        statusLayout.setBackGroundColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Copies the launch extras into fields. Missing string extras stay null except inputType,
     * which becomes an empty string so onDestroy can call equals on it; missing int extras default
     * to 0.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoUrl = getIntent().getStringExtra(INPUT_VIDEO_URL);
        inputFrom = this.getIntent().getStringExtra("INPUT_FROM");
        courseTitle = this.getIntent().getStringExtra("INPUT_TITLE");
        blockId = this.getIntent().getIntExtra("BLOCK_ID", 0);
        tagId = this.getIntent().getIntExtra("TAG_ID", 0);
        lastFrom = this.getIntent().getStringExtra("INPUT_LASTFROM");
        inputType = this.getIntent().getStringExtra(INPUT_TYPE);
        if (inputType == null) {
            inputType = "";
        }
    }

    /**
     * A second call does nothing, because the reference is already null after the first.
     */
    private void stopPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.stopLive();
            player.release();
            player = null;
        }
    }

    private void showMobileNetworkTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogUtil.showToast("你正在使用移动网络播放");
    }

    /**
     * 格式化时间成字符串
     *
     * @param timeMs 时间（毫秒）
     */
    public static String formatTime(long timeMs) {

        // Shows minutes and seconds with no hour field and truncates milliseconds: 75,999 ms gives
        // 75 s, shown as 1:15, and 3,725,000 ms gives 62:05.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{timeMs}, null, changeQuickRedirect, true, 3235, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // 将毫秒转换为秒
        long totalSeconds = timeMs / 1000;

        // 计算分钟和秒数
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;

        // 格式化时间字符串
        String timeString = formatter.format("%d:%02d", minutes, seconds).toString();

        return timeString;
    }

    /**
     * Minimal launch intent carrying only the URL; the other fields fall back to the defaults in
     * readIntentExtras, so onDestroy logs no stat for it.
     */
    public static Intent createIntent(Context context, String videoUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, videoUrl}, null, changeQuickRedirect, true, 3201, new Class[]{Context.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, SelfVideoActivity.class);
        intent.putExtra(INPUT_VIDEO_URL, videoUrl);
        return intent;
    }

    /**
     * Full launch intent; passing typeInput equal to TYPE_MAIN_VIDEO_BLOCK makes onDestroy log the
     * watch position together with the tag and source extras.
     */
    public static Intent createIntent(Context context, String fromLast, String fromInput, String typeInput, String videoUrl, int tagId, int blockId, String courseTitle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fromLast, fromInput, typeInput, videoUrl, tagId, blockId, courseTitle}, null, changeQuickRedirect, true, 3202, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, SelfVideoActivity.class);
        intent.putExtra(INPUT_TYPE, typeInput);
        intent.putExtra("INPUT_LASTFROM", fromLast);
        intent.putExtra("INPUT_FROM", fromInput);
        intent.putExtra(INPUT_VIDEO_URL, videoUrl);
        intent.putExtra("TAG_ID", tagId);
        intent.putExtra("INPUT_TITLE", courseTitle);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        intent.putExtra("BLOCK_ID", blockId);
        return intent;
    }

    /**
     * FLAG_FULLSCREEN hides the status bar, and the two layout flags let the window extend into
     * the screen's decoration areas.
     */
    private void setCommonParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * start_time is in whole seconds and pause goes to the player as 1 or 0; the render size comes
     * from screenWidth and screenHeight.
     */
    LivePlayer.Options createOptions(int startTime, boolean pause) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{startTime, pause ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3215, new Class[]{Integer.TYPE, Boolean.TYPE}, LivePlayer.Options.class);
        if (proxyResult.isSupported) {
            return (LivePlayer.Options) proxyResult.result;
        }
        LivePlayer.Options options = new LivePlayer.Options();
        options.start_time = startTime;
        options.right_width = screenWidth;
        options.right_height = screenHeight;
        options.pause = pause ? 1 : 0;
        options.log_path = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG).getAbsolutePath();
        return options;
    }

    /**
     * Builds a player on videoView plus a new SurfaceViewRenderer, starting at savedPosition in
     * whole seconds, so 95,500 ms starts at second 95. Player log lines go to a Logger at error
     * level whatever their own level.
     */
    public StreamPlayer createPlayer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], StreamPlayer.class);
        if (proxyResult.isSupported) {
            return (StreamPlayer) proxyResult.result;
        }
        final Logger logger = new Logger("stream", true);
        videoView.setFullscreen(true);
        renderer = new SurfaceViewRenderer(this);
        StreamPlayer player = StreamPlayer.GetInstance(this, videoView, renderer, createOptions((int) (savedPosition / 1000), false));
        player.setLogWriteListener(new Util.WriteLogListener() {
            @Override
            public void writeLog(int level, String tag, String logStr) {
                if (PatchProxy.proxy(new Object[]{level, tag, logStr}, this, changeQuickRedirect, false, 3236, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e(tag, logStr);
            }
        });
        return player;
    }

    void hideToolBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3233, new Class[0], Void.TYPE).isSupported && controlContainer.getVisibility() != View.GONE) {
            controlContainer.setVisibility(View.GONE);
            LiveHelper.setSystemUiHidden(SelfVideoActivity.this, true);
        }
    }

    /**
     * Treats the player position as whole seconds and scales it to milliseconds, so 75 becomes
     * 75,000; returns 0 when there is no player, as after onStop.
     */
    int getCurrentPositionMs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3229, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int position = 0;
        if (player != null) {
            position = player.getCurrentPosition() * 1000;
        }
        return position;
    }

    boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3231, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isPlaying = false;
        if (player != null) {
            isPlaying = player.isLivePlaying();
        }
        return isPlaying;
    }

    /**
     * Same seconds-to-milliseconds scaling as getCurrentPositionMs; 0 means no player or no known
     * length, which updateProgress and the seek gestures treat as nothing to do.
     */
    int getDurationMs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int duration = 0;
        if (player != null) {
            duration = player.getDuration() * 1000;
        }
        return duration;
    }

    /**
     * Ignored without a player or when the target is not below totalDuration. Milliseconds are
     * truncated to seconds, so 95,500 seeks to second 95. A seek made while paused resumes the
     * player and clears the paused marker.
     */
    public void seekToPosition(long positionMs) {
        if (PatchProxy.proxy(new Object[]{positionMs}, this, changeQuickRedirect, false, 3228, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && positionMs < totalDuration) {
            player.seekTo((int) (positionMs / 1000));
            if (resumeAfterSeek) {
                player.resumePlayback();
                resumeAfterSeek = false;
            }
        }
    }

    /**
     * Moves the seek bar and both time labels to the current position, skipping the update when
     * the length is unknown or the position lies outside 0 to duration.
     */
    void updateProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long currentPosition = getCurrentPositionMs();
        long duration = getDurationMs();
        if (duration <= 0 || currentPosition < 0 || currentPosition > duration) {
            return;
        }
        seekView.setProgress((int) currentPosition);
        updateTimeText(currentPosition);
    }

    /**
     * Only STATE_IDLE and STATE_LOADING change the overlay; any other value is only recorded in
     * playState.
     */
    public void showPlayStatus(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3225, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        playState = state;
        if (state == STATE_IDLE) {
            statusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_HIDE);
        } else if (state == STATE_LOADING) {
            statusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_LOADING);
        }
    }

    /**
     * Shows the controls and restarts the progress loop if playing. It replaces any pending hide
     * with a fresh five-second one, so repeated taps extend the timeout. It also brings back the
     * system UI.
     */
    void showToolBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.TYPE).isSupported && playState != STATE_FINISHED) {
            controlContainer.setVisibility(View.VISIBLE);
            if (isPlaying()) {
                handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
            handler.removeMessages(HANDLER_HIDE_TOOLBAR);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLBAR, TOOLBAR_SHOW_TIMEOUT);
            LiveHelper.setSystemUiHidden(SelfVideoActivity.this, false);
        }
    }

    /**
     * Keeps the toolbar label and the gesture overlay label on the same position.
     */
    void updateTimeText(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 3226, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentTimeText.setText(formatTime(position));
        touchCurrentTimeText.setText(formatTime(position));
    }

    /**
     * Stops the progress loop and cancels the pending auto-hide, so controls that are showing stay
     * on screen while paused.
     */
    void pausePlayback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE).isSupported && player != null) {
            player.pausePlayback();
            resumeAfterSeek = true;
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.video_play_btn_new);
            }
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
            handler.removeMessages(HANDLER_HIDE_TOOLBAR);
        }
    }

    /**
     * Skipped when the network check is on and there is no connection, or when there is no player.
     * Restarts the stream first if needRestart is set, then resumes, restarts the progress loop
     * and schedules the toolbar to hide.
     */
    void resumePlayback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE).isSupported && (!needNetworkCheck || NetUtils.isNetworkConnected()) && player != null) {
            if (needRestart) {
                player.startPlayback(videoUrl, 0);
            }
            player.resumePlayback();
            resumeAfterSeek = false;
            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLBAR, TOOLBAR_SHOW_TIMEOUT);
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.video_pause_btn_new);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3211, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.equals(this.quitButton)) {
            finish();
        } else if (v.equals(this.playPauseButton)) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                boolean needConfirm = !this.mobileTipShown && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected();
                if (needConfirm) {
                    showMobileNetworkTip();
                }
                resumePlayback();
            }
        }
    }

    /**
     * Order matters: extras are read before initViews sets the course title, and initViews assigns
     * playPauseButton before initClickListeners uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3203, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_play_video);
        setSwapBackEnabled(false);
        readIntentExtras();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setCommonParams();
        initViews();
        initClickListeners();
        // Logs a page-open stat event each time the activity is created.
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", new String[]{"pos", "SelfVideoActivity"});
    }

    /**
     * onStop has already released the player and set it to null, so the stat logs the position
     * that onPause saved.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // inputType is non-null here because readIntentExtras replaces a missing value with an
        // empty string.
        if (inputType.equals(TYPE_MAIN_VIDEO_BLOCK)) {
            StatLogger.logEvent("N63_1_1", this.inputFrom, this.lastFrom, "", "N1",
                    StatLogger.KEY_POSITION, ""+(player != null ? getCurrentPositionMs() : savedPosition), StatLogger.KEY_TAG_ID, ""+tagId);
        }
        // Runs after the stat line because releaseResources clears player, which the stat
        // expression checks.
        releaseResources();
    }

    @Override
    public void onBufferAnalysis(int filled, String cache) {
    }

    @Override
    public void onLiveBuffering() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3240, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SelfVideoActivity.this.showPlayStatus(STATE_LOADING);
            }
        });
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onLiveCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelfVideoActivity.this.seekView.setProgress(1000);
                SelfVideoActivity.this.seekToPosition(1L);
                updateTimeText(1000L);
                pausePlayback();
            }
        });
    }

    @Override
    public void onLiveConnected(int enableAuto) {
        if (PatchProxy.proxy(new Object[]{enableAuto}, this, changeQuickRedirect, false, 3221, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3237, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                SelfVideoActivity.this.totalDuration = getDurationMs();
                SelfVideoActivity.this.touchTotalTimeText.setText(formatTime(SelfVideoActivity.this.totalDuration));
                SelfVideoActivity.this.totalTimeText.setText(formatTime(SelfVideoActivity.this.totalDuration));
                SelfVideoActivity.this.seekView.setMax((int) SelfVideoActivity.this.totalDuration);
            }
        });
    }

    @Override
    public void onLiveConnectFailed(int type, int error) {
    }

    @Override
    public void onLiveDisconnect(int error) {
    }

    @Override
    public void onLivePlay(int contentDuration, int lastView, int startVideoTm) {
        if (PatchProxy.proxy(new Object[]{contentDuration, lastView, startVideoTm}, this, changeQuickRedirect, false, 3222, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                needRestart = false;
                if (!resumeAfterSeek) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
                quitButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3239, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        showPlayStatus(STATE_IDLE);
                    }
                }, 200);
                if (isFirstPlay) {
                    isFirstPlay = false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (player != null) {
            totalDuration = getDurationMs();
            savedPosition = needRestart ? 0 : getCurrentPositionMs();
        }
    }

    @Override
    public void onScreenshot(int width, int height, byte[] data) {
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3205, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        startTimestamp = (int) (System.currentTimeMillis() / 1000);
        startPlayer();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        stopPlayer();
    }

    /**
     * Keeps the drag target in pendingProgress, in milliseconds as set by the bar maximum, and
     * applies it only when the touch ends.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        long pendingProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PatchProxy.proxy(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3241, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (player != null) {
                player.getDuration();
            }
            pendingProgress = progress;
            // Only drags change the label here; programmatic progress goes through updateTimeText
            // instead.
            if (fromUser && player != null) {
                currentTimeText.setText(formatTime(pendingProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 3242, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            isSeeking = false;
            // Stops the progress loop before seeking so a queued refresh cannot move the bar back
            // to the old position; the loop starts again on the next resumePlayback or
            // showToolBar.
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
            seekToPosition(pendingProgress);
            updateTimeText(pendingProgress);
        }
    };

    /**
     * Single taps on the video flip the controls between shown and hidden.
     */
    void toggleToolBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlContainer.getVisibility() == View.VISIBLE) {
            hideToolBar();
        } else {
            showToolBar();
        }
    }

    /**
     * Gesture callbacks from PlaybackTouchController; positions are in milliseconds, matching the
     * getDuration and getCurrentPosition values this listener supplies to it.
     */
    PlaybackTouchController.PlaybackGestureListener touchCallback = new PlaybackTouchController.PlaybackGestureListener() {

        @Override
        public void onSingleTap() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            toggleToolBar();
        }

        @Override
        public void onSeekForward(long posToSeek) {
            if (PatchProxy.proxy(new Object[]{posToSeek}, this, changeQuickRedirect, false, 3245, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            totalDuration = getDurationMs();
            if (totalDuration <= 0) {
                return;
            }

            hideToolBar();
            touchCurrentTimeText.setText(formatTime(posToSeek));
            touchProgressContainer.setVisibility(View.VISIBLE);
            touchProgressIcon.setImageResource(R.drawable.video_icon_forward_new);
        }

        @Override
        public long getDuration() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3244, new Class[0], Long.TYPE);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
            return getDurationMs();
        }

        @Override
        public long getCurrentPosition() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3243, new Class[0], Long.TYPE);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
            return getCurrentPositionMs();
        }

        @Override
        public void onSeekBackward(long posToSeek) {
            if (PatchProxy.proxy(new Object[]{posToSeek}, this, changeQuickRedirect, false, 3246, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            totalDuration = getDurationMs();
            if (totalDuration <= 0) {
                return;
            }
            hideToolBar();
            touchCurrentTimeText.setText(formatTime(posToSeek));
            touchProgressContainer.setVisibility(View.VISIBLE);
            touchProgressIcon.setImageResource(R.drawable.video_icon_back_new);
        }

        @Override
        public void onDoubleTap() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            showToolBar();
            playPauseButton.performClick();
        }

        @Override
        public void seekTo(long seekTo) {
            if (PatchProxy.proxy(new Object[]{seekTo}, this, changeQuickRedirect, false, 3247, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (totalDuration <= 0) {
                return;
            }
            touchProgressContainer.setVisibility(View.GONE);
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
            seekToPosition(seekTo);
        }
    };

    /**
     * Holds the activity through a weak reference, so delayed messages do not keep a finished
     * activity alive; messages arriving after it is collected are dropped.
     */
    public static class ActivityHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SelfVideoActivity> activityRef;

        ActivityHandler(SelfVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3250, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            SelfVideoActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_HIDE_TOOLBAR:
                    // Each case first removes queued copies of its own message, so several
                    // callers' requests collapse into one run.
                    removeMessages(HANDLER_HIDE_TOOLBAR);
                    if (!activity.isSeeking) {
                        activity.hideToolBar();
                        return;
                    }
                    return;
                case HANDLER_UPDATE_PROGRESS:
                    removeMessages(HANDLER_UPDATE_PROGRESS);
                    if (activity.player != null) {
                        activity.updateProgress();
                        if (!activity.isSeeking && activity.isPlaying()) {
                            // Reschedules itself every 1000 ms only while playing and not
                            // dragging; a pause or drag ends the loop until showToolBar or
                            // resumePlayback sends it again.
                            sendEmptyMessageDelayed(HANDLER_UPDATE_PROGRESS, 1000);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private static final String TYPE_MAIN_VIDEO_BLOCK = "TYPE_MAIN_VIDEO_BLOCK";
    private static final String INPUT_TYPE = "INPUT_TYPE";
    private static final String INPUT_VIDEO_URL = "VIDEO_URL";
    /**
     * Message codes for ActivityHandler: hide the controls, or refresh progress.
     */
    private static final int HANDLER_HIDE_TOOLBAR = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;
    /**
     * Delay in milliseconds before the controls hide themselves.
     */
    private static final int TOOLBAR_SHOW_TIMEOUT = 5000;
    /**
     * Values passed to showPlayStatus and kept in playState.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_FINISHED = 3;
}
