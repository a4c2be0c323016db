/*
 * Hosts the playback page for a recorded lesson: it reads the launch intent, sets up a full-screen
 * translucent window and a status overlay, then waits for stage data to arrive. Stage lists come
 * in through chatRoomPresenter, and a single ready video comes in through playLoadListener; both
 * end in fetchVideoUrlAndPlay or loadPlaybackFragment. Those methods publish the chosen
 * PlaybackInfo and Videomap to VideoMapViewModel and swap in one of three page fragments. The
 * fields currentPlaybackInfo, currentVideoMap, currentFragment and playbackWidget are shared by
 * every callback and must be set before the methods that read them run. Each method first asks
 * PatchProxy whether it handles the call and, if it does, skips its own body.
 */
package com.syronix.airclass.live.playback.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.base.HybridPageCleaner;
import com.baidu.homework.activity.live.base.HybridPageListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Playbackui_api_config;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.belvozo.util.NumberParser;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.playpageui.BanxuePageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageFragment;
import com.syronix.airclass.live.playback.playpageui.PlaybackPageMathFragment;
import com.syronix.airclass.live.playback.question.PlaybackQuestionRegistry;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.viewmodel.VideoMapViewModel;
import com.syronix.airclass.live.playback.widget.PlayerStatusLayout;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback2.StringCallback;
import app.playback.model.PlaybackTagList;
import app.playback.model.VideoPlayInfo;
import com.syronix.airclass.live.playback.widget.LiveBarView;
import stat.PlaybackEvent;
import report.CollectErrorReporter;
import adrequest.AdRequester;
import config.PlaybackConfig;
import navigator.ActivityNavigator;
import service.ServiceLocator;
import logging.Logger;

import player.CacheChecker;
import player.ChatRoomPresenter;
import loadlistener.PlayLoadListener;

public abstract class PlaybackBaseActivity extends LiveBaseActivity implements HybridPageListener, HybridPageCleaner {
    /**
     * Checked by every PatchProxy.proxy call in this class; the anonymous classes and
     * StageSwitchListener each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger THROW_SCREEN = new Logger("throw_screen", true);
    /**
     * Not set by readIntentExtras itself, so by the time onCreate logs it, it holds whatever the
     * subclass parseIntent wrote.
     */
    public long lessonId;
    public long courseId;
    public boolean isOnline;
    public boolean allowFourG;
    protected int teachingType;
    /**
     * Passed into the page bundle, and reset to 0 when the user switches stage.
     */
    public int playStage;
    public int playMode;
    protected int lessonType;
    protected String from;
    //Net获取到的回放视频的各个阶段
    public List<PlaybackInfo> playbackInfos;

    //当前播放阶段的信息
    public PlaybackInfo currentPlaybackInfo;
    //当前播放阶段的视频的信息
    public Videomap currentVideoMap;
    //videomap列表
    public List<Videomap> videoMaps;
    //用于获取播放地址的组件
    protected CacheChecker playerController;
    //控制播放状态的组件，例如加载、错误等ui表现
    private PlayerStatusLayout statusLayout;
    //显示课程阶段选择
    private LiveBarView playbackWidget;
    //指定要播放的阶段的liveRoomId
    public String currentLiveRoomId;
    /**
     * Set from the page config response once a fragment has loaded; true only when the "bizLine"
     * switch names bizType "3".
     */
    public boolean isBizType3;

    /**
     * The page fragment most recently committed by loadPlaybackFragment; stays null until the
     * first video is ready, so callers that use it without a check need a loaded page.
     */
    public PlaybackPageBaseFragment currentFragment;
    /** Pads show the answer windows in their own style. */
    public boolean isTablet;
    /**
     * Exercises played one after another (a replay of exercises); empty for a whole lesson. When
     * the video ends, the page moves on to the exercise after currentExercise.
     */
    public List<Videomap.ExerciseNewListItem> playList = new ArrayList<>();
    /**
     * The exercise loadExercise seeks to; null means there is nothing to seek to.
     */
    public Videomap.ExerciseNewListItem currentExercise;

