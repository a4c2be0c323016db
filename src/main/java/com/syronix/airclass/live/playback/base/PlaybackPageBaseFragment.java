/*
 * Base screen for playing back a recorded class: subclasses supply the screen controller and
 * layout, and this class wires the video surface, swipe gestures, status overlay, control bar,
 * key-point cards and exit flow around a LivePlaybackPresenter. Setup runs through
 * receiveInputBundleParameter, which fills playbackInfo, then onCreate (stats, ad parameters,
 * progress monitor), then initView, which builds every view before it creates the presenter. The
 * presenter receives this fragment as its LiveBarView, and those callbacks (setBarColor,
 * setDimensions, reset) update the page. The control bar hides itself through lastTouchTime:
 * touches and showing the bar stamp it, and a setDimensions call hides the bar once 5000 ms pass
 * without interaction. Lifecycle calls are forwarded to the presenter, and onDestroy releases the
 * presenter, renderer, gesture controller, cards and view-model observer.
 */
package com.syronix.airclass.live.playback.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.util.ClassExitHelper;
import com.baidu.homework.belvozo.util.NotchUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.playback.CacheFinishedVideoStatisticHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.util.HotWordAdapter;
import com.syronix.airclass.live.playback.util.OfflineEvent;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.util.ProviderFactory;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.plugin.listener.IGetLectureAreaListener;

import org.webrtc.SurfaceViewRenderer;

import stat.PlaybackEvent;

import loading.LoadingHelper;

import callbackrunner.CallbackRunner;

import adrequest.AdRequester;

import adrequest.KeyValue;

import app.callback2.LivePlayerWrapper;

import finishcallback.Callbacks;

import live.playback.config.PlaybackParams;

import stat.StatLogger;

import live.playback.LivePlaybackPresenter;

import live.bar.LiveBarView;

import progress.monitor.ProgressMonitorManager;

/**
 * 播放页
 */
