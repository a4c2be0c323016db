/*
 * Plays one video from the URL in its launch intent in a full-screen VideoView, with a title bar,
 * a seek-bar controller, gesture seeking and volume, and statistics events. Playback state lives
 * in shared fields: duration, currentPosition and savedPosition, plus the isSeeking, isPaused,
 * isCompleted and isProgressStopped flags. The lifecycle callbacks, the player listeners,
 * SwipeGestureListener and a network receiver all read and write these fields. One Handler drives
 * the timers: a fade message hides the controller after five seconds, a progress message refreshes
 * the seek bar each second while the controller shows, and stallCheckRunnable polls every three
 * seconds to show the loading view when the position stops moving. Gestures and the one-time guide
 * are only hooked up in onPrepared. For calculator game videos, leaving early asks for
 * confirmation, and the result intent carries the level id back.
 */
package com.baidu.homework.activity.live.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PageStatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import java.util.Formatter;
import java.util.Locale;

import logging.Logger;

/**
 * 课堂视频播放
 */

public class VideoPlayActivity extends YKBaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    /**
     * Static redirect slot handed to every PatchProxy.proxy call below. When a call reports
     * isSupported, its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final Logger logger = new Logger("video-base1", true);
    private static final String TAG = "VideoPlayActivity";
    /**
     * 统计需要给播放器传递的参数
     */
    private static final String INPUT_STAT_STRINGKEY = "INPUT_STAT_STRINGKEY";
    /**
     * These keys name launch-intent extras read in onCreate. The stat key is stored only when
     * non-empty, and its presence gates the analysis event in onDestroy.
     */
    private static final String INPUT_TID = "INPUT_TID";
    private static final String INPUT_FROM = "INPUT_FROM";
    private static final String INPUT_TITLE = "INPUT_TITLE";
    private static final String INPUT_LINK_URL = "INPUT_LINK_URL";
    private static final String INPUT_SRC_TYPE = "INPUT_SRC_TYPE";

    private static final String INPUT_GAME_CALCULATOR_LEVEL_ID = "INPUT_GAME_CALCULATOR_LEVEL_ID";

    /**
     * The one required extra: onCreate finishes at once when it is absent.
     */
    private static final String INPUT_URL = "INPUT_URL";
    // 是否需要横屏
    private static final String INPUT_NEED_LANDSCAPE = "INPUT_NEED_LANDSCAPE";

    /**
     * 是否是游戏-视频说明中的视频
     */
    private static final String INPUT_GAME_CALCULATOR_VIDEO_TYPE = "INPUT_GAME_CALCULATOR_VIDEO_TYPE";

    /**
     * Key under which onCreate reads the saved playback position from the saved instance state.
     */
    private static final String CURRENT_POS = "CURRENT_POS";

    /**
     * When the launch intent sets this, the activity finishes at playback completion and reports
     * play time in onStop.
     */
    private static final String AUTO_EXIT = "AUTO_EXIT";

    /**
     * Package-private, like several fields below, so SwipeGestureListener and PendingTapRunnable
     * can reach the player, the controller and pauseButton directly.
     */
    VideoView videoView;
    private Uri videoUri;

    View controllerView;
    View maskContainer;
    SeekBar seekBar;
    ImageView pauseButton;
    TextView timeView;
    TextView currentTimeView;
    /**
     * Labels in the top progress panel. topTimeView shows the total length and topTimeCurrentView
     * shows the gesture preview position.
     */
    TextView topTimeView, topTimeCurrentView;

    /**
     * Panel shown by seekForward and seekBackward and hidden by applySeek. Its visibility is how
     * applySeek knows a gesture seek is pending.
     */
    private View topProgressLayout;
    private ImageView topProgressIcon;

    View loadingView;
    private View titleBar;
    private TextView titleNameView;
    StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Kept as a field so the game exit dialog's right button can dismiss the dialog it opened.
     */
    DialogUtil dialogUtil = new DialogUtil();
    private BroadcastReceiver networkReceiver;

    /**
     * Divides drag distances in seekForward and seekBackward to turn pixels into time.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * System touch slop in pixels. It is the threshold for direction and tap detection, and also
     * the pixel size of one volume step.
     */
    int touchSlop;
    private AudioManager audioManager;

    /**
     * The stat key from the intent. onDestroy reads it again and marks the type online only when
     * it equals "LIVE_REPLAY_ONLINE".
     */
    private String playType;
    private String tid;
    private String statFrom;
    private boolean autoExit = false;
    private String userType;
    /**
     * Cached video length in ms. It stays 0 until onPrepared, or until a method that needs it
     * reads it lazily from the player.
     */
    int duration;
    /**
     * Gesture seek position in ms: taken at ACTION_DOWN, moved by seekForward and seekBackward,
     * committed by applySeek.
     */
    int currentPosition;
    /**
     * Last positive playback position, from onPause or the saved state. It is sought to in
     * onCreate and onResume and reported in onDestroy.
     */
    int savedPosition;

    /**
     * True while the seek bar thumb is held; it freezes progress display updates.
     */
    boolean isSeeking;
    /**
     * Set by onCompletion. It keeps updateProgressDisplay from overwriting the reset bar until
     * playback starts again.
     */
    boolean isCompleted;
    /**
     * Set on a user pause or a mobile-data pause; onPrepared uses it to queue message 3.
     */
    boolean isPaused;
    /**
     * Set by onError and sent with the statistics events.
     */
    private boolean hasError;
    /**
     * Once true, connectivity changes no longer pause playback on mobile data.
     */
    private boolean allow4GPlay;

    /**
     * Last toast from showSeekToast. The gesture seek methods cancel it so it does not sit over
     * the top progress panel.
     */
    Toast seekToast;
    /**
     * 控制进度的自动播放
     */
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3170, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // The handler is built on the main thread with the no-argument constructor, so these
            // messages run on that looper. The activity's timers all pass through it.
            switch (msg.what) {
                case MESSAGE_FADE_CONTROLLER:
                    hideControls();
                    break;
                case MESSAGE_UPDATE_PROGRESS:
                    updateProgressDisplay();
                    // The loop re-arms every second only while the bar is not being dragged, the
                    // controller shows, the video plays and has not completed. Otherwise it stops
                    // until someone sends the message again.
                    if (!isSeeking && controllerView.getVisibility() == View.VISIBLE && videoView.isPlaying() && !isCompleted) {
                        sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, 1000);
                    }
                    break;
                // Polls every 20 ms until the reported position differs from savedPosition, then
                // toggles play/pause once and drops any queued copy. It is queued from onPrepared
                // when isPaused is set; if the video is playing at that point, the toggle pauses
                // it.
                case 3:
                    if (videoView.getCurrentPosition() == savedPosition) {
                        sendEmptyMessageDelayed(3, 20);
                    } else {
                        togglePauseResume();
                        removeMessages(3);
                    }
                    break;
            }
        }
    };
    /**
     * Seconds-since-epoch stamps taken in onStart and onStop. Their difference is the play time
     * reported when autoExit is set.
     */
    private int startTimeSec = 0;
    private int stopTimeSec = 0;

    // 如果是游戏视频说明的视频，则要传递与关卡一致的id
    private long levelId;

    /**
     * Source type from the intent. Only the value 6, together with a non-empty linkUrl, shows the
     * link button.
     */
    private int srcType;
    private String title;
    String linkUrl;

    private boolean isGameCalculatorVideo;

    /**
     * Wall-clock time of the last onResume. It is -1 before the first one, and onPause only
     * reports watch time when it is positive.
     */
    long resumeTimeMillis = -1;

    /**
     * Builds the launch intent with every extra. The stat key is left out when empty, which also
     * skips the analysis event in onDestroy.
     */
    public static Intent createIntentCustomStatKey(Context context, String url, String statKey, String tid, String from, String title, String linkUrl, int srcType, boolean needLandScape) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, statKey, tid, from, title, linkUrl, new Integer(srcType), new Byte(needLandScape ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3132, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_NEED_LANDSCAPE, needLandScape);
        if (!TextUtils.isEmpty(statKey)) {
            intent.putExtra(INPUT_STAT_STRINGKEY, statKey);
        }
        intent.putExtra(INPUT_TID, tid);
        intent.putExtra(INPUT_FROM, from);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_LINK_URL, linkUrl);
        intent.putExtra(INPUT_SRC_TYPE, srcType);
        return intent;
    }

    /**
     * Shorter variant without title, link URL or source type. onCreate then reads a null title,
     * shown as empty, and source type 0, so no link button appears.
     */
    public static Intent createIntentLandCustomStatKey(Context context, String url, String statKey, String tid, String from, boolean needLandScape) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, statKey, tid, from, new Byte(needLandScape ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3133, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_NEED_LANDSCAPE, needLandScape);
        if (!TextUtils.isEmpty(statKey)) {
            intent.putExtra(INPUT_STAT_STRINGKEY, statKey);
        }
        intent.putExtra(INPUT_TID, tid);
        intent.putExtra(INPUT_FROM, from);
        return intent;
    }

    /**
     * Order matters here. The intent fields are read before initViews, which uses title, srcType
     * and linkUrl. The views must exist before the player listeners are set. savedPosition is
     * restored before the first seek.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3135, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without INPUT_URL there is nothing to play, so the activity closes before any view or
        // receiver is created.
        if (getIntent() == null || !getIntent().hasExtra(INPUT_URL)) {
            finish();
            return;
        }
        // Full screen, drawing under the status bar. showControls and hideControls later switch
        // full screen off and on through LiveHelper.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        screenWidth = ScreenUtil.getScreenWidth();
        screenHeight = ScreenUtil.getScreenHeight();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        playType = getIntent().getStringExtra(INPUT_STAT_STRINGKEY);
        tid = getIntent().getStringExtra(INPUT_TID);
        statFrom = getIntent().getStringExtra(INPUT_FROM);
        title = getIntent().getStringExtra(INPUT_TITLE);
        linkUrl = getIntent().getStringExtra(INPUT_LINK_URL);
        srcType = getIntent().getIntExtra(INPUT_SRC_TYPE, 0);
        isGameCalculatorVideo = getIntent().getBooleanExtra(INPUT_GAME_CALCULATOR_VIDEO_TYPE, false);
        levelId = getIntent().getLongExtra(INPUT_GAME_CALCULATOR_LEVEL_ID, 0L);
        autoExit = getIntent().getBooleanExtra(AUTO_EXIT, false);
        userType = getIntent().getStringExtra("userType");
        setContentView(R.layout.activity_video_play);
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt(CURRENT_POS);
        }
        // Registered here and unregistered in onDestroy.
        registerNetworkReceiver();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoUri = Uri.parse(getIntent().getStringExtra(INPUT_URL));
        initViews();
        setSwapBackEnabled(false);
        logger.e(TAG, "VideoPlayActivity.onCreate uri = [" + videoUri + "]");
        try {
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnInfoListener(this);
        } catch (Throwable t) {
            // Any failure while handing the URI to the VideoView goes through onError with no
            // player. That shows the failure dialog and sets hasError.
            onError(null, 0, 0);
        }
        // duration is still 0 at this point, so only the buffer bar and the time labels change;
        // the seek bar's main progress does not move.
        if (savedPosition > 0) {
            updateSeekProgress(savedPosition, duration);
        }
        if (!videoView.isPlaying()) {
            if (savedPosition > 0) {
                // Seeks to the restored position before starting and shows that position as a
                // toast one second later.
                videoView.seekTo(savedPosition);
                // 恢复播放位置后提示当前进度
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        showSeekToast(formatTime(savedPosition));
                    }
                }, 1000);
            }
            videoView.start();
        }
        // The UI starts in the playing state with the loading view up and the controls hidden.
        // onPrepared clears the loading view.
        updatePauseIcon("oncreate");
        setLoadingVisible(true);
        hideControls();
        // Starts page timing keyed by this instance's toString. onDestroy ends it with the same
        // key to get the page duration.
        PageStatManager.getInstance().startRecord(this.toString());
        StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_CREATE", "playType", playType,
                "url", videoUri.toString(), "tid", tid, "from", statFrom, "isError", String.valueOf(hasError));
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", "pos", "VideoPlayActivity");
    }

    /**
     * Looks up the views and wires the back button, seek bar, pause button and link button. The
     * gesture listener is attached later, in onPrepared.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.videoView = (VideoView) this.findViewById(R.id.videoview);
        this.loadingView = findViewById(R.id.video_loading_progress);
        titleBar = findViewById(R.id.video_titlebar);
        // Pushes the title bar below the status bar, which becomes visible whenever the controls
        // show.
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        titleLayoutParams.topMargin = LiveHelper.getStatusBarHeight(this);
        titleBar.requestLayout();
        titleNameView = (TextView) findViewById(R.id.video_titlebar_name);
        titleNameView.setText(TextUtils.isEmpty(title) ? "" : title);
        findViewById(R.id.video_titlebar_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3185, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The title bar's back button takes the same path as the system back key.
                VideoPlayActivity.this.finishWithResult();
            }
        });

        controllerView = findViewById(R.id.mediacontroller);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        // Progress is kept in thousandths of the duration, so 250 means a quarter of the way
        // through.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        pauseButton = (ImageView) findViewById(R.id.pause);
        timeView = (TextView) findViewById(R.id.time);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        topTimeView = (TextView) findViewById(R.id.top_time);

        topProgressLayout = findViewById(R.id.video_top_progress_layout);
        topTimeCurrentView = (TextView) findViewById(R.id.top_time_current);
        topProgressIcon = (ImageView) findViewById(R.id.video_top_progress_icon);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3186, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The pause button goes through doDelayClick before toggling. A double tap also
                // reaches it through performClick in PendingTapRunnable.
                doDelayClick(new Callback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3187, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        togglePauseResume();
                    }
                });
            }
        });
        // Consuming every touch on the controller stops taps on it from reaching the gesture
        // listener on the container below.
        controllerView.setOnTouchListener(new View.OnTouchListener() { // 防止冒泡
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        showLinkButton();
        maskContainer = findViewById(R.id.mask_container);
    }

    private void showLinkButton() {
        // Only for source type 6 with a non-empty link URL; otherwise the link button keeps its
        // layout visibility.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3146, new Class[0], Void.TYPE).isSupported && this.srcType == 6 && !TextUtils.isEmpty(this.linkUrl)) {
            ImageView linkButton = findViewById(R.id.video_link_button);
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3172, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 说明需要跳转H5
                    LiveHelper.openUrl(VideoPlayActivity.this, linkUrl);
                    StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_LINK_CLICK");
                }
            });
        }
    }

    /**
     * Shows the gesture guide overlay only while the preference flag is unset.
     */
    private void showOperateGuide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3145, new Class[0], Void.TYPE).isSupported) {
            boolean guideShown = LivePreferenceUtils.getBoolean(LiveCommonPreference.VIDEO_PLAY_GUIDE);
            if (!guideShown) {
                final View maskOperate = android.view.View.inflate(this, R.layout.live_base_player_operate_guide, null);
                final FrameLayout container = findViewById(R.id.contrainer);
                container.addView(maskOperate);
                maskOperate.setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3171, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // A touch removes the overlay and records it as seen, so later onPrepared
                        // calls skip it.
                        container.removeView(maskOperate);
                        LivePreferenceUtils.setBoolean(LiveCommonPreference.VIDEO_PLAY_GUIDE, true);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 手势监听事件
     */
    private View.OnTouchListener touchListener = new SwipeGestureListener(VideoPlayActivity.this);

    /**
     * 进度条拖动事件
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Target position in ms for the current seek bar drag; it is 0 outside a drag.
        long seekPosition = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromuser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3177, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Only user drags set the target, so the progress loop's own setProgress calls are
            // ignored. Example: duration 120000 and progress 500 give 60000 ms. Progress 1000
            // would land on the end and is pulled back 10 s, with a floor of 0.
            if (fromuser) {
                long duration = videoView.getDuration();
                logger.e(TAG, "VideoPlayActivity.onProgressChanged duration = [" + duration + "], progress = [" + progress + "], fromuser = [" + fromuser + "]");
                seekPosition = duration * progress / 1000L;
                if (seekPosition == duration) { // 拖到最后时回退10秒
                    seekPosition = duration - 10000;
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 3176, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            // Freezes the progress loop and the auto-fade while dragging. The target starts at the
            // current position, so releasing without moving seeks in place.
            VideoPlayActivity.this.isSeeking = true;
            seekPosition = videoView.getCurrentPosition();
            handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            handler.removeMessages(MESSAGE_FADE_CONTROLLER);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 3178, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e(TAG, "VideoPlayActivity.onStopTrackingTouch isPlaying = [" + videoView.isPlaying() + "] ,newposition=" + seekPosition);
            // Commits the target and starts playback if it is not playing. It then re-arms the
            // fade timer and the progress loop that onStartTrackingTouch stopped.
            isSeeking = false;
            videoView.seekTo((int) seekPosition);
            if (!videoView.isPlaying()) {
                videoView.start();
            }

            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) seekPosition));
            }
            if (topTimeCurrentView != null) {
                topTimeCurrentView.setText(formatTime((int) seekPosition));
            }
            seekPosition = 0;
            updateProgressDisplay();
            updatePlayPauseIcon("onStopTrackingTouch");
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_CONTROLLER, DEFAULT_SHOW_CONTROLLER_DELAY);
            handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);

            // Stall checking resumes if a pause or completion had stopped it.
            if (isProgressStopped) {
                startProgressUpdates();
            }
        }
    };

    long lastSeekTime = 0;

    /**
     * Commits a horizontal gesture seek. It acts only when the duration is known and the top
     * panel, set up by seekForward or seekBackward, is showing. It hides the panel, seeks to
     * currentPosition and starts playback if needed. Example: 30000 of 120000 sets the bar to 250;
     * a position equal to a 5000 ms duration falls back to 0.
     */
    void applySeek() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long duration = videoView.getDuration();
        logger.e(TAG, "VideoPlayActivity.seekTo duration=" + duration);
        if (duration > 0 && topProgressLayout.getVisibility() != View.GONE) {
            topProgressLayout.setVisibility(View.GONE);
            if (currentPosition == duration) { // 手势拖到最后时回退10秒
                currentPosition = currentPosition - 10000;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
            }

            logger.e(TAG, "VideoPlayActivity.seekTo mCurrentPosition=" + currentPosition + ",isPlaying=" + videoView.isPlaying());
            videoView.seekTo(currentPosition);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            lastSeekTime = System.currentTimeMillis();

            seekBar.setProgress((int) (currentPosition * 1000L / duration));
            currentTimeView.setText(formatTime(currentPosition));
            topTimeCurrentView.setText(formatTime(currentPosition));

            // Both timers are cleared here; SwipeGestureListener sends fresh fade and progress
            // messages right after this returns.
            handler.removeMessages(MESSAGE_FADE_CONTROLLER);
            handler.removeMessages(MESSAGE_UPDATE_PROGRESS);

            // Only the controller bar is made visible here, not the title bar or the mask.
            if (controllerView.getVisibility() == View.GONE) {
                controllerView.setVisibility(View.VISIBLE);
            }

            if (isProgressStopped) {
                startProgressUpdates();
            }
        }
    }

    /**
     * 更新进度条的消息类型
     */
    static final int MESSAGE_UPDATE_PROGRESS = 2;
    /**
     * 自动隐藏控制器前要等待的时间
     */
    static final int DEFAULT_SHOW_CONTROLLER_DELAY = 5000;
    /**
     * 控制器自动隐藏时的消息类型
     */
    static final int MESSAGE_FADE_CONTROLLER = 1;

    /**
     * Returns early when the controller is already visible, so repeated calls do not push back the
     * fade. Otherwise it shows the mask, title bar and controller, kicks the progress loop and
     * arms a fresh five-second fade.
     */
    void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controllerView.getVisibility() == View.VISIBLE) {
            return;
        }
        maskContainer.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        controllerView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
        //如果已经延迟消息需要延迟
        handler.removeMessages(MESSAGE_FADE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MESSAGE_FADE_CONTROLLER, DEFAULT_SHOW_CONTROLLER_DELAY);
        // 显示状态栏
        LiveHelper.setFullScreen(this, false);
    }

    /**
     * Inverse of showControls; it also stops the progress loop. A no-op when the controller is
     * already GONE.
     */
    void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controllerView.getVisibility() == View.GONE) {
            return;
        }

        maskContainer.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        controllerView.setVisibility(View.GONE);
        LiveHelper.setFullScreen(this, true);
        handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
    }

    /**
     * Reached from a single tap through PendingTapRunnable.
     */
    void toggleControls() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3149, new Class[0], Void.TYPE).isSupported) {
            if (controllerView.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }
    }

    /**
     * 进度条自动更新事件，如果计算出进度条没有更新超过3s 则会显示正在缓冲
     */
    boolean isProgressStopped = false;
    /**
     * Position seen at the previous stall check.
     */
    int lastPosition = 0;
    /**
     * Every three seconds, shows the loading view if the position is unchanged since the last
     * check while playing past 0, or while nothing plays and duration is still 0. Otherwise it
     * hides the view. Example: reading 45000 ms at two checks in a row while playing shows
     * loading.
     */
    Runnable stallCheckRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 如果停止，就不再检查
            if (isProgressStopped) {
                return;
            }

            int position = videoView.getCurrentPosition();
            if (position != 0 && lastPosition == position && videoView.isPlaying()) {
                setLoadingVisible(true);
            } else if (duration == 0 && lastPosition == position && !videoView.isPlaying()) {
                setLoadingVisible(true);
            } else {
                setLoadingVisible(false);
            }
            lastPosition = position;

            if (!isProgressStopped) {
                // 延迟继续检查
                handler.postDelayed(stallCheckRunnable, 3000);
            }
        }
    };

    /**
     * Clears the stop flag and runs the stall check at once. The check re-posts itself until a
     * pause, completion, onPause, onDestroy or a mobile-data pause sets isProgressStopped.
     */
    void startProgressUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 恢复进度更新
        isProgressStopped = false;
        handler.postDelayed(stallCheckRunnable, 0);
    }

    /**
     * 设置loading
     *
     * @param show 是否显示
     */
    synchronized void setLoadingVisible(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3165, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Truncates to whole seconds before formatting: 61999 ms is passed as 61.
     */
    String formatTime(int millis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(millis)}, this, changeQuickRedirect, false, 3156, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return LiveHelper.formatSeconds(millis / 1000);
    }

    /**
     * 更新 进度条
     */
    void updateProgressDisplay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3157, new Class[0], Void.TYPE).isSupported) {
            if (videoView == null) {
                return;
            }
            // 拖动的时候暂停更新进度
            if (isSeeking) {
                return;
            }
            // After completion the display keeps the reset state that onCompletion set.
            if (isCompleted) {
                return;
            }

            // Reads live position and duration from the player rather than the cached fields.
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            if (position > 0) {
                if (seekBar != null) {
                    if (duration > 0) {
                        // The 1000L multiplier keeps the product in long, since a 3,000,000 ms
                        // position times 1000 exceeds int range. Example: 30000 of 120000 gives
                        // 250.
                        seekBar.setProgress((int) (position * 1000L / duration));
                    }
                    int percent = videoView.getBufferPercentage();
                    // Buffer percentage 0 to 100 is scaled to the bar's 0 to 1000 range, so 45
                    // becomes 450.
                    seekBar.setSecondaryProgress(percent * 10);
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime(position));
                }
                if (topTimeCurrentView != null) {
                    topTimeCurrentView.setText(formatTime(position));
                }
            } else {
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (currentTimeView != null) {
                    currentTimeView.setText("00:00");
                }
                if (topTimeCurrentView != null) {
                    topTimeCurrentView.setText("00:00");
                }
            }
        }
    }

    /**
     * 设置播放进度条
     *
     * @param pos      当前位置
     * @param duration 总时长
     */
    private void updateSeekProgress(int pos, int duration) {
        // Same display update as updateProgressDisplay, but for the given values and without the
        // isSeeking and isCompleted checks. The main progress moves only when duration is
        // positive.
        if (PatchProxy.proxy(new Object[]{new Integer(pos), new Integer(duration)}, this, changeQuickRedirect, false, 3158, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pos > 0) {
            if (seekBar != null) {
                if (duration > 0) {
                    seekBar.setProgress((int) (pos * 1000L / duration));
                }
                int percent = videoView.getBufferPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(pos));
            }
            if (topTimeCurrentView != null) {
                topTimeCurrentView.setText(formatTime(pos));
            }
        } else {
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            if (currentTimeView != null) {
                currentTimeView.setText("00:00");
            }
            if (topTimeCurrentView != null) {
                topTimeCurrentView.setText("00:00");
            }
        }
    }

    /**
     * Shows the play image; from only labels the log line.
     */
    void updatePlayIcon(String from) {
        if (!PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 3155, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (pauseButton == null) {
                return;
            }
            logger.e(TAG, "VideoPlayActivity.updateIconPlay play = [" + from + "]");
            pauseButton.setImageResource(R.drawable.video_play_btn);
        }
    }

    /**
     * Chooses the image from the player's state at the moment of the call: the pause image while
     * playing, the play image otherwise.
     */
    void updatePlayPauseIcon(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 3153, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pauseButton == null) {
            return;
        }

        if (videoView.isPlaying()) {
            logger.e(TAG, "VideoPlayActivity.updatePausePlay pause = [" + from + "]");
            pauseButton.setImageResource(R.drawable.video_pause_btn);
        } else {
            logger.e(TAG, "VideoPlayActivity.updatePausePlay play = [" + from + "]");
            pauseButton.setImageResource(R.drawable.video_play_btn);
        }
    }

    /**
     * Shows the pause image whatever the player state.
     */
    void updatePauseIcon(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 3154, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pauseButton == null) {
            return;
        }

        logger.e(TAG, "VideoPlayActivity.updatePause pause = [" + from + "]");
        pauseButton.setImageResource(R.drawable.video_pause_btn);
    }

    /**
     * Pausing stops stall checks and marks the pause. Resuming hides the controls, clears isPaused
     * and isCompleted and restarts stall checks. It sends a progress message only if none is
     * queued, so two refresh loops do not run.
     */
    void togglePauseResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            isProgressStopped = true;
            isPaused = true;
            updatePlayIcon("doPauseResume");
        } else {
            videoView.start();
            hideControls();
            isPaused = false;
            isCompleted = false;
            startProgressUpdates();
            if (!handler.hasMessages(MESSAGE_UPDATE_PROGRESS)) {
                handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
            }
            updatePauseIcon("doPauseResume");
        }
    }

    /**
     * Moves the gesture preview forward by x pixels' worth of time, clamped to the duration, and
     * shows it in the top panel. The duration is read from the player if not cached; while it is
     * unknown, nothing happens.
     */
    void seekForward(float x) {
        if (!PatchProxy.proxy(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 3164, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            if (duration <= 0) {
                duration = videoView.getDuration();
            }
            if (duration <= 0) {
                return;
            }
            hideControls();

            if (seekToast != null) {
                seekToast.cancel();
            }
            // On the first move of a drag, shows the panel and hides any loading view the stall
            // check raised.
            if (topProgressLayout.getVisibility() != View.VISIBLE) {
                topProgressLayout.setVisibility(View.VISIBLE);
                setLoadingVisible(false);
            }
            topProgressIcon.setImageResource(R.drawable.video_icon_forward);
            // Example: x 108 on a 1080 px wide screen adds 6000 ms.
            int rate = (int) (60000 * (x / screenWidth)); // 整个屏幕宽度表示一分钟
            currentPosition = currentPosition + rate;
            if (currentPosition > duration) {
                currentPosition = duration;
            }
            topTimeCurrentView.setText(formatTime(currentPosition));
        }
    }

    /**
     * Builds a new centered short toast from a custom layout on each call. It is kept in seekToast
     * so the gesture methods can cancel it.
     */
    void showSeekToast(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3163, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //通过LayoutInflater获得LayoutInflater对象，并获得自定义布局
        View view = LayoutInflater.from(this).inflate(R.layout.video_seekto_toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        //设置TextView的文字
        textView.setText(text);
        seekToast = new Toast(this);
        seekToast.setGravity(Gravity.CENTER, 0, 0);
        seekToast.setDuration(Toast.LENGTH_SHORT);
        seekToast.setView(view);
        seekToast.show();
    }

    /**
     * Mirror of seekForward, floored at 0. It checks the player's duration directly and does not
     * cache it.
     */
    void seekBackward(float x) {
        if (PatchProxy.proxy(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 3161, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (videoView.getDuration() <= 0) {
            return;
        }
        hideControls();

        int rate = (int) (60000 * (x / screenWidth)); // 整个屏幕宽度表示一分钟
        // Example: currentPosition 4000 with rate 6000 gives 0, not -2000.
        int newprogress = Math.max(currentPosition - rate, 0);
        if (seekToast != null) {
            seekToast.cancel();
        }

        topTimeCurrentView.setText(formatTime(newprogress));
        if (topProgressLayout.getVisibility() != View.VISIBLE) {
            topProgressLayout.setVisibility(View.VISIBLE);
            setLoadingVisible(false);
        }
        topProgressIcon.setImageResource(R.drawable.video_icon_back);

        currentPosition = newprogress;
    }

    /**
     * Raises the music stream one step per touchSlop pixels, capped at the stream maximum, and
     * shows the system volume UI. Example: y 20 with touchSlop 8 gives 2 steps.
     */
    void increaseVolume(float y) {
        if (PatchProxy.proxy(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 3160, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = (int) (y / touchSlop);
        int newVol = Math.min(vol + delta, maxVol);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Lowers the music stream by the same step rule, floored at 0.
     */
    void decreaseVolume(float y) {
        if (PatchProxy.proxy(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 3159, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = (int) (y / touchSlop);
        int newVol = Math.max(vol - delta, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Back goes through finishWithResult so calculator game videos can ask before leaving.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finishWithResult();
    }

    /**
     * Other videos just finish without setting a result. For a calculator game video with playback
     * left, a dialog asks first: the left button finishes with RESULT_CANCELED and the level id,
     * and the right button only dismisses. With nothing left, it finishes with result code 15, or
     * 0 when the duration is -1.
     */
    void finishWithResult() {
        int resultCode = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isGameCalculatorVideo) {
            if (hasRemainingPlayback()) {
                dialogUtil.showOrientDialog(this, "", getString(R.string.game_video_hint_dialog_cancel), getString(R.string.game_video_hint_dialog_ok), new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        setResult(Activity.RESULT_CANCELED, buildResultIntent());
                        finish();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3181, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                    }
                }, getString(R.string.game_video_hint_dialog_title));
            } else {
                resultCode = videoView.getDuration() != -1 ? 15 : resultCode;
                setResult(resultCode, buildResultIntent());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Integer division means more than 10 whole seconds must remain: 15000 ms left gives 15 and
     * true, 10500 ms gives 10 and false. A duration of -1 counts as remaining so the dialog shows;
     * 0 counts as none.
     */
    private boolean hasRemainingPlayback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3169, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int duration = videoView.getDuration();
        int currentPosition = videoView.getCurrentPosition();
        boolean isIllVideo = duration == -1;
        if (isIllVideo) {
            return true; //如果视频资源出错，返回true 会提示alert提示
        }
        // 0 可能出错 这里需要特别判断一下
        boolean hasPlayRemaining = duration == 0 ? false : ((duration - currentPosition) / 1000 > 10);
        return hasPlayRemaining;
    }

    /**
     * Result intent carrying only the level id, under the same key used for the launch extra.
     */
    Intent buildResultIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3168, new Class[0], Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent();
        intent.putExtra(INPUT_GAME_CALCULATOR_LEVEL_ID, levelId);
        return intent;
    }

    /**
     * Stops all timers, resets the bar and labels to the start and reports completion. A
     * calculator game video then finishes with result code 15, and an autoExit launch finishes
     * too.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3139, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            logger.e(TAG, "VideoPlayActivity.onCompletion mp = [" + mp + "]");
            // Clearing everything also drops a pending tap runnable, so a tap made just before the
            // end is not acted on.
            handler.removeCallbacksAndMessages(null);
            isProgressStopped = true;
            setLoadingVisible(false);
            this.isCompleted = true;
            updatePlayIcon("onCompletion");
            handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            this.currentTimeView.setText("00:00");
            this.topTimeCurrentView.setText("00:00");
            this.seekBar.setProgress(0);
            StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_COMPLETE", "playType", playType,
                    "url", videoUri.toString(), "tid", tid, "from", statFrom, "isError", String.valueOf(hasError));

            if (isGameCalculatorVideo) {
                setResult(15, buildResultIntent());
                finish();
            }
            if (autoExit) {
                finish();
            }
        }
    }

    /**
     * 视频出错显示提示框
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 3144, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Offers an external player only when some installed app can open the URI as video/mp4;
        // otherwise a one-button dialog explains and closes. Each button in both dialogs finishes
        // the activity.
        logger.e(TAG, "VideoPlayActivity.onError what = [" + what + "]" + "extra = [" + extra + "]");
        setLoadingVisible(false);
        hasError = true;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(videoUri, "video/mp4");
        DialogUtil dialogUtil = new DialogUtil();
        if (i.resolveActivity(getPackageManager()) != null) {
            dialogUtil.showDialog(VideoPlayActivity.this, "播放失败", "取消", "尝试", new DialogUtil.ButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3189, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VideoPlayActivity.this.finish();
                }

                @Override
                public void OnRightButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3190, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // If launching the external player fails, a toast reports it, and the
                        // activity finishes either way.
                        startActivity(i);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        DialogUtil.showToast("系统播放器调起失败！");
                    }
                    VideoPlayActivity.this.finish();
                }
            }, "播放视频失败，是否尝试用您安装的其他播放器播放？", false, false, null);
        } else {
            dialogUtil.showDialog(VideoPlayActivity.this, "播放失败", "我知道了", null, new DialogUtil.ButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3191, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VideoPlayActivity.this.finish();
                }

                @Override
                public void OnRightButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3192, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VideoPlayActivity.this.finish();
                }
            }, "可能是您的手机不支持该视频格式或者网络环境不佳", false, false, null);
        }

        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Saves the position only when it is positive, so a 0 reading keeps the previous one. It then
     * pauses and clears every handler message, which halts the stall check and all timers until
     * onResume or onPrepared restart them. Finally it reports the time watched since onResume.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            if (videoView != null) {
                if (duration <= 0) {
                    duration = videoView.getDuration();
                }
                final int position = videoView.getCurrentPosition();
                if (position > 0) {
                    savedPosition = position;
                }
                videoView.pause();

                if (stallCheckRunnable != null) {
                    handler.removeCallbacksAndMessages(null);
                    isProgressStopped = true;
                }
            }

            if (resumeTimeMillis > 0) {
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_TIME", "times", (System.currentTimeMillis() - resumeTimeMillis) + "", "url", videoUri.toString(), "from", statFrom);
            }
        }
    }

    /**
     * Returns false, leaving info events unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Each completed seek restarts playback if it had stopped and hides the loading view. The
     * pause icon is refreshed both here and after each seek.
     */
    @Override
    public void onPrepared(MediaPlayer mv) {
        if (PatchProxy.proxy(new Object[]{mv}, this, changeQuickRedirect, false, 3138, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        mv.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3188, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!videoView.isPlaying()) {
                    setLoadingVisible(false);
                    videoView.start();
                    logger.e(TAG, "VideoPlayActivity.onSeekComplete mVideo.start()");
                }
                updatePauseIcon("onSeekComplete");
            }
        });
        setLoadingVisible(false);
        // The gesture listener is attached only now, so touches before the first prepare do
        // nothing.
        findViewById(R.id.video_fl_container).setOnTouchListener(touchListener);
        showOperateGuide();
        updatePauseIcon("onPrepared");
        // If isPaused is set at this point, message 3 is queued; it toggles play/pause once
        // playback has moved off savedPosition.
        if (isPaused) {
            handler.sendEmptyMessage(3);
        }

        // Caches the duration used by gesture seeks, the stall check and onDestroy's ratio, then
        // arms the five-second fade, the progress loop and the stall check.
        this.duration = videoView.getDuration();
        timeView.setText(formatTime(duration));
        topTimeView.setText(formatTime(videoView.getDuration()));
        handler.removeMessages(MESSAGE_FADE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MESSAGE_FADE_CONTROLLER, DEFAULT_SHOW_CONTROLLER_DELAY);

        handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
        startProgressUpdates();
    }

    /**
     * Errors from VideoView.resume are only printed. A saved position is sought to again and stall
     * checks restart. Playback starts if the player is not already playing, clearing isPaused and
     * isCompleted. The time is stamped for onPause's watch-time event.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        try {
            videoView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
            startProgressUpdates();
        }
        if (!videoView.isPlaying()) {
            videoView.start();
            isPaused = false;
            isCompleted = false;
        }

        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        startTimeSec = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Play time is the whole-second gap since onStart. It is reported only for autoExit launches,
     * with the grade id and the userType extra.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        stopTimeSec = (int) (System.currentTimeMillis() / 1000L);
        int timeDuration = (stopTimeSec - startTimeSec);
        if (autoExit) {
            StatisticsBase.onNlogStatEvent("LIVE_INDEX_ABOUT_COURSE_VIDEO_PLAYINGTIME",
                    "playingtime", timeDuration + "",
                    "gradeid", ServiceProvider.get(GradeService.class).getGradeId() + "",
                    "userType", userType);
        }

    }

    /**
     * Listens for connectivity changes while the activity lives. Losing the network while playing
     * only shows a toast. On a connection that is up but not Wi-Fi, and without allow4GPlay,
     * playback pauses and a dialog asks. The receiver is not exported, and registration failures
     * are only printed.
     */
    public void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3183, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }

                logger.e(TAG, "VideoPlayActivity.onReceive  mVideo.isPlaying() = [" + videoView.isPlaying() + "]" + ", mAllow4GPlay = [" + allow4GPlay + "]" + "net=" + (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()));
                if (videoView != null && videoView.isPlaying() && !NetUtils.isNetworkConnected()) {
                    DialogUtil.showToast("咦，没有网络了，检查网络后再来试试吧");
                    return;
                } else if (!allow4GPlay && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
                    videoView.pause();
                    isProgressStopped = true;
                    isPaused = true;
                    updatePlayIcon("doPauseResume");

                    LiveHelper.showMobileNetworkDialog(VideoPlayActivity.this, allow4GPlay,
                            new Callback2() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void callback(Object data) {
                                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3184, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    logger.e(TAG, "VideoPlayActivity.callback data = [" + data + "]");
                                    // A null answer, or one other than "true" or "allow", closes
                                    // the player. "allow" sets allow4GPlay so later changes no
                                    // longer pause, but playback is not restarted here. "true"
                                    // restarts playback now and leaves the flag false, so the next
                                    // such broadcast asks again.
                                    if (data == null || !(data.equals("true") || data.equals("allow"))) {
                                        finish();
                                    } else {
                                        allow4GPlay = data.equals("allow");
                                        if (!allow4GPlay) {
                                            videoView.start();
                                            isPaused = false;
                                            isCompleted = false;
                                            startProgressUpdates();
                                            if (!handler.hasMessages(MESSAGE_UPDATE_PROGRESS)) {
                                                handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
                                            }
                                            updatePauseIcon("doPauseResume");
                                        }
                                    }
                                }
                            });
                }

            }
        };

        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends page timing and sends the analysis event when a stat key was passed. It then
     * unregisters the receiver and clears all handler messages.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        long pageDuration = PageStatManager.getInstance().endRecord(this.toString());
        // 用户行为监测，数据分析埋点 开始
        if (getIntent() != null && getIntent().hasExtra(INPUT_STAT_STRINGKEY)) {
            playType = getIntent().getStringExtra(INPUT_STAT_STRINGKEY);
            if (duration <= 0) {
                duration = videoView.getDuration();
            }
            if (duration > 0) {
                // Play ratio rounded to two decimals: 45000 of 120000 is 0.375, times 100 rounds
                // to 38, giving 0.38. Without a positive duration the event leaves out playRatio.
                float ratio = Math.round((float) savedPosition / duration * 100) / 100f;
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE", "playType", playType, "url", videoUri.toString(), "tid", tid, "from", statFrom,
                        "isError", String.valueOf(hasError), "pos", String.valueOf(savedPosition), "playRatio", String.valueOf(ratio), "srcType", String.valueOf(srcType), "duration", String.valueOf(pageDuration), "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            } else {
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE", "playType", playType, "url", videoUri.toString(), "tid", tid, "from", statFrom,
                        "isError", String.valueOf(hasError), "pos", String.valueOf(savedPosition), "srcType", String.valueOf(srcType), "duration", String.valueOf(pageDuration), "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            }
        }
        // 用户行为监测，数据分析埋点 结束
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        isProgressStopped = true;
        handler.removeCallbacksAndMessages(null);
    }

}