    /**
     * Treats a null playList as empty, so callers can compare indexes against the size without
     * their own null check.
     */
    public int getPlayListSize() {
        return playList == null ? 0 : playList.size();
    }

    /** Plays currentExercise: the page seeks to its start. */
    public void loadExercise() {
        // All three references must be set, so a call made before the page and its presenter exist
        // does nothing.
        if (currentFragment != null && currentFragment.playbackPresenter != null && currentExercise != null) {
            // startTime is narrowed to int before seeking, so any fraction is dropped.
            currentFragment.playbackPresenter.seekTo((int) currentExercise.startTime);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17953, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The APM service is told about the activity before super.onCreate runs, which places its
        // start point ahead of the base class setup.
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onCreate(this);
        super.onCreate(savedInstanceState);
        SoundEffectManager.getInstance().init(null);
        AdRequester.init();
        // Four request paths are registered right after AdRequester.init; onDestroy releases the
        // requester when the page closes.
        AdRequester.registerPath("/chat/ajax/videomessage");
        AdRequester.registerPath("/course/lesson/addvideosign");
        AdRequester.registerPath("/course/lesson/deletevideosign");
        AdRequester.registerPath("/course/lesson/videosignlesson");
        registerH5Widget();
        // Full screen, layout in and past the screen edges, a translucent pixel format and a
        // transparent decor view together let the player draw behind the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowHelper.setTransparent(getWindow().getDecorView());
        setContentView(R.layout.live_playback_activity, true);
        // Must come after setContentView and before initView, because initView passes teachingType
        // to the status layout and that value is only read here.
        readIntentExtras();
        Arc.logUpdateLessonID(String.valueOf(lessonId));
        // initView also creates stageListener, which chatRoomPresenter hands to each LiveBarView
        // it builds.
        initView();
        setNetChangeListener();
    }

    /**
     * Launch timestamp from the intent; -1 when absent, so onResume reports nothing in that case.
     */
    private long startTime;

    //读取Intent中的参数
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Read through getIntent() directly, ahead of the null check that guards the other extras.
        startTime = getIntent().getLongExtra("startTime", -1L);
        if (intent != null) {
            // isOnline defaults to true and allowFourG to false when the caller does not pass
            // them.
            isOnline = intent.getBooleanExtra("INPUT_IS_ONLINE", true);
            allowFourG = intent.getBooleanExtra("INPUT_ALLOW_4G", false);
            from = intent.getStringExtra("INPUT_FROM");
            // The video map list can arrive under either of two keys; ActivityNavigator decides
            // which one it reads.
            videoMaps = ActivityNavigator.parseVideoMaps(intent, "INPUT_VIDEO_MAP", "INPUT_BUNDLE");
            teachingType = intent.getIntExtra("INPUT_TEACHING_TYPE", 0);
            // Subclasses read their own extras here, after the shared ones, so they can override
            // any of them.
            parseIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onDestroy runs first, and the shared helpers and the static question registry are
        // cleared afterwards; the registry is static, so clearing it also empties it for any other
        // live instance.
        super.onDestroy();
        AdRequester.release();
        SoundEffectManager.getInstance().release();
        PlaybackQuestionRegistry.questions.clear();
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onDestory(this);
        // Both cloud log uploads are attempted inside one try, so an exception from the first one
        // skips the second, and neither exception reaches the caller.
        try {
            Arc.logWannaToCloudWithType("hall");
            Arc.logWannaToCloudWithType("rtc");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Reports the page-shown event only on the first resume: startTime is set to -1
        // afterwards, so later resumes (for example after returning from the background) do not
        // report again.
        if (startTime > 0) {
            CollectErrorReporter.report("LivePlayBackPage_Show", null, startTime);
            startTime = -1;
        }
    }

    /**
     * Scans the switch list for the first item named "bizLine" whose configVal parses as JSON and
     * returns whether its bizType is "3", compared without case. Example: configVal {"bizType":3}
     * gives optString "3", so true; {"bizType":"1"} gives false. If the JSON is malformed, the
     * loop moves on to later items, and a null or empty list, or no matching item, gives false.
     */
    private boolean isBizType3Config(List<Playbackui_api_config.SwitchConfigListItem> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 17962, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (list != null && !list.isEmpty()) {
            for (Playbackui_api_config.SwitchConfigListItem switchConfigListItem : list) {
                if ("bizLine".equals(switchConfigListItem.name)) {
                    try {
                        return "3".equalsIgnoreCase(new JSONObject(switchConfigListItem.configVal).optString("bizType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17957, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // statusLayout is looked up here and used later without null checks by hideStatus,
        // reloadCurrentVideo, showErrorStatus and StageSwitchListener, so they must run after
        // onCreate.
        statusLayout = findViewById(R.id.ss_playback_main_status);
        statusLayout.setType(teachingType);
        statusLayout.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17980, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading state is shown before onRetry, so the subclass retry starts with the
                // spinner already up.
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                onRetry();
            }
        }, new PlayerStatusLayout.StatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Status changes are accepted but not acted on.
            @Override
            public void onStatusChanged(PlayerStatusLayout.Status status) {
            }
        });
        // The page opens in the loading state until a video is played or an error is shown.
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
        stageListener = new StageSwitchListener();
    }

    /**
     * Passes the retry on to the stage bar, if it has been built yet.
     */
    public void retryWidget() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playbackWidget != null) {
            playbackWidget.retry();
        }
    }

    /**
     * Called from readIntentExtras during onCreate with the non-null launch intent; lessonId,
     * courseId and similar fields are expected to be filled here.
     */
    abstract public void parseIntent(Intent intent);

    private StageSwitchListener stageListener;
    /**
     * The play info and tag list from the last successful load, kept for later use.
     */
    private VideoPlayInfo videoInfo;
    private PlaybackTagList videoRequest;
    protected PlayLoadListener playLoadListener = new PlayLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Builds a fresh currentPlaybackInfo from the play info fields only, so liveRoomId and
        // m3u8Info stay unset on it, and then loads the page directly without going through
        // fetchVideoUrlAndPlay. A null videoUrl means there is nothing to play and shows the error
        // state instead.
        @Override
        public void onLoaded(PlaybackTagList tagList, VideoPlayInfo playInfo) {
            if (PatchProxy.proxy(new Object[]{tagList, playInfo}, this, changeQuickRedirect, false, 17978, new Class[]{PlaybackTagList.class, VideoPlayInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            videoRequest = tagList;
            videoInfo = playInfo;

            currentPlaybackInfo = new PlaybackInfo();
            currentPlaybackInfo.videoUrl = playInfo.videoUrl;
            currentPlaybackInfo.avatarHeight = playInfo.avatarHeight;
            currentPlaybackInfo.avatarWidth = playInfo.avatarWidth;
            currentPlaybackInfo.fileName = playInfo.videoName;
            currentPlaybackInfo.hardDecodeSwitch = playInfo.hardDecodeSwitch;
            currentPlaybackInfo.is3Screen = playInfo.is3Screen;
            currentPlaybackInfo.isEncryption = playInfo.isEncryption;
            currentPlaybackInfo.resolutionType = playInfo.resolutionType;
            if (currentPlaybackInfo.videoUrl != null) {
                loadPlaybackFragment();
            } else {
                showErrorStatus();
            }
        }

        @Override
        public void onLoadFailed(String taskId, String errorType, String errorMsg) {
            if (PatchProxy.proxy(new Object[]{taskId, errorType, errorMsg}, this, changeQuickRedirect, false, 17979, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // When offline, a "local" or "decrypt" error marks the matching dispatcher task with
            // state 3 and closes the page; the toast and error status below are still applied in
            // that case.
            if (!PlaybackBaseActivity.this.isOnline && ("local".equals(errorType) || "decrypt".equals(errorType))) {
                if (GuardVideoInfoDispatcher.getInstance().getTask(taskId) != null) {
                    GuardVideoInfoDispatcher.getInstance().getTask(taskId).state = 3;
                }
                finish();
            }
            ToastUtil2.showToast(errorMsg);
            if (statusLayout != null) {
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
            }
        }
    };

    /**
     * Picks currentVideoMap, publishes it and currentPlaybackInfo to VideoMapViewModel, and
     * replaces the container with a new page fragment. It then asks for the page config when a
     * video map is known.
     */
    void loadPlaybackFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // With several maps, the one whose liveRoomId equals the parsed current liveRoomId is
        // used; with no match, currentVideoMap keeps its previous value, and with exactly one map,
        // that map is used whatever its id.
        if (videoMaps != null && !videoMaps.isEmpty() && videoMaps.size() > 1) {
            for (Videomap videomap : videoMaps) {
                if (NumberParser.parseIntSafe(currentPlaybackInfo.liveRoomId) == videomap.liveRoomId) {
                    currentVideoMap = videomap;
                    break;
                }
            }
        } else if (videoMaps != null && videoMaps.size() == 1) {
            currentVideoMap = videoMaps.get(0);
        }
        if (playbackWidget != null) {
            playbackWidget.setCurrentInfo(currentPlaybackInfo);
        }
        Bundle bundle = PlaybackConfig.buildBundle(lessonId, courseId, isOnline, from, teachingType, allowFourG, playStage, lessonType);
        // Published before the fragment is created and committed, so the new page can read both
        // values as soon as it starts.
        VideoMapViewModel.getInstance(this).videoMap.setValue(currentVideoMap);
        VideoMapViewModel.getInstance(this).playbackInfo.setValue(currentPlaybackInfo);
        // teachingType 0 with lessonType 1 gives BanxuePageFragment, teachingType 0 with any other
        // lessonType gives PlaybackPageFragment, and any non-zero teachingType gives
        // PlaybackPageMathFragment.
        if (teachingType == 0) {
            if (lessonType == 1) {
                currentFragment = BanxuePageFragment.newInstance(bundle);
            } else {
                currentFragment = PlaybackPageFragment.newInstance(bundle);
            }
        } else {
            currentFragment = PlaybackPageMathFragment.newInstance(bundle);
        }
        transaction.replace(R.id.fl_playback_fragment_container, currentFragment);
        // Allowing state loss lets the replacement go through even when a network callback lands
        // after the activity state has been saved.
        transaction.commitAllowingStateLoss();
        // The config request needs a liveRoomId from the video map, so it is skipped when no map
        // was found.
        if (currentVideoMap != null) {
            AdRequester.request(this, Playbackui_api_config.Input.buildInput(lessonId, courseId, currentVideoMap.liveRoomId), new Net.SuccessListener<Playbackui_api_config>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Playbackui_api_config response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17983, new Class[]{Playbackui_api_config.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    isBizType3 = isBizType3Config(response.switchConfigList);
                    // Marks the page state as ready and passes on the student's course score; this
                    // reads response.studentInfo without a null check.
                    PlaybackViewModel.getInstance(PlaybackBaseActivity.this).getStateLiveData().setValue(new PlaybackViewModel.ViewState(true, response.studentInfo.courseScore));
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Config failures are ignored, so isBizType3 and the view state keep their earlier
                // values.
                @Override
                public void onErrorResponse(NetError error) {
                }
            });
        }
    }

    /**
     * Shows a modal dialog whose confirm button first dismisses it and then runs the given
     * listener; nothing is shown once the activity is finishing.
     */
    public void showConfirmDialog(final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17952, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported || isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.exitdialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.live_course_fund_supervision_layout, null);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17977, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(rootView);
        // Touches outside the dialog do not close it, so the confirm button is the way out shown
        // here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public abstract void onRetry();

    protected ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter() {

        public static ChangeQuickRedirect changeQuickRedirect;

        // Receives the stage list. An empty or null list shows the error state, a single stage is
        // played as it is, and several stages are reordered and one is chosen to play.
        @Override
        public void onPlaybackInfos(List<PlaybackInfo> data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17976, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // The incoming list is kept by reference and then cleared and refilled below, so the
            // caller's list object is reordered in place.
            playbackInfos = data;
            if (data == null || data.isEmpty() || playbackInfos.size() <= 1) {
                if (playbackInfos != null && playbackInfos.size() == 1) {
                    playbackWidget = new LiveBarView(PlaybackBaseActivity.this, playbackInfos);
                    playbackWidget.setStageListener(stageListener);
                    currentPlaybackInfo = playbackInfos.get(0);
                    fetchVideoUrlAndPlay();
                } else {
                    showErrorStatus();
                }
                return;
            }
            // Only stages 1, 2 and 3 are kept, and for repeated stages the last entry wins.
            // Example: stages [3, 1, 2, 5] become [2, 1, 3], and the stage-5 entry is dropped.
            PlaybackInfo classInfo = null, preClassInfo = null, directInfo = null;
            for (PlaybackInfo info : playbackInfos) {
                switch (info.liveStage) {
                    case 1:
                        preClassInfo = info;
                        break;
                    case 2:
                        directInfo = info;
                        break;
                    case 3:
                        classInfo = info;
                        break;
                    default:
                        break;
                }
            }
            //1.清空
            playbackInfos.clear();
            //2.顺序添加
            if (directInfo != null) {
                playbackInfos.add(directInfo);
            }
            if (preClassInfo != null) {
                playbackInfos.add(preClassInfo);
            }
            if (classInfo != null) {
                playbackInfos.add(classInfo);
            }

            // The stage bar is built from the reordered list, so its choices follow the order 2,
            // 1, 3.
            playbackWidget = new LiveBarView(PlaybackBaseActivity.this, playbackInfos);
            playbackWidget.setStageListener(stageListener);

            //查历史 找到stage
            for (PlaybackInfo info : playbackInfos) {
                // The play record is looked up with the parsed videoId and the stage's liveRoomId;
                // a stage counts as last played when the record returns that same liveRoomId.
                String liveRoomId = PlayProgressManager.queryVideoPlayRecord(
                        NumberParser.parseIntSafe(info.videoId), info.liveRoomId, 0);
                if (liveRoomId != null && liveRoomId.equals(info.liveRoomId)) {
                    currentPlaybackInfo = info;
                    break;
                }
            }
            //找到stage
            for (PlaybackInfo info : playbackInfos) {
                if (info.liveRoomId.equals(currentLiveRoomId)) {
                    currentPlaybackInfo = info;
                    break;
                }
            }
            //仍未找到时，选择liveStage为1的阶段
            if (currentPlaybackInfo == null) {
                for (PlaybackInfo info : playbackInfos) {
                    if (info.liveStage == 1) {
                        currentPlaybackInfo = info;
                        break;
                    }
                }

            }
            if (currentPlaybackInfo == null) {
                // Last resort: the first stage in the reordered list.
                currentPlaybackInfo = playbackInfos.get(0);
            }
            fetchVideoUrlAndPlay();
        }

        @Override
        public void onError(String taskId, String errorType, String errorMsg) {
            if (PatchProxy.proxy(new Object[]{taskId, errorType, errorMsg}, this, changeQuickRedirect, false, 17975, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same handling as playLoadListener.onLoadFailed: when offline, local and decrypt
            // errors mark the task and finish the page, and every error shows a toast and the
            // error state.
            if (!isOnline && ("local".equals(errorType) || "decrypt".equals(errorType))) {
                if (GuardVideoInfoDispatcher.getInstance().getTask(taskId) != null) {
                    GuardVideoInfoDispatcher.getInstance().getTask(taskId).state = 3;
                }
                finish();
            }
            ToastUtil2.showToast(errorMsg);
            if (statusLayout != null) {
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
            }

        }
    };

    /**
     * Online, it resolves a play URL for currentPlaybackInfo through playerController and loads
     * the page only on success. Offline, it loads the page at once with the videoUrl already held.
     * Online use needs playerController and currentPlaybackInfo.m3u8Info to be set.
     */
    void fetchVideoUrlAndPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isOnline) {
            playerController.requestVideoUrl(
                    currentPlaybackInfo.isEncryption,
                    currentPlaybackInfo.m3u8Info.videoPlayKey,
                    0,
                    playerController.buildUrlKey(currentPlaybackInfo),
                    "",
                    new StringCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String url) {
                            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17981, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The resolved URL is written into currentPlaybackInfo, and
                            // loadPlaybackFragment then publishes that same object to the view
                            // model.
                            currentPlaybackInfo.videoUrl = url;
                            loadPlaybackFragment();
                        }

                        @Override
                        public void onFailure(String errorString) {
                            if (PatchProxy.proxy(new Object[]{errorString}, this, changeQuickRedirect, false, 17982, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A failure leaves any earlier fragment in place and shows the error
                            // state over it; compare showErrorStatus, which also removes the
                            // fragment.
                            ToastUtil2.showToast(errorString);
                            if (statusLayout != null) {
                                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
                            }
                        }
                    }
            );
        } else {
            loadPlaybackFragment();
        }
    }

    /**
     * Returns 0 while no stage list has arrived.
     */
    public int getPlaybackInfoCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17965, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : playbackInfos == null ? 0 : playbackInfos.size();
    }

    public List<PlaybackInfo> getPlaybackInfos() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17971, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Creates an empty list on first access, so callers never get null; that list is replaced
        // by the next onPlaybackInfos call.
        if (playbackInfos == null) {
            playbackInfos = new ArrayList<>();
        }
        return playbackInfos;
    }

    /**
     * Lets the current page know playback is ready; does nothing before a page is loaded.
     */
    public void notifyFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (currentFragment != null) {
            currentFragment.onPlaybackReady();
        }
    }

    public void hideStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_HIDE);
    }