public abstract class PlaybackPageBaseFragment extends LiveBaseFragment implements LiveBarView {
    /**
     * View ids inside live_playback_base_page_fragment that initControlViews looks up; each must
     * exist in that layout or findViewById returns null and the setup below fails.
     */
    private static final int courseNameViewId = R.id.tv_playback_play_control_course_name;
    private static final int webviewLayoutId = R.id.live_playback_webview_layout;
    private static final int quitViewId = R.id.iv_playback_play_control_quit;
    private static final int titleLayoutId = R.id.ll_playback_play_control_title;
    private static final int holderLayoutId = R.id.ll_playback_play_control_holder;
    private static final int bottomLayoutId = R.id.rl_playback_play_control_bottom;
    private static final int controlContainerId = R.id.fl_playback_play_control_container;
    private static final int shotScreenViewId = R.id.tv_playback_play_control_shot_screen;
    private static final int signViewId = R.id.tv_playback_play_control_sign;
    private static final int signListViewId = R.id.tv_playback_play_control_sign_list;
    private static final int keyPointListViewId = R.id.tv_playback_play_control_key_point_list;
    private static final int chooseVideoListViewId = R.id.tv_playback_choose_video_list;
    /**
     * Read by every PatchProxy guard in this class: when a loaded patch reports isSupported, the
     * patch has handled the call and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PlaybackScreenView playScreenController;//整体布局
    protected View videoViewContainer;
    public SurfaceViewRenderer videoRenderer;
    protected PlayerSurfaceStatusLayout statusLayout;
    protected PlaybackParams playbackInfo;
    protected LivePlaybackPresenter playbackPresenter;
    protected ProviderFactory gestureController;
    protected OfflineEvent rollCardController;
    protected TextView signListText;
    protected TextView keyPointListButton;
    protected TextView chooseVideoButton;
    protected LinearLayout middleLayout;
    protected TextView scoreText;
    protected View controlBar;
    /**
     * Taken from playScreenController in initVideoView, so it stays null until initView runs;
     * seeks read the current position from it and clamp targets through it.
     */
    public LivePlayerWrapper progressModel;
    public int screenState = 0;
    /** Where the video was (seconds) when the page last paused. */
    protected int mLastPlayPosition;
    private ImageView screenshotButton;
    private FrameLayout lectureAreaLayout;
    private LoadingHelper loadingHelper;
    /**
     * Milliseconds of the last user interaction, compared against the clock in setDimensions;
     * hideControlBar sets it to Long.MAX_VALUE so the timeout cannot fire while the bar is already
     * hidden.
     */
    private long lastTouchTime;
    private HotWordAdapter keyPointCardHelper;
    /**
     * Holds whether the player was playing when the key-point card opened; a click on the card
     * uses it to decide whether to resume playback or keep it stopped.
     */
    private boolean cardVisible = true;
    /**
     * Stays empty if the live id cannot be worked out in onCreate. release in onDestroy is then
     * called with the empty tag.
     */
    private String playbackTag = "";
    /**
     * Kept so onDestroy can remove it; it is registered with the activity as lifecycle owner, so
     * it would otherwise outlive this fragment.
     */
    private Observer<PlaybackViewModel.ViewState> viewModelObserver;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_playback_base_page_fragment;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guard pattern used throughout: if a patch handles the call, the method returns here
        // without running its own body.
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17991, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The controller must exist and be attached first, because initVideoView calls
        // showController on it and reads progressModel from it.
        playScreenController = createMediaController();
        playScreenController.attachToContainer((ViewGroup) getContentView());
        initVideoView();
        setupLayout((ViewGroup) getContentView());
        initControlViews();
        // Looked up after setupLayout, so a subclass layout that places this container is already
        // in the view tree.
        lectureAreaLayout = (FrameLayout) findViewById(webviewLayoutId);
        // Registered after the one initVideoView sets, so this later call hands out
        // lectureAreaLayout instead of the video container; no custom parent is offered.
        getPlaybackActivity().getAlriLixController().setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18016, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return lectureAreaLayout;
            }

            @Override
            public ViewGroup getCustomParent(int protocolVersion) {
                return null;
            }
        });
        // Created only after all views exist because it receives this fragment as its LiveBarView;
        // the click listeners set up earlier reach it only when tapped.
        playbackPresenter = new LivePlaybackPresenter(getPlaybackActivity(), playbackInfo, this);
        // The viewing status is recorded 500 ms later in two cases: several playbacks with
        // liveStage 1, or exactly one playback. Several playbacks with any other stage, or a count
        // of zero, record nothing.
        if (getPlaybackActivity().getPlaybackInfoCount() > 1 && playbackInfo.liveInfo.liveStage == 1) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18032, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Skipped when PlaybackUtil reports the stat as already recorded, so reopening
                    // the page does not count the same view again.
                    if (!PlaybackUtil.isStatRecorded(playbackInfo)) {
                        CacheFinishedVideoStatisticHelper helper = new CacheFinishedVideoStatisticHelper();
                        helper.recordViewingStatus(playbackInfo.lessonId, 0, playbackInfo.netChangeEnabled, playbackInfo.userId, playbackInfo.liveInfo.liveRoomId);
                    }
                }
            }, 500);
        } else if (getPlaybackActivity().getPlaybackInfoCount() == 1) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18034, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!PlaybackUtil.isStatRecorded(playbackInfo)) {
                        CacheFinishedVideoStatisticHelper helper = new CacheFinishedVideoStatisticHelper();
                        helper.recordViewingStatus(playbackInfo.lessonId, 0, playbackInfo.netChangeEnabled, playbackInfo.userId, playbackInfo.liveInfo.liveRoomId);
                    }
                }
            }, 500);
        }
        // The view model is scoped to the activity, so its state reaches the score text shown in
        // the control bar.
        PlaybackViewModel playbackViewModel = PlaybackViewModel.getInstance(getPlaybackActivity());
        playbackViewModel.getStateLiveData().observe(getPlaybackActivity(), viewModelObserver = new Observer() {

            // Enabled state replaces the shown score with getStatus; otherwise getStatus is added
            // to the number on screen, e.g. text "12" with status 3 becomes "15". The text must
            // parse as an integer.
            public void updateScore(PlaybackViewModel.ViewState state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 18035, new Class[]{PlaybackViewModel.ViewState.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (state.getEnabled()) {
                    scoreText.setText(String.valueOf(state.getStatus()));
                } else {
                    int currentIntegral = Integer.parseInt(scoreText.getText().toString());
                    scoreText.setText(String.valueOf(currentIntegral + state.getStatus()));
                }
            }

            @Override
            public void onChanged(@Nullable Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18036, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateScore((PlaybackViewModel.ViewState) object);
            }
        });
        // The surface starts in the loading state until setBarColor hides it or a network change
        // replaces it.
        showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_LOADING);
        StatisticsBase.onNlogStatEvent("KZ_N4_0_1", new String[]{"courseID", playbackInfo.courseId + "", "pageId", "KZ_N4"});
    }

    /**
     * Reacts to connectivity changes only when playbackInfo.netChangeEnabled is set and the
     * activity is still attached.
     */
    @Override
    public void onActivityNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onActivityNetChange();
        if (!playbackInfo.netChangeEnabled) {
            return;
        }
        if (getPlaybackActivity() == null) {
            return;
        }
        PlaybackUtil.log("网络变动：" + NetUtils.getNetTypeInfo(getPlaybackActivity()), "是否联网：" + NetUtils.isNetworkConnected());
        // On reconnect only a NO_NET overlay is cleared, so loading or other states stay. Playback
        // restarts only while resumed, so a background page does not start playing.
        if (NetUtils.isNetworkConnected()) {
            if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.Status.STATUS_NO_NET) {
                showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_HIDE);
            }
            if (isResumed()) {
                playbackPresenter.tryPlay();
                playbackPresenter.showCellularNetTip();
            }
        } else {
            // The bar is hidden before NO_NET is shown; showControlBar refuses to show it while
            // NO_NET is the status, so a stale bar would otherwise stay on screen.
            hideControlBar();
            showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_NO_NET);
            playbackPresenter.resetPlayer();
        }
    }

    /**
     * Prepares the stat, ad-request and progress-monitor state that depends on playbackInfo before
     * any views exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17990, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created before super.onCreate so the helper already exists when the base class continues
        // setup.
        loadingHelper = new LoadingHelper(getActivity());
        super.onCreate(savedInstanceState);
        // playbackInfo is read right after super.onCreate, so receiveInputBundleParameter must
        // have filled it by then.
        PlaybackUtil.track(PlaybackEvent.INIT_VIEW, playbackInfo);
        // AdRequester keeps these values in static state, so they apply to ad requests made after
        // this point, not just to this fragment.
        AdRequester.commonData = playbackInfo.classCommonData;
        AdRequester.addParam(new KeyValue<>("liveRoomId", playbackInfo.liveInfo.liveRoomId));
        AdRequester.addParam(new KeyValue<>("liveStage", playbackInfo.liveInfo.liveStage));
        AdRequester.addParam(new KeyValue<>("classCommonData", playbackInfo.classCommonData));
        try {
            PlaybackUtil.log("ProgressLog_PlaybackInitView", playbackInfo.courseId + " , " + playbackInfo.lessonId + " , " + playbackInfo.liveId + " , " + playbackInfo.liveInfo.liveRoomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A liveId of zero or less falls back to parsing liveRoomId: liveId 0 with liveRoomId
            // "123" gives 123 and a tag of hashCode() + "_123". A parse failure skips monitor
            // initialisation.
            long liveId = playbackInfo.liveId <= 0 ? Long.parseLong(playbackInfo.liveInfo.liveRoomId) : playbackInfo.liveId;
            playbackTag = hashCode() + "_" + liveId;
            ProgressMonitorManager.getInstance().init(requireActivity(), playbackTag, playbackInfo.courseId, playbackInfo.lessonId, liveId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the swipe and tap handling, the video renderer and the status overlay, then takes
     * progressModel from the screen controller.
     */
    private void initVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playScreenController.showController();
        // ProviderFactory is installed as the container's touch listener; its callbacks turn taps
        // into control-bar toggles and horizontal swipes into seek previews and seeks.
        gestureController = new ProviderFactory(getActivity(), new ProviderFactory.ActivityNavigator() {
            @Override
            public void onClick(boolean down) {
                if (PatchProxy.proxy(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18039, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onTouchStateChanged(down);
            }

            @Override
            public void change(int offset) {
                if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 18037, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                onSeekPreview(offset);
            }

            @Override
            public boolean seekTo(int offset) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 18038, new Class[]{Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // An offset of zero is tracked as "left", since only a positive offset counts as
                // "right".
                String direction = (offset > 0) ? "right" : "left";
                PlaybackUtil.track(PlaybackEvent.SEEK_SLIDE, playbackInfo, "slideType", direction);
                // Target is the current position plus the offset, clamped by progressModel: at
                // position 100 an offset of -30 seeks to clampPosition(70). Returning true reports
                // the seek as handled.
                playbackPresenter.seekTo(progressModel.clampPosition(progressModel.getPosition() + offset));
                onSeekProgress(offset);
                return true;
            }

            @Override
            public int getTargetPosition(int seekTimeOffset) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seekTimeOffset)}, this, changeQuickRedirect, false, 18040, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Same clamped sum as seekTo, computed without seeking, so a preview can show
                // where the swipe would land.
                return progressModel.clampPosition(progressModel.getPosition() + seekTimeOffset);
            }
        });
        videoViewContainer = findViewById(R.id.fl_playback_video_view_container);
        videoViewContainer.setOnTouchListener(gestureController);
        videoRenderer = (SurfaceViewRenderer) findViewById(R.id.vv_playback_video_view);
        videoRenderer.EnableBorder();
        statusLayout = (PlayerSurfaceStatusLayout) findViewById(R.id.ss_playback_video_status);
        // The overlay type comes from playbackInfo.statusType.
        statusLayout.setType(playbackInfo.statusType);
        // A tap on the overlay retries playback through the presenter. Each status change is
        // passed on to the screen controller so its controls can follow the overlay.
        statusLayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18041, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playbackPresenter.tryPlay();
            }
        }, new PlayerSurfaceStatusLayout.StatusListener() {
            @Override
            public void onStatusChanged(PlayerSurfaceStatusLayout.Status status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18042, new Class[]{PlayerSurfaceStatusLayout.Status.class}, Void.TYPE).isSupported) {
                    return;
                }
                playScreenController.setSurfaceStatusListener(status);
            }
        });
        progressModel = playScreenController.getPlayerStatus();
        // Offers the video container as the lecture area only when it is a ViewGroup, else null;
        // initView registers another listener after this one.
        getPlaybackActivity().getAlriLixController().setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                if (videoViewContainer instanceof ViewGroup) {
                    return (ViewGroup) videoViewContainer;
                } else {
                    return null;
                }

            }

            @Override
            public ViewGroup getCustomParent(int protocolVersion) {
                return null;
            }
        });
    }

    /**
     * Finishes the page at once when there is no loading helper or a subclass asks for it through
     * shouldConfirmExit. Otherwise a login check decides.
     */
    private void checkAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingHelper == null || shouldConfirmExit()) {
            finishPage();
            return;
        }
        // When checkLogin returns false the page finishes at once. Otherwise finishing waits for
        // the callback, which closes the page only when it delivers true.
        if (!loadingHelper.checkLogin(getLiveBaseActivity(), playbackInfo.lessonId, new Callback2() {
            public void onResult(Boolean logged) {
                if (PatchProxy.proxy(new Object[]{logged}, this, changeQuickRedirect, false, 18043, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (logged) {
                    finishPage();
                }
            }

            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18044, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResult((Boolean) result);
            }
        })) {
            finishPage();
        }
    }

    /**
     * Returns null until initVideoView has run.
     */
    @Override
    public LivePlayerWrapper getController() {
        return progressModel;
    }

    /**
     * The int passed here goes to the progress monitor's setDuration and to onDurationChanged,
     * then the loading overlay is hidden and the surface is reset.
     */
    @Override
    public void setBarColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 18011, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ProgressMonitorManager.getInstance().setDuration(color);
        onDurationChanged(color);
        showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_HIDE);
        resetPlayerState();
    }

    /**
     * Puts the overlay back into loading state.
     */
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_LOADING);
    }

    /**
     * Returns the sign button stored in screenshotButton, not the screenshot view.
     */
    @Override
    public ImageView getImageView() {
        return screenshotButton;
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18014, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            showControlBar();
        } else {
            hideControlBar();
        }
    }

    /**
     * Passes both values to the progress monitor and containerWidth to updateProgress, then
     * applies the auto-hide timeout.
     */
    @Override
    public void setDimensions(int containerWidth, int containerHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(containerWidth), new Integer(containerHeight)}, this, changeQuickRedirect, false, 18013, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressMonitorManager.getInstance().onPosition(containerWidth, containerHeight);
        updateProgress(containerWidth);
        // E.g. last interaction at 1000 ms and this call at 7000 ms gives 6000 > 5000, so the bar
        // hides. After hideControlBar the stamp is Long.MAX_VALUE, the difference is negative and
        // nothing fires.
        if (System.currentTimeMillis() - lastTouchTime > 5000) {
            hideControlBar();
        }
    }

    /**
     * Called from initView after the video view is set up and before the control views are looked
     * up.
     */
    public abstract void setupLayout(ViewGroup container);

    /**
     * First call in initView; the returned controller must be able to attach to the content view
     * and supply getPlayerStatus.
     */
    public abstract PlaybackScreenView createMediaController();

    public abstract void onPlaybackReady();

    public abstract void onWebViewCallback(HybridWebView.ReturnCallback callback, int type);

    /** The video's length (seconds) is known; pages show it. */
    public void onDurationChanged(int duration) {
    }

    /**
     * Hook called during a swipe with the unclamped offset; empty by default.
     */
    public void onSeekPreview(int offset) {

    }

    /**
     * Hook called after a swipe seek was sent to the presenter, with the same offset; empty by
     * default.
     */
    public void onSeekProgress(int offset) {

    }

    /**
     * Casts the host activity, so the fragment must live in a PlaybackBaseActivity; returns null
     * when detached.
     */
    public PlaybackBaseActivity getPlaybackActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17989, new Class[0], PlaybackBaseActivity.class);
        if (result.isSupported) {
            return (PlaybackBaseActivity) result.result;
        }
        return (PlaybackBaseActivity) getActivity();
    }

    /**
     * Builds playbackInfo from the arguments; most methods here read it without a null check, so
     * this must run before onCreate's body.
     */
    @Override
    public void receiveInputBundleParameter(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 17988, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(bundle);
        playbackInfo = PlaybackParams.fromBundle(bundle, getPlaybackActivity());
    }

    /**
     * Shows a confirm dialog that only runs listener after the confirm button dismisses it;
     * touches outside do not close it. Nothing is shown once the activity is gone or finishing.
     */
    public void showExitDialog(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18001, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.exitdialog);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.live_course_fund_supervision_layout, null);
        // 弹窗内的确定按钮
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18033, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 点击弹窗内的确定时，才开始去退出页面。
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Looks up the control bar and its buttons, sets their click handlers, and creates the
     * roll-card and key-point card helpers. The handlers use playbackPresenter, which exists only
     * after initView finishes.
     */
    public void initControlViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 控制栏
        middleLayout = (LinearLayout) findViewById(R.id.tv_playback_play_control_middle);
        scoreText = (TextView) findViewById(R.id.tv_control_bar_score);
        TextView courseNameView = (TextView) findViewById(courseNameViewId);
        courseNameView.setText(playbackInfo.liveInfo.fileName);
        // 退出按钮
        findViewById(quitViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18017, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.track(PlaybackEvent.QUIT, playbackInfo);
                // liveId stays 0 when liveRoomId is missing or not numeric, so exiting still
                // proceeds.
                long liveId = 0;
                try {
                    liveId = Long.parseLong(playbackInfo.liveInfo.liveRoomId);
                } catch (Exception e) {
                }
                ClassExitHelper.exitClass(getActivity(), playbackInfo.lessonId, playbackInfo.courseId, liveId, 2, new ClassExitHelper.ExitListener() {
                    @Override
                    public void finishClassResult(boolean finish) {
                        if (PatchProxy.proxy(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18018, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When exitClass reports true, the confirm dialog runs first, and the exit
                        // is reported with the same mode 2 before checkAndExit. Otherwise
                        // checkAndExit runs directly.
                        if (finish) {
                            showExitDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18019, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ClassExitHelper.reportExit(playbackInfo.lessonId, 2);
                                    checkAndExit();
                                }
                            });
                        } else {
                            checkAndExit();
                        }
                    }
                });
            }
        });
        // Taps on the title and bottom bars only restamp lastTouchTime, which keeps the bar from
        // auto-hiding while the user is using it.
        findViewById(titleLayoutId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18020, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                recordUserInteraction();
            }
        });
        // 底部控制栏
        findViewById(bottomLayoutId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18021, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                recordUserInteraction();
            }
        });

        controlBar = findViewById(controlContainerId);

        // On notched screens the bar gets left and right margins equal to the notch height, so its
        // controls clear the cutout in either landscape direction.
        if (NotchUtil.hasNotch(getActivity())) {
            int height = NotchUtil.getNotchHeight(getActivity());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controlBar.getLayoutParams();
            params.setMargins(height, 0, height, 0);
        }

        // 截屏按钮
        findViewById(shotScreenViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18022, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click work runs through CallbackRunner; the bar is hidden only after the
                // shot request is sent.
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18023, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (playbackInfo != null && playbackInfo.isStatEnabled()) {
                            StatLogger.log("KZ_N4_11_2");
                        }
                        PlaybackUtil.track(PlaybackEvent.SCREENSHOT, playbackInfo);
                        playbackPresenter.onShotClicked();
                        hideControlBar();
                    }
                });

                PlaybackUtil.log("点击截图按钮");
            }
        });

        // 画笔记录按钮
        signListText = (TextView) findViewById(signListViewId);

        // 画笔按钮
        screenshotButton = (ImageView) findViewById(signViewId);
        // The sign button is shown only when playbackInfo.signEnabled is set.
        screenshotButton.setVisibility(playbackInfo.signEnabled ? View.VISIBLE : View.GONE);
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18024, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hidden before the callback runs so the bar is not on screen when a screenshot is
                // taken. Without a network only a toast appears.
                hideControlBar();
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18025, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PlaybackUtil.track(PlaybackEvent.SIGN, playbackInfo, "whether_playback", "1");
                        if (!NetUtils.isNetworkConnected()) {
                            ToastUtil2.showToast(R.string.live_ui_playbak_lable_nonetwork);
                        } else {
                            playbackPresenter.takeScreenshot();
                            recordUserInteraction();
                        }
                    }
                });
            }
        });

        // 数据报表滚动
        rollCardController = new OfflineEvent(getActivity());
        // Bound to the fragment root; showControlBar shows it next to chooseVideoButton and
        // hideControlBar dismisses it.
        rollCardController.bindContainer((ViewGroup) findViewById(R.id.fl_playback_fragment_root));

        // 关键词卡片
        keyPointListButton = (TextView) findViewById(keyPointListViewId);
        keyPointListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18026, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.track(PlaybackEvent.KEY_POINT_LIST, playbackInfo);
                // Without a network the tap shows a toast and returns early, leaving the bar and
                // the card as they were.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil2.showToast(R.string.live_ui_playbak_lable_list_nonetwork);
                    return;
                }
                // A visible card is simply toggled closed. Opening it loads the current video map,
                // remembers whether playback was running, stops the player, then toggles the card
                // open.
                if (keyPointCardHelper.isVisible()) {
                    keyPointCardHelper.toggle();
                } else {
                    PlaybackUtil.track(PlaybackEvent.CHOOSE_VIDEO_LIST, playbackInfo);
                    if (getPlaybackActivity() != null) {
                        keyPointCardHelper.setVideoMap(getPlaybackActivity().currentVideoMap);
                    }
                    cardVisible = progressModel.isPlaying();
                    playbackPresenter.resetPlayer();
                    keyPointCardHelper.toggle();
                }
                hideControlBar();
            }
        });
        FrameLayout stageContainer = (FrameLayout) findViewById(R.id.live_playback_card_layout);
        // 关键词卡片
        keyPointCardHelper = new HotWordAdapter(getPlaybackActivity(), stageContainer, playbackInfo.lessonId, getPlaybackActivity().courseId, playbackInfo.userId);
        // A selected card delivers a start time as an Integer, and the presenter seeks there.
        keyPointCardHelper.setCallback(new Callback2() {
            public void onPositionSelected(Integer startTime) {
                if (PatchProxy.proxy(new Object[]{startTime}, this, changeQuickRedirect, false, 18027, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.track(PlaybackEvent.CARD_SHOW, playbackInfo);
                playbackPresenter.seekTo(startTime);
            }

            @Override
            public void callback(Object position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18028, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onPositionSelected((Integer) position);
            }
        });
        // Showing the card also shows the control bar.
        keyPointCardHelper.setOnShow(new Callback() {
            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18029, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showControlBar();
            }
        });
        // A card click restores the pre-card state: playback resumes if it was running when the
        // card opened, else the player stays reset.
        keyPointCardHelper.setOnCardClick(new HotWordAdapter.ClickListener() {
            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18030, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (cardVisible) {
                    playbackPresenter.tryPlay();
                } else {
                    playbackPresenter.resetPlayer();
                }
            }
        });

        chooseVideoButton = (TextView) findViewById(chooseVideoListViewId);
        // The video chooser appears only when the activity holds more than one playback; with one
        // or zero it is hidden.
        if (getPlaybackActivity().getPlaybackInfoCount() > 1) {
            chooseVideoButton.setVisibility(View.VISIBLE);
            PlaybackUtil.track(PlaybackEvent.CHOOSE_VIDEO_SHOW, playbackInfo);
        } else {
            chooseVideoButton.setVisibility(View.GONE);
        }
        chooseVideoButton.setText(playbackInfo.liveInfo.liveRoomName);
        chooseVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18031, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.track(PlaybackEvent.TITLE_CLICK, playbackInfo);
                getPlaybackActivity().showChoosePopup(chooseVideoButton);
            }
        });
    }

    /**
     * playbackPresenter is null until initView, so each lifecycle forward checks it first.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        PlaybackUtil.log("onPause");
        if (playbackPresenter != null) {
            playbackPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        PlaybackUtil.log("onResume");
        if (playbackPresenter != null) {
            playbackPresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        PlaybackUtil.log("onStart");
        if (playbackPresenter != null) {
            playbackPresenter.reportPlaybackStart();
        }
    }

    /**
     * On stop the presenter's onReady is called, after the base class has stopped.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        PlaybackUtil.log("onStop");
        if (playbackPresenter != null) {
            playbackPresenter.onReady();
        }
    }

    /**
     * Releases what initView and onCreate created; fields are nulled so these helpers are not
     * released twice.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        PlaybackUtil.log("onDestroy");
        if (playbackPresenter != null) {
            playbackPresenter.release();
        }
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        if (videoRenderer != null) {
            videoRenderer.release();
            videoRenderer = null;
        }
        if (gestureController != null) {
            gestureController.release();
            gestureController = null;
        }
        // Removes the touch listener so the container no longer points at the released gesture
        // controller.
        if (videoViewContainer != null) {
            videoViewContainer.setOnTouchListener(null);
        }
        if (rollCardController != null) {
            rollCardController.dismiss();
            rollCardController = null;
        }
        if (keyPointCardHelper != null) {
            keyPointCardHelper.release();
            keyPointCardHelper = null;
        }
        if (playScreenController != null) {
            playScreenController.resumePlayback();
        }
        // Needed because the observer was bound to the activity's lifecycle, which does not end
        // with this fragment.
        if (viewModelObserver != null) {
            PlaybackViewModel.getInstance(getPlaybackActivity()).getStateLiveData().removeObserver(viewModelObserver);
        }
        // Uses the same tag as init in onCreate; requireActivity throws if the fragment is already
        // detached.
        ProgressMonitorManager.getInstance().release(requireActivity(), playbackTag);
    }

    /**
     * Signals Callbacks.onFinish and finishes the activity if attached. The stats are logged even
     * when the activity is null.
     */
    public void finishPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Callbacks.onFinish();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        if (playbackInfo != null && playbackInfo.isStatEnabled()) {
            StatLogger.log("KZ_N4_7_2");
        }
        PlaybackUtil.track(PlaybackEvent.MANUAL_FINISH, playbackInfo);
        PlaybackUtil.log("手动关闭，finish");
    }

    /**
     * Forwards the value to the screen controller's setOrientation.
     */
    public void updateProgress(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17994, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        playScreenController.setOrientation(position);
    }

    /**
     * Default false makes checkAndExit run the login check; a subclass returning true finishes
     * without it.
     */
    public boolean shouldConfirmExit() {
        return false;
    }

    /**
     * Restarts the auto-hide countdown checked in setDimensions.
     */
    public void recordUserInteraction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * statusLayout is set in initVideoView, so this must not run before initView.
     */
    public void showPlayStatus(PlayerSurfaceStatusLayout.Status playStatus) {
        if (PatchProxy.proxy(new Object[]{playStatus}, this, changeQuickRedirect, false, 17996, new Class[]{PlayerSurfaceStatusLayout.Status.class}, Void.TYPE).isSupported) {
            return;
        }
        statusLayout.showPlayStatus(playStatus);
    }

    /**
     * Refuses while the NO_NET overlay is shown. The roll card shows only when signing is enabled
     * and there are several playbacks.
     */
    public void showControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.Status.STATUS_NO_NET) {
            return;
        }
        controlBar.setVisibility(View.VISIBLE);
        if (getActivity() != null && playbackInfo.signEnabled && rollCardController != null && getPlaybackActivity().getPlaybackInfoCount() > 1) {
            rollCardController.show(chooseVideoButton);
        }

        // When the screen controller reports a right edge, the middle controls get a right margin
        // covering the space past it plus 20 dp. E.g. screen width 1920 and right edge 1600 give
        // 320 px plus 20 dp; a width of zero or less leaves the margin alone.
        if (playScreenController.getScreenRight() != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
            Log.e("MediaControllerPlugin", "ScreenUtil.getScreenWidth(): " + DensityUtils.getScreenWidth());
            Log.e("MediaControllerPlugin", "mediaControllerRequester.getScreenRight(): " + playScreenController.getScreenRight());
            int width = DensityUtils.getScreenWidth() - playScreenController.getScreenRight();
            if (width > 0) {
                params.setMargins(0, 0, width + DensityUtils.dip2px(20.0F), 0);
            }
        }

        // Stamped last so the five-second timeout starts from the moment the bar appears.
        recordUserInteraction();
    }

    /**
     * Used for tap-down on the video: a visible bar hides, anything else shows it.
     */
    public void toggleControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlBar.getVisibility() == View.VISIBLE) {
            hideControlBar();
        } else {
            showControlBar();
        }
    }

    /**
     * Returns early when already GONE, so the fullscreen call, roll-card dismiss and popup hide
     * run once per hide.
     */
    public void hideControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlBar.getVisibility() == View.GONE) {
            return;
        }
        controlBar.setVisibility(View.GONE);

        // Returns the window to full screen while the bar is hidden.
        DensityUtils.setFullScreen(getActivity(), true);
        rollCardController.dismiss();
        // Long.MAX_VALUE makes now minus this negative, so setDimensions cannot hide again until
        // an interaction restamps it.
        lastTouchTime = Long.MAX_VALUE;
        getPlaybackActivity().hideChoosePopup();
    }

    /**
     * Tap-down toggles the bar; release restamps lastTouchTime so a bar just shown stays up the
     * full five seconds.
     */
    public void onTouchStateChanged(boolean down) {
        if (PatchProxy.proxy(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17993, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (down) {
            toggleControlBar();
        } else {
            recordUserInteraction();
        }
    }

    /**
     * Called from setBarColor after the loading overlay is hidden.
     */
    public void resetPlayerState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playScreenController.resetSurface();
    }

    /**
     * Returns the sign-list text view found in initControlViews; null before that.
     */
    public TextView getSignListText() {
        return signListText;
    }
}
