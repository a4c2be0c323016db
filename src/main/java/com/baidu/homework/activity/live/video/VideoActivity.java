/*
 * Plays a video full screen from the INPUT_URL extra and overlays a control bar, a swipe seek
 * preview and a course recommendation panel. A Handler on the main thread hides the bar after 5 s,
 * refreshes the progress once a second, polls for playback to resume and collapses the panel.
 * VideoTouchListener turns swipes into seekForward, seekBackward, applySeek and volume steps, and
 * taps into toggleControls or a pause-button click. The flags isSeeking, isCompleted, isPaused and
 * isPausedByNetwork decide which of these loops keep running. Lifecycle callbacks save the
 * position in onPause, restore it in onResume and send play statistics.
 */
package com.baidu.homework.activity.live.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.main.banner.RecommendClassView;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.PageStatManager;
import com.syronix.airclass.sale.R;
import com.syronix.dialogs.MDialog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.GradeService;

import java.io.IOException;
import java.util.HashMap;

import logging.Logger;
import app.options.DialogButtonType;
import adrequest.AdRequester;
import stat.StatLogger;

public class VideoActivity extends ZybBaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    static final Logger logger = new Logger("video-base2", true);
    private AnimationSet slideInAnimation;
    private long lastClickTime;
    private ImageView expandArrow;
    private AnimationSet slideOutAnimation;
    private LinearLayout recommendShrinkView;
    private RecommendClassView recommendExpandView;
    /**
     * Position in ms: seeded from INPUT_PLAY_POSITION, overwritten in onPause when positive,
     * sought to in onResume, compared by handler message 3 and reported in onDestroy.
     */
    int playPosition;
    VideoView videoView;
    private Uri videoUri;
    private PlayerStatusLayout playerStatusLayout;
    private boolean hasError;
    private TextView titleNameView;
    private View titleBar;
    private String playType;
    private String tid;
    String linkUrl;
    private String title;
    private int videoSrcType;
    /**
     * Runs on a 0..1000 scale set in initViews; progress is position * 1000 / duration.
     */
    SeekBar seekBar;
    View mediaController;
    TextView totalTimeView;
    TextView currentTimeView;
    boolean isCompleted;
    private FrameExtractor frameExtractor;
    TextView topTimeView;
    TextView topTimeCurrentView;
    ImageView pauseButton;
    private ImageView firstFrameView;
    private float screenWidth;
    /**
     * True while the user drags the seek bar; refreshProgressUi and message 2 stop moving the
     * thumb meanwhile.
     */
    boolean isSeeking;
    StringBuilder timeBuilder;
    int touchSlop;
    /**
     * Target of a horizontal swipe in ms: set to the current position on ACTION_DOWN, shifted by
     * seekForward and seekBackward, and applied by applySeek on release.
     */
    int seekTargetPosition;
    /**
     * Cached video length in ms. It is 0 until onPrepared, so readers fetch
     * videoView.getDuration() whenever it is not positive.
     */
    int duration;
    /**
     * If set when onPrepared runs, message 3 polls until the position moves away from playPosition
     * and then calls togglePlayPause.
     */
    boolean isPausedByNetwork;

    /**
     * 是否是游戏计算器通关视频
     */
    private boolean isGameCalculatorVideo;

    /**
     * 关卡id
     */
    private long gameLevelId;
    private String userType;
    private int bId;
    private int tId;
    private String skuId;
    private View topProgressLayout;
    /**
     * Once true, a switch to a non-Wi-Fi connection no longer pauses playback or shows the mobile
     * data dialog.
     */
    boolean allow4GPlay;
    private BroadcastReceiver networkReceiver;
    private ImageView topProgressIcon;
    private View maskContainer;
    private GoodsVideoInfo goodsInfo;
    private AudioManager audioManager;
    Toast toast;

    /**
     * 防止点击反复触发的间隔，毫秒
     */
    public long clickIntervalMs = 300L;
    /**
     * One-shot flag: the panel expands automatically once, when playback reaches 20 s.
     */
    private boolean autoShowRecommendAt15s = true;


    /**
     * Re-armed whenever playback is more than 15 s from the end, so the end-of-video expansion can
     * happen again after seeking back.
     */
    private boolean autoShowRecommend = true;
    private String from = "";
    DialogUtil dialogUtil = new DialogUtil();

    /**
     * 播放完成后自动退出
     */
    private boolean autoExit = false;

    // 1: 隐藏控制栏 2: 刷新进度 3: 等待播放位置变化后恢复播放 4: 收起推荐课程
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created on the main thread at field initialization, so every case may touch views
            // directly.
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;

                case 2:
                    refreshProgressUi();
                    // Reschedules itself every second only while playing, not dragging and not
                    // completed; hideControls and onCompletion also remove it.
                    if (!isSeeking && videoView.isPlaying() && !isCompleted) {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 3:
                    // Polls every 20 ms. As soon as the position differs from playPosition,
                    // togglePlayPause runs once and polling stops.
                    int localPlayPosition = videoView.getCurrentPosition();
                    if (localPlayPosition != playPosition) {
                        VideoActivity.this.togglePlayPause();
                        removeMessages(3);
                    } else {
                        sendEmptyMessageDelayed(3, 20);
                    }
                    break;
                case 4:
                    // Collapses only if the panel is still expanded, so a panel the user already
                    // closed is left alone.
                    if (recommendExpandView.getVisibility() == View.VISIBLE) {
                        showRecommendShrink();
                    }
                    break;
            }
        }
    };

    private int startTimeSec = 0;

    private int stopTimeSec = 0;
    private String lastFrom = "";
    private String blockType = "";

    long resumeTime = -1;

    private View.OnTouchListener touchListener = new VideoTouchListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Target position in ms for the current drag, applied in onStopTrackingTouch.
        long newPosition = 0L;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // Maps the 0..1000 bar to ms in long arithmetic. Example: progress 250 on a 120000
                // ms video gives 30000. Progress 1000 gives exactly the duration, which is then
                // moved back 10 s to 110000.
                long videoDuration = videoView.getDuration();
                logger.e("VideoActivity",
                        "VideoActivity.onProgressChanged duration = [" + videoDuration + "], progress = [" + progress
                        + "], fromuser = [" + fromUser + "]");
                newPosition = progress * videoDuration / 1000L;
                // 拖到末尾时回退10秒
                if (newPosition == videoDuration) {
                    newPosition = videoDuration - 10000L;
                    if (newPosition < 0L) {
                        newPosition = 0L;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            // Starting from the current position means a touch with no movement seeks to where
            // playback already is.
            newPosition = videoView.getCurrentPosition();
            // Stops the refresh and the auto-hide so neither moves the thumb nor hides the bar
            // during the drag.
            handler.removeMessages(2);
            handler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            logger.e("VideoActivity",
                    "VideoActivity.onStopTrackingTouch isPlaying = [" + videoView.isPlaying()
                    + "] ,newposition=" + newPosition);
            isSeeking = false;
            // Clearing isCompleted lets refreshProgressUi run again after seeking from the end
            // screen. The first-frame image is hidden because playback restarts.
            isCompleted = false;
            firstFrameView.setVisibility(View.GONE);
            videoView.seekTo((int) newPosition);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
            if (topTimeCurrentView != null) {
                topTimeCurrentView.setText(formatTime((int) newPosition));
            }
            // Reset after each release; the next touch starts from the current position until
            // onProgressChanged sets it.
            newPosition = 0L;
            refreshProgressUi();
            updatePausePlayIcon("onStopTrackingTouch");
            // Re-arms the 5 s auto-hide and the per-second refresh. The 3 s stall checker is
            // restarted only if it had been stopped.
            handler.sendEmptyMessageDelayed(1, 5000L);
            handler.sendEmptyMessage(2);
            if (isPaused) {
                startProgressUpdates();
            }
        }
    };

    long lastSeekTime = 0L;
    boolean isPaused = false;
    int lastCheckPosition = 0;

    // 每3秒检查播放位置，位置不变时显示加载状态
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends once isPaused is set by pause, completion, onPause or onDestroy;
            // startProgressUpdates clears the flag and starts it again.
            if (!isPaused) {
                int currentPosition = videoView.getCurrentPosition();
                // Example: two checks 3 s apart that both read 42000 while isPlaying is true mean
                // playback is stalled, so loading shows. The second branch covers a player whose
                // duration is still 0 and that has not moved.
                if (currentPosition != 0 && lastCheckPosition == currentPosition && videoView.isPlaying()) {
                    showLoading(true);
                } else if (duration == 0 && lastCheckPosition == currentPosition && !videoView.isPlaying()) {
                    showLoading(true);
                } else {
                    showLoading(false);
                }
                lastCheckPosition = currentPosition;
                if (!isPaused) {
                    handler.postDelayed(progressUpdater, 3000L);
                }
            }
        }
    };

    /**
     * Builds a launch intent for a recommended course clip. It sets no INPUT_STAT_STRINGKEY, so
     * onDestroy skips the play-analysis event for such launches.
     */
    public static Intent createRecommendCourseIntent(Context context, String videoUrl, int tId, int bId,
                                                     String skuId, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("INPUT_URL", videoUrl);
        intent.putExtra("TAG_ID", tId);
        intent.putExtra("INPUT_TITLE", title);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        intent.putExtra("BLOCK_ID", bId);
        intent.putExtra("SKUID_STR", skuId);
        return intent;
    }

    /**
     * The stat key is added only when it is non-empty. Without it, readIntentExtras leaves
     * playType null and onDestroy skips the analysis event. playPosition becomes the point that
     * onResume seeks to.
     */
    public static Intent createIntentCustomStatKey(Context context, String videoUrl, String statKey, String tid,
                                                   String from, String title, String linkUrl,
                                                   int videoSrcType, boolean needLandscape, int playPosition, String lastFrom, int bId, int tId, boolean allow4GPlay) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("INPUT_URL", videoUrl);
        intent.putExtra("INPUT_NEED_LANDSCAPE", needLandscape);
        if (!TextUtils.isEmpty(statKey)) {
            intent.putExtra("INPUT_STAT_STRINGKEY", statKey);
        }
        intent.putExtra("INPUT_TID", tid);
        intent.putExtra("INPUT_FROM", from);
        intent.putExtra("INPUT_TITLE", title);
        intent.putExtra("INPUT_LINK_URL", linkUrl);
        intent.putExtra("INPUT_SRC_TYPE", videoSrcType);
        intent.putExtra("INPUT_PLAY_POSITION", playPosition);
        intent.putExtra("INPUT_LASTFROM", lastFrom);
        intent.putExtra("BLOCK_ID", bId);
        intent.putExtra("TAG_ID", tId);
        intent.putExtra("INPUT_ALLOW_4G_PLAY", allow4GPlay);
        return intent;
    }

    /**
     * Background thread that decodes the frame at time 0 of videoPath; setVideoPath must be called
     * before start(). frameBitmap stays null if decoding fails or has not finished yet, and
     * onCompletion shows it only when it is non-null.
     */
    public static class FrameExtractor extends Thread {
        private Bitmap frameBitmap;
        private String videoPath;

        FrameExtractor() {
        }

        public Bitmap getFrameBitmap() {
            return frameBitmap;
        }

        public void setVideoPath(String path) {
            this.videoPath = path;
        }

        @Override
        public void run() {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                // OPTION_CLOSEST returns the frame nearest to time 0, not the nearest sync frame.
                frameBitmap = mediaMetadataRetriever.getFrameAtTime(0L,
                        MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    // Runs even after a failed setDataSource, so the retriever's native resources
                    // are always released.
                    mediaMetadataRetriever.release();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Must run before initViews: initViews reads title, videoSrcType and linkUrl, and
     * loadGoodsInfo sends tId, bId and skuId. Missing int extras default to 0 and missing strings
     * to null.
     */
    private void readIntentExtras() {
        playType = getIntent().getStringExtra("INPUT_STAT_STRINGKEY");
        tid = getIntent().getStringExtra("INPUT_TID");
        from = getIntent().getStringExtra("INPUT_FROM");
        title = getIntent().getStringExtra("INPUT_TITLE");
        linkUrl = getIntent().getStringExtra("INPUT_LINK_URL");
        videoSrcType = getIntent().getIntExtra("INPUT_SRC_TYPE", 0);
        isGameCalculatorVideo = getIntent().getBooleanExtra("INPUT_GAME_CALCULATOR_VIDEO_TYPE",
                false);
        gameLevelId = getIntent().getLongExtra("INPUT_GAME_CALCULATOR_LEVEL_ID", 0);
        autoExit = getIntent().getBooleanExtra("AUTO_EXIT", false);
        userType = getIntent().getStringExtra("userType");
        bId = getIntent().getIntExtra("BLOCK_ID", 0);
        tId = getIntent().getIntExtra("TAG_ID", 0);
        skuId = getIntent().getStringExtra("SKUID_STR");
        playPosition = getIntent().getIntExtra("INPUT_PLAY_POSITION", 0);
        lastFrom = getIntent().getStringExtra("INPUT_LASTFROM");
        allow4GPlay = getIntent().getBooleanExtra("INPUT_ALLOW_4G_PLAY", false);
        // blockType keeps its empty default when INPUT_TYPE is absent, and in that case onDestroy
        // logs no block event.
        if(getIntent().hasExtra("INPUT_TYPE")){
            blockType = getIntent().getStringExtra("INPUT_TYPE");
        }
    }

    /**
     * 加载商品信息
     */
    private void loadGoodsInfo() {
        // The response is used only when its sku name is non-empty. Errors are ignored, which
        // leaves goodsInfo null, so both automatic expansions in refreshProgressUi and the click
        // stats stay off.
        AdRequester.post(this, GoodsVideoInfo.Input.buildInput(String.valueOf(tId), String.valueOf(bId), skuId),
                new Net.SuccessListener<GoodsVideoInfo>() {
                    @Override
                    public void onResponse(GoodsVideoInfo info) {
                        if (!TextUtils.isEmpty(info.skuInfo.skuName)) {
                            goodsInfo = info;
                            recommendExpandView.setData(info);
                            recommendShrinkView.setVisibility(View.VISIBLE);
                            expandArrow.setImageResource(R.drawable.icon_expand_arrow_1);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError e) {
                    }
                });
    }

    /**
     * Slides the expanded panel out. Only when that animation ends is it hidden and the collapsed
     * entry slid in with the arrow icon reset. Setting the listener on each call replaces the
     * previous one, so one end action runs.
     */
    private void showRecommendShrink() {
        recommendExpandView.clearAnimation();
        recommendExpandView.setAnimation(slideOutAnimation);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                recommendExpandView.setVisibility(View.GONE);
                recommendShrinkView.setVisibility(View.VISIBLE);
                recommendShrinkView.clearAnimation();
                recommendShrinkView.setAnimation(slideInAnimation);
                slideInAnimation.start();
                expandArrow.setImageResource(R.drawable.icon_expand_arrow_1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        slideOutAnimation.start();
    }

    /**
     * Shows the expanded panel at once and hides the collapsed entry; each caller schedules
     * message 4 to collapse it again after 5 s.
     */
    private void showRecommendView() {
        recommendExpandView.setVisibility(View.VISIBLE);
        recommendExpandView.setAnimation(slideInAnimation);
        slideInAnimation.start();
        recommendShrinkView.setVisibility(View.GONE);
    }

    /**
     * Needs setContentView and readIntentExtras to have run. It binds the views, wires the seek
     * bar, pause button, back button and recommendation panel, and ends by starting loadGoodsInfo.
     */
    private void initViews() {
        recommendShrinkView = findViewById(R.id.video_recommend_view_shrink);
        expandArrow = findViewById(R.id.video_expand_arrow_iv);
        recommendExpandView = findViewById(R.id.video_recommend_view_expand);
        videoView = findViewById(R.id.videoview);
        playerStatusLayout = findViewById(R.id.ss_playback_main_status);
        playerStatusLayout.setBackGroundColor(getResources().getColor(android.R.color.black));
        titleBar = findViewById(R.id.video_titlebar);
        titleBar.requestLayout();
        titleNameView = findViewById(R.id.video_titlebar_name);
        titleNameView.setText(TextUtils.isEmpty(title) ? "" : title);
        firstFrameView = findViewById(R.id.first_frame);
        findViewById(R.id.video_titlebar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mediaController = findViewById(R.id.mediacontroller);
        seekBar = findViewById(R.id.mediacontroller_seekbar);
        // A 0..1000 scale lets every caller compute progress as position * 1000 / duration,
        // whatever the video length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        pauseButton = findViewById(R.id.pause);
        totalTimeView = findViewById(R.id.time);
        currentTimeView = findViewById(R.id.time_current);
        topTimeView = findViewById(R.id.top_time);
        topProgressLayout = findViewById(R.id.video_top_progress_layout);
        topTimeCurrentView = findViewById(R.id.top_time_current);
        topProgressIcon = findViewById(R.id.video_top_progress_icon);
        timeBuilder = new StringBuilder();
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through doDelayClick, so a tap within clickIntervalMs of the last accepted
                // one is dropped.
                doDelayClick(new Callback2() {
                    @Override
                    public void callback(Object data) {
                        togglePlayPause();
                    }
                });
            }
        });
        mediaController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截触摸事件
                return true;
            }
        });
        setupLinkButton();
        //设置遮罩背景
        maskContainer = findViewById(R.id.mask_container);
        recommendExpandView.setOnRecommendViewClickListener(new RecommendClassView.OnRecommendViewClickListener() {
            @Override
            public void onRecommendClick() {
                if (goodsInfo!=null) {
                    StatLogger.log("N63_3_2", goodsInfo.fr, goodsInfo.lastfrom, "", "N1", StatLogger.KEY_SKU_ID, "" + goodsInfo.skuInfo.skuId);
                    LiveHelper.openUrl(VideoActivity.this, goodsInfo.skuInfo.skuDetailUrl);
                }
            }

            @Override
            public void close() {
                showRecommendShrink();
            }
        });
        recommendShrinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsInfo!=null) {
                    StatLogger.log("N63_2_2", goodsInfo.fr, goodsInfo.lastfrom, "", "N1", StatLogger.KEY_SKU_ID, "" + goodsInfo.skuInfo.skuId);
                }
                showRecommendView();
                // Removing first restarts the 5 s collapse timer, so reopening the panel does not
                // collapse it early.
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 5000);
            }
        });
        loadGoodsInfo();
    }

    // 视频播放底部链接
    private void setupLinkButton() {
        // Only source type 6 with a non-empty linkUrl gets a visible link button; otherwise the
        // button keeps its layout visibility.
        if (videoSrcType == 6) {
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }
            ImageView linkBtn = (ImageView) findViewById(R.id.video_link_button);
            linkBtn.setVisibility(View.VISIBLE);
            linkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHelper.openUrl(VideoActivity.this, linkUrl);
                    StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_LINK_CLICK");
                }
            });
        }
    }

    /**
     * Listens for connectivity changes for the life of the screen and is unregistered in
     * onDestroy.
     */
    public void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logger.e("VideoActivity",
                        "VideoActivity.onReceive  mVideo.isPlaying() = [" + videoView.isPlaying() + "], mAllow4GPlay = [" + allow4GPlay + "]net=" + (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()));
                // Losing the network while playing only shows a toast; playback is not paused
                // here.
                if (videoView != null && videoView.isPlaying() && !NetUtils.isNetworkConnected()) {
                    DialogUtil.showToast("咦，没有网络了，检查网络后再来试试吧");
                } else if (!allow4GPlay && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
                    videoView.pause();
                    isPaused = true;
                    isPausedByNetwork = true;
                    updatePlayIcon("doPauseResume");
                    LiveHelper.showMobileNetworkDialog(
                            VideoActivity.this, allow4GPlay, new Callback2() {
                                @Override
                                public void callback(Object data) {
                                    logger.e("VideoActivity", "VideoActivity.callback data = [" + data + "]");
                                    // A null answer or any value other than "true" or "allow"
                                    // closes the screen. "allow" resumes and stops further
                                    // prompts. "true" resumes but leaves allow4GPlay false, so the
                                    // next change to mobile data asks again.
                                    if (data == null || !(data.equals("true") || data.equals("allow"))) {
                                        finish();
                                    } else {
                                        allow4GPlay = data.equals("allow");
                                        videoView.start();
                                        isPausedByNetwork = false;
                                        isCompleted = false;
                                        handler.removeMessages(3);
                                        startProgressUpdates();
                                        if (!handler.hasMessages(2)) {
                                            handler.sendEmptyMessage(2);
                                        }
                                        updatePauseIcon("doPauseResume");
                                    }
                                }
                            }
                    );
                }
            }
        };
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver. A
            // registration failure is only printed, and playback then runs without network checks.
            registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves seekTargetPosition back by a share of 60 s in proportion to the swipe distance over
     * the screen width, and clamps at 0. Example: on a 1080 px screen a 54 px move is 54 / 1080 *
     * 60000 = 3000 ms. Only the preview changes here; applySeek performs the seek on release.
     */
    void seekBackward(float distance) {
        if (videoView.getDuration() > 0) {
            hideControls();
            int offset = (int) (distance / screenWidth * 60000.0F);
            int target = Math.max(seekTargetPosition - offset, 0);
            if (toast != null) {
                toast.cancel();
            }
            topTimeCurrentView.setText(formatTime(target));
            // The preview layout is made visible and loading hidden only on the first step of a
            // swipe.
            if (topProgressLayout.getVisibility() != View.VISIBLE) {
                topProgressLayout.setVisibility(View.VISIBLE);
                showLoading(false);
            }
            topProgressIcon.setImageResource(R.drawable.video_icon_back);
            seekTargetPosition = target;
        }
    }

    /**
     * Switches the status overlay between loading and hidden. Callers include the stall checker,
     * the swipe seeks and the player callbacks.
     */
    synchronized void showLoading(boolean show) {
        if (show) {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_LOADING);
        } else {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_HIDE);
        }
    }

    /**
     * Uses the same mapping as seekBackward but clamps at the duration, fetching it from the
     * player if it is not cached; with no known duration nothing happens. Example: a target of
     * 118000 ms plus a 3000 ms step on a 120000 ms video stops at 120000, which applySeek then
     * moves back 10 s.
     */
    void seekForward(float distance) {
        if (duration <= 0) {
            duration = videoView.getDuration();
        }
        if (duration > 0) {
            hideControls();
            if (toast != null) {
                toast.cancel();
            }
            if (topProgressLayout.getVisibility() != View.VISIBLE) {
                topProgressLayout.setVisibility(View.VISIBLE);
                showLoading(false);
            }
            topProgressIcon.setImageResource(R.drawable.video_icon_forward);
            int offset = (int) (distance / screenWidth * 60000.0F);
            int target = Math.min(seekTargetPosition + offset, duration);
            topTimeCurrentView.setText(formatTime(target));
            seekTargetPosition = target;
        }
    }

    /**
     * Pausing sets isPaused, so the 3 s stall checker stops at its next run. Resuming hides the
     * controls and restarts that checker and the per-second refresh.
     */
    void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            isPaused = true;
            isPausedByNetwork = true;
            updatePlayIcon("doPauseResume");
            return;
        }
        videoView.start();
        hideControls();
        isPausedByNetwork = false;
        isCompleted = false;
        startProgressUpdates();
        // The check keeps a second refresh loop from starting when message 2 is already queued.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
        updatePauseIcon("doPauseResume");
        firstFrameView.setVisibility(View.GONE);
    }

    /**
     * Result for game calculator videos, sent with result code 15 from onCompletion.
     */
    Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("INPUT_GAME_CALCULATOR_LEVEL_ID", gameLevelId);
        return intent;
    }

    /**
     * Called on release of a swipe that locked into seek mode. It acts only while the seek preview
     * is visible, which means after seekForward or seekBackward ran, and it hides the preview, so
     * a repeated call does nothing.
     */
    void applySeek() {
        long videoDuration = videoView.getDuration();
        logger.e("VideoActivity", "VideoActivity.seekTo duration=" + videoDuration);
        if (videoDuration > 0 && topProgressLayout.getVisibility() != View.GONE) {
            topProgressLayout.setVisibility(View.GONE);
            // 拖到末尾时回退10秒
            if (seekTargetPosition == videoDuration) {
                // Example: a swipe to the very end of a 120000 ms video seeks to 110000; a video
                // shorter than 10 s goes to 0.
                seekTargetPosition -= 10000;
                if (seekTargetPosition < 0) {
                    seekTargetPosition = 0;
                }
            }
            logger.e("VideoActivity",
                    "VideoActivity.seekTo mCurrentPosition=" + seekTargetPosition + ",isPlaying=" + videoView.isPlaying());
            firstFrameView.setVisibility(View.GONE);
            videoView.seekTo(seekTargetPosition);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            lastSeekTime = System.currentTimeMillis();
            // Example: a target of 30000 on a 120000 ms video sets progress 250.
            seekBar.setProgress((int) (seekTargetPosition * 1000L / videoDuration));
            currentTimeView.setText(formatTime(seekTargetPosition));
            topTimeCurrentView.setText(formatTime(seekTargetPosition));
            // Clears the pending hide and refresh and leaves the bar visible. VideoTouchListener
            // sends messages 1 and 2 again right after this call.
            handler.removeMessages(1);
            handler.removeMessages(2);
            if (mediaController.getVisibility() == View.GONE) {
                mediaController.setVisibility(View.VISIBLE);
            }
            if (isPaused) {
                startProgressUpdates();
            }
        }
    }

    /**
     * Does nothing when the bar is already hidden. Otherwise it hides the mask, title and bar,
     * switches to full screen and stops the per-second refresh; showControls undoes each step.
     */
    void hideControls() {
        if (mediaController.getVisibility() == View.GONE) {
            return;
        }
        maskContainer.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        mediaController.setVisibility(View.GONE);
        LiveHelper.setFullScreen(this, true);
        handler.removeMessages(2);
    }

    /**
     * Skipped while dragging or after completion, so the player's position does not overwrite the
     * thumb. A position of 0 or less resets the bar and the labels to 00:00.
     */
    void refreshProgressUi() {
        if (videoView != null && !isSeeking && !isCompleted) {
            int currentPosition = videoView.getCurrentPosition();
            int totalDuration = videoView.getDuration();
            if (currentPosition > 0) {
                // 播放满20秒时展开一次推荐课程
                if (autoShowRecommendAt15s && currentPosition >= 20000 && goodsInfo != null) {
                    // Cleared before expanding, so the 20 s expansion happens at most once per
                    // screen.
                    autoShowRecommendAt15s = false;
                    showRecommendView();
                    handler.sendEmptyMessageDelayed(4, 5000L);
                }
                // 距结束15秒内展开推荐课程
                if (totalDuration - currentPosition <= 15000 && goodsInfo != null) {
                    // Example: 590000 ms into a 600000 ms video leaves 10000 <= 15000, so the
                    // panel expands once and collapses 5 s later. Seeking back before 585000
                    // re-arms it.
                    if (autoShowRecommend) {
                        showRecommendView();
                        handler.sendEmptyMessageDelayed(4, 5000L);
                        autoShowRecommend = false;
                    }
                } else {
                    autoShowRecommend = true;
                }
                if (seekBar != null) {
                    if (totalDuration > 0) {
                        // Long arithmetic keeps long videos from overflowing: 3000000 ms * 1000 is
                        // larger than Integer.MAX_VALUE.
                        seekBar.setProgress((int) (currentPosition * 1000L / totalDuration));
                    }
                    int percent = videoView.getBufferPercentage();
                    // Scales the 0..100 buffer percentage to the 0..1000 bar.
                    seekBar.setSecondaryProgress(percent * 10);
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime(currentPosition));
                }
                if (topTimeCurrentView != null) {
                    topTimeCurrentView.setText(formatTime(currentPosition));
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
     * Does nothing when the bar is already visible. Otherwise it shows mask, title and bar, starts
     * the per-second refresh, restarts the 5 s auto-hide and leaves full screen.
     */
    void showControls() {
        if (mediaController.getVisibility() == View.VISIBLE) {
            return;
        }
        maskContainer.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        mediaController.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(2);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
        LiveHelper.setFullScreen(this, false);
    }

    void toggleControls() {
        if (mediaController.getVisibility() == View.VISIBLE) {
            hideControls();
            return;
        }
        showControls();
    }

    /**
     * reason is used only in the log line.
     */
    void updatePlayIcon(String reason) {
        if (pauseButton == null) {
            return;
        }
        logger.e("VideoActivity", "VideoActivity.updateIconPlay play = [" + reason + "]");
        pauseButton.setImageResource(R.drawable.ic_video_play_btn);
    }

    /**
     * Clearing isPaused before posting lets progressUpdater keep rescheduling itself every 3 s.
     */
    void startProgressUpdates() {
        isPaused = false;
        handler.postDelayed(progressUpdater, 0L);
    }

    /**
     * Truncates ms to whole seconds before formatting: 59999 ms formats as 59 s.
     */
    String formatTime(int time) {
        return LiveHelper.formatSeconds(time / 1000);
    }

    void updatePauseIcon(String reason) {
        if (pauseButton == null) {
            return;
        }
        logger.e("VideoActivity", "VideoActivity.updatePause pause = [" + reason + "]");
        pauseButton.setImageResource(R.drawable.ic_video_pause_btn);
    }

    /**
     * Chooses the icon from the player's actual state, not from a flag.
     */
    void updatePausePlayIcon(String reason) {
        if (pauseButton == null) {
            return;
        }
        if (videoView.isPlaying()) {
            logger.e("VideoActivity", "VideoActivity.updatePausePlay pause = [" + reason + "]");
            pauseButton.setImageResource(R.drawable.ic_video_pause_btn);
            return;
        }
        logger.e("VideoActivity", "VideoActivity.updatePausePlay play = [" + reason + "]");
        pauseButton.setImageResource(R.drawable.ic_video_play_btn);
    }

    /**
     * Lowers music volume by one step for each touchSlop pixels in this move, stops at 0 and shows
     * the system volume UI. Example: touchSlop 16 and a 40 px move lower it by 2 steps.
     */
    void decreaseVolume(float distance) {
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (distance / touchSlop), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Uses the same step size as decreaseVolume, capped at the stream's maximum.
     */
    void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (distance / touchSlop), maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Runs the callback only if more than clickIntervalMs has passed since the last accepted call,
     * then records that time. Example with 300 ms: after a call accepted at 10000, one at 10200 is
     * dropped and one at 10400 runs. beforeInterval also lets calls through while elapsedRealtime
     * is below the interval.
     */
    public void doDelayClick(Callback2 callback) {
        long now = SystemClock.elapsedRealtime();
        long interval = clickIntervalMs;
        boolean beforeInterval = now < interval;
        boolean intervalPassed = now - lastClickTime > interval;
        if ((beforeInterval || intervalPassed) && callback != null) {
            callback.callback(null);
            lastClickTime = now;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra("INPUT_URL")) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Cached for the gestures: screenWidth scales swipe seeks, and touchSlop both detects
        // drags and sizes volume steps.
        screenWidth = DensityUtils.getScreenWidth();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        readIntentExtras();
        setContentView(R.layout.activity_video);
        registerNetworkReceiver();
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        String url =
                getIntent().getStringExtra("INPUT_URL");
        videoUri = Uri.parse(url);
        slideInAnimation = (AnimationSet) AnimationUtils
                .loadAnimation(this, R.anim.live_common_activity_slide_in_right);
        slideOutAnimation = (AnimationSet) AnimationUtils
                .loadAnimation(this, R.anim.slide_out_right);

        initViews();

        logger.e("VideoActivity", "VideoActivity.onCreate uri = [" + videoUri + "]");
        try {
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnInfoListener(this);
        } catch (Throwable e) {
            onError(null, 0, 0);
        }
        // duration is still 0 here, so updateProgress fills only the time labels. The actual seek
        // to playPosition happens in onResume.
        if (playPosition > 0) {
            updateProgress(playPosition, duration);
        }
        // Extraction runs alongside playback, and its result is read only in onCompletion.
        frameExtractor = new FrameExtractor();
        frameExtractor.setVideoPath(url);
        frameExtractor.start();
        updatePauseIcon("oncreate");
        // Loading stays visible until onPrepared, a seek or the stall checker hides it.
        showLoading(true);
        hideControls();
        PageStatManager.getInstance().onPageStart(toString());
        StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_CREATE",
                "playType", playType,
                "url", videoUri.toString(),
                "tid", tid,
                "from", from,
                "isError", String.valueOf(hasError));
        setSwapBackEnabled(false);
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", "pos", "VideoActivity");
    }

    /**
     * Uses the same label logic as refreshProgressUi but takes the position and duration as given.
     * A non-positive duration leaves the bar's progress untouched.
     */
    private void updateProgress(int localPosition, int duration) {
        if (localPosition > 0) {
            if (seekBar != null) {
                if (duration > 0) {
                    // Example: 45000 of 90000 ms gives 500.
                    long pos = 1000L * localPosition / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(localPosition));
            }
            if (topTimeCurrentView != null) {
                topTimeCurrentView.setText(formatTime((localPosition)));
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
     * Overlays the gesture guide. The first touch on it removes it and records in preferences that
     * the guide was shown.
     */
    private void showOperateGuide() {
        View view = View.inflate(this, R.layout.live_base_player_operate_guide, null);
        final FrameLayout container = findViewById(R.id.contrainer);
        container.addView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                container.removeView(v);
                ServiceProvider.get(PreferenceService.class).setIsHaveShowPlayGuide(true);
                return true;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        logger.e("VideoActivity", "VideoActivity.onCompletion mp = [" + mp + "]");
        handler.removeCallbacksAndMessages(null);
        isPaused = true;
        showLoading(false);
        isCompleted = true;
        updatePlayIcon("onCompletion");
        handler.removeMessages(2);
        currentTimeView.setText("00:00");
        topTimeCurrentView.setText("00:00");
        seekBar.setProgress(0);
        if (frameExtractor.getFrameBitmap() != null) {
            firstFrameView.setImageBitmap(frameExtractor.getFrameBitmap());
            firstFrameView.setVisibility(View.VISIBLE);
        }
        StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_COMPLETE",
                "playType", playType,
                "url", videoUri.toString(),
                "tid", tid,
                "from", from,
                "isError", String.valueOf(hasError));
        // Game calculator videos return result code 15 with the level id. autoExit launches also
        // close the screen.
        if (isGameCalculatorVideo) {
            setResult(15, buildResultIntent());
            finish();
        }
        if (autoExit) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long stayTime = PageStatManager.getInstance().onPageEnd(toString());
        if (getIntent() != null && getIntent().hasExtra("INPUT_STAT_STRINGKEY")) {
            playType = getIntent().getStringExtra("INPUT_STAT_STRINGKEY");
            if (duration <= 0) {
                duration =  videoView.getDuration();
            }
            // Example: playPosition 30000 of 90000 ms gives 33.33, which rounds to 33 and divides
            // to 0.33.
            if (duration > 0) {
                //保留两位小数
                float r = (float) Math
                        .round(((float) playPosition / (float) duration * 100)) / 100;
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE",
                        "playType", playType,
                        "url", videoUri.toString(),
                        "tid", tid,
                        "from", from,
                        "isError", String.valueOf(hasError),
                        "pos", String.valueOf(playPosition),
                        "playRatio", String.valueOf(r),
                        "srcType", String.valueOf(videoSrcType),
                        "duration", "" + stayTime,
                        "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            } else {
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE",
                        "playType", playType,
                        "url", videoUri.toString(),
                        "tid", tid,
                        "from", from,
                        "isError", String.valueOf(hasError),
                        "pos", String.valueOf(playPosition),
                        "srcType", String.valueOf(videoSrcType),
                        "duration", "" + stayTime,
                        "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            }
        }
        // Main-video-block launches also log the position at destroy time and the tag id.
        if("TYPE_MAIN_VIDEO_BLOCK".equals(blockType)){
            StatLogger.log("N63_1_1", from, lastFrom, "", "N1",
                    StatLogger.KEY_PLAY_POSITION, "" + videoView.getCurrentPosition(),
                    StatLogger.KEY_TAG_ID, "" + tId
            );
        }
        // Nulling after unregistering keeps a second pass from unregistering it again.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // Last cleanup stops the stall checker and clears all handler work so nothing runs after
        // the screen is gone.
        isPaused = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        logger.e("VideoActivity", "VideoPlayActivity.onError what = [" + what + "]" +
                "extra = [" + extra + "]");
        showLoading(false);
        hasError = true;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(videoUri, "video/mp4");
        if (intent.resolveActivity(getPackageManager()) != null) {
            new MDialog.Builder(VideoActivity.this)
                    .title("播放失败")
                    .content("播放视频失败，是否尝试用您安装的其他播放器播放？")
                    .negativeText("取消")
                    .positiveText("尝试").cancelable(false)
                    .onNegative(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType which) {
                            finish();
                        }
                    })
                    .onPositive(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType which) {
                            try {
                                // The external launch can still fail; a toast reports it and the
                                // screen closes anyway.
                                startActivity(intent);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                                DialogUtil.showToast("系统播放器调起失败！");
                            }
                            finish();
                        }
                    })
                    .show();
        } else {
            new MDialog.Builder(VideoActivity.this)
                    .title("播放失败")
                    .content("可能是您的手机不支持该视频格式或者网络环境不佳")
                    .neutralText("我知道了").cancelable(false)
                    .onNeutral(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType which) {
                            finish();
                        }
                    }).show();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            if (duration <= 0) {
                duration = videoView.getDuration();
            }
            int localPlayPosition = videoView.getCurrentPosition();
            if (localPlayPosition > 0) {
                playPosition = localPlayPosition;
            }
            videoView.pause();
            if (progressUpdater != null) {
                handler.removeCallbacksAndMessages(null);
                isPaused = true;
            }
        }
        if (resumeTime > 0) {
            StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_TIME", "times",
                    "" + (System.currentTimeMillis() - resumeTime), "url",
                    videoUri.toString(), "from", from);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (!videoView.isPlaying()) {
                    showLoading(false);
                    videoView.start();
                    logger.e("VideoActivity", "VideoActivity.onSeekComplete mVideo.start()");
                }
                updatePauseIcon("onSeekComplete");
            }
        });
        showLoading(false);
        // Gestures are attached only now, so swipes and taps before preparation do nothing.
        findViewById(R.id.video_fl_container).setOnTouchListener(touchListener);
        showOperateGuide();
        updatePauseIcon("onPrepared");
        // A network pause that happened before preparation is handled by message 3, which polls
        // every 20 ms and calls togglePlayPause once the position differs from playPosition.
        if(isPausedByNetwork){
            handler.sendEmptyMessage(3);
        }
        duration = videoView.getDuration();
        // Prefixes the formatted total time with a slash; duration is cached here for the seek and
        // statistics code.
        totalTimeView.setText(String.format("/%1s", formatTime(duration)));
        topTimeView.setText(formatTime((videoView.getDuration())));
        // Starts the 5 s auto-hide, the per-second refresh and the 3 s stall checker.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
        handler.sendEmptyMessage(2);
        startProgressUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            videoView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playPosition > 0) {
            videoView.seekTo(playPosition);
            startProgressUpdates();
        }
        if (!videoView.isPlaying()) {
            videoView.start();
            isPausedByNetwork = false;
            isCompleted = false;
        }
        resumeTime = System.currentTimeMillis();
        if (recommendExpandView.getVisibility() == View.VISIBLE) {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 5000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stored in seconds; onStop subtracts it to get the time on screen.
        startTimeSec = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public void onStop() {
        // Reports the seconds between onStart and onStop only for autoExit launches. A failure
        // while building the event is only printed.
        super.onStop();
        stopTimeSec = (int) (System.currentTimeMillis() / 1000);
        int playingTime = stopTimeSec - startTimeSec;
        if (autoExit) {
            try {
                //播放时长
                StatisticsBase.onNlogStatEvent("LIVE_INDEX_ABOUT_COURSE_VIDEO_PLAYINGTIME",
                        "playingtime", "" + playingTime,
                        "gradeid", "" + ServiceProvider.get(GradeService.class).getGradeId(), "userType",
                        userType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

}