    /**
     * Shows loading and fetches again for the same currentPlaybackInfo, so an online call asks for
     * a fresh URL.
     */
    public void reloadCurrentVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
        fetchVideoUrlAndPlay();
    }

    public void showErrorStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Besides showing the error overlay, it removes whatever page fragment is in the
        // container, so no stale page stays behind the error.
        statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_ERROR);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_playback_fragment_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void showChoosePopup(View anchorView) {
        if (PatchProxy.proxy(new Object[]{anchorView}, this, changeQuickRedirect, false, 17966, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // The tracking call reads currentFragment.playbackInfo without a null check, so this needs
        // a loaded page; the popup itself shows only once a stage bar exists.
        PlaybackUtil.trackEvent(PlaybackEvent.popupEvent, currentFragment.playbackInfo);
        if (playbackWidget != null) {
            playbackWidget.showPopup(anchorView);
        }
    }

    /** Closes the stage chooser (the control bar hides, or a stage was chosen). */
    public void hideChoosePopup() {
        if (playbackWidget != null) {
            playbackWidget.dismiss();
        }
    }

    @Override
    public void startAnswerAnim(HybridWebView.ReturnCallback callback, int rootHeight) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(rootHeight)}, this, changeQuickRedirect, false, 17969, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards to the current page without a null check, so it needs a loaded fragment.
        currentFragment.onWebViewCallback(callback, rootHeight);
    }

    @Override
    public void toggleToolBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ignored until a page fragment has been committed.
        if (currentFragment != null) {
            currentFragment.toggleControlBar();
        }
    }

    /**
     * Handles stage choices in the bar built by chatRoomPresenter; each radio button carries its
     * PlaybackInfo as its tag.
     */
    public class StageSwitchListener implements RadioGroup.OnCheckedChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        StageSwitchListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 17985, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            RadioButton btn = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
            // Acts only while the button is pressed, so check changes made from code, without a
            // touch, do not switch the stage.
            if (btn.isPressed()) {
                btn.setChecked(true);
                PlaybackInfo info = (PlaybackInfo) btn.getTag();
                //重置状态
                currentPlaybackInfo = info;
                playStage = 0;
                statusLayout.showPlayStatus(PlayerStatusLayout.Status.STATUS_LOADING);
                PlaybackUtil.trackEvent(PlaybackEvent.errorCode, currentFragment.playbackInfo, "liveStage", String.valueOf(currentPlaybackInfo.liveStage));
                retryWidget();
                // Playback for the new stage goes through the same URL fetch and page swap as the
                // first load.
                fetchVideoUrlAndPlay();
            }
        } // end of onCheckedChanged
    }

}
