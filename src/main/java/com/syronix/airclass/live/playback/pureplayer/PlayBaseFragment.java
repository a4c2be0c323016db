/*
 * Abstract base for a lesson playback screen: it reads the lesson and video parameters from the
 * input bundle, builds the player controls, and drives a LivePlayerWrapper whose listener sends
 * status, progress, error and screenshot events back into this fragment. initView needs videoInfo,
 * so receiveInputBundleParameter must run first. onStart then opens the video at the stored
 * position, and each STATUS_START either plays or pauses according to autoPlay. The fields
 * autoPlay, completed, playState and lastActionTime are shared by the lifecycle callbacks, the
 * touch and seek listeners and the click handler. Subclasses supply the views, the stream player,
 * the chat panel and the reaction to surface status changes.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.OfflineEvent;
import com.syronix.airclass.live.playback.util.ProviderFactory;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.widget.PlaybackSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.dialogs.MDialog;
import com.dradenor.streamplayer.StreamPlayer;

import org.webrtc.SurfaceViewRenderer;

import app.callback2.LivePlayerWrapper;
import app.callback2.PlayerListener;

import app.playback.model.VideoPlayInfo;

import app.options.DialogButtonType;

import eyeprotect.EyeProtectPresenter;
import callbackrunner.CallbackRunner;
import playerconfig.Callbacks;

/**
 * The host activity must be a PlayActivity, because getPlayActivity casts to it. Subclasses
 * provide bindViews, onSurfaceStatusChanged, showChat and createStreamPlayer; onPlaybackStart is
 * an optional hook.
 */
public abstract class PlayBaseFragment extends LiveBaseFragment implements View.OnClickListener {

    /**
     * This is the Robust hot-patch hook. Each PatchProxy.proxy check at the top of a method uses
     * it, and when a patch reports support for that method, the method returns the patch's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The player is created in initVideoView around the subclass's StreamPlayer, and onDestroy
     * releases it and sets it to null. Anything that runs after onDestroy would find it null.
     */
    protected LivePlayerWrapper player;
    protected SurfaceViewRenderer videoView;
    protected PlayerSurfaceStatusLayout statusLayout;

    private ImageView playButton;
    private View controlContainer;
    private View videoViewContainer;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private PlaybackSeekView seekView;
    protected FrameLayout rootLayout;
    private PlaybackSpeedButton speedButton;
    private ImageView eyeProtectImage;
    private EyeProtectPresenter eyeProtectHelper;

    private View touchProgressContainer;
    private TextView touchCurrentTimeView;
    private TextView touchTotalTimeView;
    private ImageView touchProgressIcon;
    private ProviderFactory touchHelper;

    private OfflineEvent playbackHelper;

    /**
     * This holds the time of the last user interaction in epoch milliseconds. updateProgress hides
     * the controls once more than 5000 ms have passed, and hideControls sets it to Long.MAX_VALUE
     * so that the difference stays negative until showControls records a new time.
     */
    private long lastActionTime;
    public String from;
    /**
     * This is the start position. initView copies it from videoInfo.currentTime, and onStart
     * passes it to initPlayer every time the fragment starts.
     */
    public int currentTime;
    public VideoPlayInfo videoInfo;

    public long lessonId;
    /**
     * This is set on STATUS_COMPLETE and cleared on STATUS_START. While it is true, startPlayback
     * reloads videoInfo.videoUrl from position 0 instead of only resuming.
     */
    private boolean completed = false;
    public boolean online;
    private MDialog mobileDataDialog;
    /**
     * The screenshot button sets this to 1. onScreenshot ignores delivered bitmaps while it equals
     * 2.
     */
    private int screenshotState;
    /**
     * This decides what STATUS_START does: true calls tryPlay and false pauses. onPause stores
     * whether the player was playing, and resumeAt forces it to true.
     */
    private boolean autoPlay = true;
    // 0: start playing on the first resume, 1: opened paused, 99: first resume already handled
    private int playState = 0;

    /**
     * The patched result is returned when present. Otherwise the host from getActivity is cast,
     * which is null while the fragment is detached, so callers check for null before using it.
     */
    public PlayActivity getPlayActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18310, new Class[0], PlayActivity.class);
        if (result.isSupported) {
            return (PlayActivity) result.result;
        }
        return (PlayActivity) getActivity();
    }

    /**
     * This is called from initView after the eye-protect presenter is created and before the video
     * view, controls and listeners are set up.
     */
    public abstract void bindViews();

    public abstract void onSurfaceStatusChanged(PlayerSurfaceStatusLayout.Status status);

    public abstract void showChat();

    /**
     * This is called once from initVideoView. The returned player is wrapped in a
     * LivePlayerWrapper that all playback calls here go through.
     */
    public abstract StreamPlayer createStreamPlayer();

    /**
     * This hook runs on every STATUS_START, after the total-time labels are set and before the
     * play or pause decision.
     */
    public void onPlaybackStart() {

    }

    /**
     * The arguments are stored for initView, which dereferences videoInfo right away. The bundle
     * must therefore be non-null and carry INPUT_VIDEO_INFO; the other keys fall back to the
     * Bundle defaults (0, false, null) when they are missing.
     */
    @Override
    public void receiveInputBundleParameter(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 18309, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(bundle);
        VideoPlayInfo videoPlayInfo = (VideoPlayInfo) bundle.getSerializable("INPUT_VIDEO_INFO");
        this.videoInfo = videoPlayInfo;
        this.lessonId = bundle.getLong("INPUT_LESSON_ID");
        this.online = bundle.getBoolean("INPUT_ONLINE");
        this.from = bundle.getString("INPUT_FROM");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18311, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 18312, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A playStatus of 0 means start playing. Any other value opens the video paused: playState
        // 1 keeps onResume from calling tryPlay, and autoPlay false makes STATUS_START pause.
        this.currentTime = this.videoInfo.currentTime;
        if (this.videoInfo.playStatus == 0) {
            this.playState = 0;
            this.autoPlay = true;
        } else {
            this.playState = 1;
            this.autoPlay = false;
        }
        // These containers must be looked up before the helpers below, because
        // initTouchAndListeners and hideControls use controlContainer and videoViewContainer.
        this.rootLayout = (FrameLayout) findViewById(R.id.fl_playback_fragment_root);
        this.controlContainer = findViewById(R.id.fl_playback_play_control_container);
        this.videoViewContainer = findViewById(R.id.fl_playback_video_view_container);
        initEyeProtectHelper();
        bindViews();
        initVideoView();
        initControls();
        initTouchAndListeners();
        // The offline-event helper is attached to rootLayout, which must already be bound.
        // hideControls and onDestroy dismiss it.
        this.playbackHelper = new OfflineEvent(getPlayActivity());
        this.playbackHelper.bindContainer(this.rootLayout);
        // The loading overlay stays until STATUS_START sets STATUS_HIDE, and the time labels show
        // the start position before any progress event arrives.
        this.statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_LOADING);
        updateTimeText(this.currentTime);
    }

    private void initVideoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The renderer is released in onDestroy before the player wrapper.
        this.videoView = (SurfaceViewRenderer) findViewById(R.id.vv_playback_video_view);
        this.videoView.EnableBorder();
        this.statusLayout = (PlayerSurfaceStatusLayout) findViewById(R.id.ss_playback_video_status);
        // Tapping the status overlay retries playback through tryPlay, so the same network and
        // mobile-data checks apply. Status changes are forwarded to the subclass.
        this.statusLayout.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18342, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                tryPlay();
            }
        }, new PlayerSurfaceStatusLayout.StatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStatusChanged(PlayerSurfaceStatusLayout.Status status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18344, new Class[]{PlayerSurfaceStatusLayout.Status.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSurfaceStatusChanged(status);
            }
        });
        // The wrapper must exist before initTouchAndListeners registers its listener on it.
        this.player = new LivePlayerWrapper(getContext(), createStreamPlayer());
    }

    private void initControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) findViewById(R.id.tv_playback_play_control_course_name)).setText(this.videoInfo.videoName);
        findViewById(R.id.iv_playback_play_control_quit).setOnClickListener(this);
        View titleView = findViewById(R.id.ll_playback_play_control_title);
        // When the status bar is visible, the title row is pushed down by its height so that it is
        // not drawn underneath it.
        if (!DensityUtils.isStatusBarHidden()) {
            ((FrameLayout.LayoutParams) titleView.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(getPlayActivity());
            titleView.requestLayout();
        }
        this.playButton = (ImageView) findViewById(R.id.iv_playback_play_control_status);
        // The icon starts as pause, which is the playing state. pausePlayback and startPlayback
        // switch it back and forth later.
        this.playButton.setImageResource(R.drawable.video_pause_btn_new);
        this.playButton.setOnClickListener(this);
        this.touchProgressContainer = findViewById(R.id.ll_playback_touch_progress_container);
        this.touchCurrentTimeView = (TextView) findViewById(R.id.tv_playback_touch_progress_current_time);
        this.touchTotalTimeView = (TextView) findViewById(R.id.tv_playback_touch_progress_total_time);
        this.touchProgressIcon = (ImageView) findViewById(R.id.iv_playback_touch_progress_icon);
        this.totalTimeView = (TextView) findViewById(R.id.tv_playback_play_control_total_time);
        this.currentTimeView = (TextView) findViewById(R.id.tv_playback_play_control_current_time);
        this.seekView = (PlaybackSeekView) findViewById(R.id.psv_playback_play_control_seek_view);
        this.speedButton = (PlaybackSpeedButton) findViewById(R.id.btn_playback_play_control_change_speed);
        // The whole speed container is shown only when PlaybackUtil.isSpeedEnabled is true. Its
        // click is forwarded to speedButton in onClick.
        findViewById(R.id.fl_playback_play_control_change_speed).setVisibility(PlaybackUtil.isSpeedEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_playback_play_control_shot_screen).setOnClickListener(this);
        findViewById(R.id.fl_playback_play_control_change_speed).setOnClickListener(this);
        this.eyeProtectImage = (ImageView) findViewById(R.id.live_back_eye_protect_img);
        this.eyeProtectImage.setOnClickListener(this);
    }

    private void initTouchAndListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The touch helper is installed on the video container. Taps toggle the controls or the
        // playback, and horizontal drags preview and then seek to the current position plus the
        // drag offset, clamped by the player.
        this.touchHelper = new ProviderFactory(getPlayActivity(), new ProviderFactory.ActivityNavigator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(boolean singleClick) {
                if (PatchProxy.proxy(new Object[]{new Byte(singleClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18347, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A single tap only toggles the controls. The other tap case shows them and then
                // simulates a press on the play button, which pauses or resumes through onClick.
                if (singleClick) {
                    PlayBaseFragment.this.toggleControls();
                    return;
                }
                PlayBaseFragment.this.showControls();
                PlayBaseFragment.this.playButton.performClick();
            }

            @Override
            public void change(int scrollX) {
                if (PatchProxy.proxy(new Object[]{new Integer(scrollX)}, this, changeQuickRedirect, false, 18345, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // During a drag the controls are hidden and the overlay shows the target time. For
                // example, a position of 60000 and a scrollX of 5000 preview clampPosition(65000).
                PlayBaseFragment.this.hideControls();
                PlayBaseFragment.this.touchCurrentTimeView.setText(PlaybackUtil.formatTime(PlayBaseFragment.this.player.clampPosition(PlayBaseFragment.this.player.getPosition() + scrollX)));
                PlayBaseFragment.this.touchProgressContainer.setVisibility(View.VISIBLE);
                // A positive offset shows the forward icon, and zero or a negative offset shows
                // the back icon.
                PlayBaseFragment.this.touchProgressIcon.setImageResource(scrollX > 0 ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
            }

            @Override
            public boolean seekTo(final int scrollX) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(scrollX)}, this, changeQuickRedirect, false, 18346, new Class[]{Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // When the drag is released, the overlay is hidden and playback resumes at the
                // same clamped target the preview showed. The method always reports the gesture as
                // handled.
                PlayBaseFragment.this.touchProgressContainer.setVisibility(View.GONE);
                PlayBaseFragment playBaseFragment = PlayBaseFragment.this;
                playBaseFragment.resumeAt(playBaseFragment.player.clampPosition(PlayBaseFragment.this.player.getPosition() + scrollX));
                return true;
            }

            @Override
            public int getTargetPosition(final int delta) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(delta)}, this, changeQuickRedirect, false, 18348, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return PlayBaseFragment.this.player.clampPosition(PlayBaseFragment.this.player.getPosition() + delta);
            }
        });
        this.videoViewContainer.setOnTouchListener(this.touchHelper);
        this.player.setListener(new PlayerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 18350, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.log("onPlayError:" + errorMsg);
                ToastUtil2.showToast(errorMsg);
                PlayBaseFragment.this.hideControls();
                PlayBaseFragment.this.pausePlayback();
                PlayBaseFragment.this.getPlayActivity().showError();
            }

            @Override
            public void onStatusChanged(LivePlayerWrapper.PlayStatus playStatus) {
                if (PatchProxy.proxy(new Object[]{playStatus}, this, changeQuickRedirect, false, 18349, new Class[]{LivePlayerWrapper.PlayStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBaseFragment.this.onPlayStatusChanged(playStatus);
            }

            @Override
            public void onProgress(int position, int duration) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 18351, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBaseFragment.this.updateProgress(position, duration);
            }

            @Override
            public void onScreenshot(Bitmap bitmap) {
                // Bitmaps are passed to LiveHelper.handleScreenshot unless screenshotState is 2 or
                // a patch handled the call.
                if (!PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 18352, new Class[]{Bitmap.class}, Void.TYPE).isSupported && PlayBaseFragment.this.screenshotState != 2) {
                    LiveHelper.handleScreenshot(PlayBaseFragment.this.getPlayActivity(), bitmap, true);
                }
            }
        });
        this.seekView.setOnSeekListener(new PlaybackSeekView.SeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStartChange(float percentage) {
            }

            // While the seek bar is dragged, only the time label follows the finger. The value is
            // the duration scaled by the fraction, so a duration of 600000 at 0.25 shows 150000.
            // The real seek waits for onEndChange.
            @Override
            public void onChangeProgress(float percentage) {
                if (PatchProxy.proxy(new Object[]{new Float(percentage)}, this, changeQuickRedirect, false, 18354, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBaseFragment.this.currentTimeView.setText(PlaybackUtil.formatTime((int) (PlayBaseFragment.this.player.getDuration() * percentage)));
                PlayBaseFragment.this.recordActionTime();
            }

            @Override
            public void onEndChange(float percentage) {
                if (PatchProxy.proxy(new Object[]{new Float(percentage)}, this, changeQuickRedirect, false, 18355, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Releasing the seek bar updates the labels right away and then seeks through
                // resumeAt, which also starts playback if it was paused.
                int duration = (int) (PlayBaseFragment.this.player.getDuration() * percentage);
                PlayBaseFragment.this.updateTimeText(duration);
                PlayBaseFragment.this.resumeAt(duration);
            }

            @Override
            public int getSeekPosition(float percentage) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(percentage)}, this, changeQuickRedirect, false, 18356, new Class[]{Float.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // This uses the same duration times fraction mapping as onChangeProgress and
                // onEndChange, so the bar's seek position matches the label.
                return (int) (PlayBaseFragment.this.player.getDuration() * percentage);
            }
        });
        // The speed button reports through Callback2.callback, which casts the value to Float.
        this.speedButton.setSpeedPressed(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSpeedSelected(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18357, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An exception from setSpeed is logged and swallowed, so the action time is still
                // recorded and the controls stay up.
                try {
                    PlaybackUtil.log("选择播放倍速：" + speed);
                    PlayBaseFragment.this.player.setSpeed(speed);
                } catch (Exception e) {
                    PlaybackUtil.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
                PlayBaseFragment.this.recordActionTime();
            }

            @Override
            public void callback(Object speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18358, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeedSelected((Float) speed);
            }
        });
    }

    private void initEyeProtectHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.eyeProtectHelper = new EyeProtectPresenter(getPlayActivity());
    }

    /**
     * This maps wrapper status events onto the UI. Statuses other than start, loading and complete
     * are ignored.
     */
    private void onPlayStatusChanged(LivePlayerWrapper.PlayStatus playStatus) {
        if (PatchProxy.proxy(new Object[]{playStatus}, this, changeQuickRedirect, false, 18323, new Class[]{LivePlayerWrapper.PlayStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (playStatus) {
            case STATUS_START:
                PlaybackUtil.log("开始播放：STATUS_START");
                // STATUS_START is dropped when the activity is gone or finishing, so no UI is
                // touched during teardown.
                if (getPlayActivity() == null || getPlayActivity().isFinishing()) {
                    return;
                }
                getPlayActivity().hideStatus();
                int duration = this.player.getDuration();
                this.touchTotalTimeView.setText(PlaybackUtil.formatTime(duration));
                this.totalTimeView.setText(PlaybackUtil.formatTime(duration));
                onPlaybackStart();
                this.completed = false;
                // The speed is applied again after the play or pause decision on every start, so
                // the button's chosen speed carries over when the video is reloaded, for example
                // after completion.
                if (this.autoPlay) {
                    tryPlay();
                } else {
                    pausePlayback();
                }
                this.player.setSpeed(this.speedButton.getPlaySpeed());
                this.statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_HIDE);
                return;
            case STATUS_LOADING:
                PlaybackUtil.log("播放加载：STATUS_LOADING");
                this.statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_LOADING);
                return;
            case STATUS_COMPLETE:
                PlaybackUtil.log("播放结束：STATUS_COMPLETE");
                // On completion the labels and seek bar are reset to 0, and completed makes the
                // next startPlayback replay from the start.
                this.completed = true;
                updateTimeText(0);
                this.seekView.setProgress(0);
                pausePlayback();
                return;
            default:
                return;
        }
    }

    /**
     * This seeks to timeMs through CallbackRunner.run. The work inside starts playback first if it
     * was paused, sets autoPlay to true so a later STATUS_START keeps playing, and then issues the
     * seek.
     */
    private void resumeAt(final int timeMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(timeMs)}, this, changeQuickRedirect, false, 18331, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CallbackRunner.run(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18343, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlayBaseFragment.this.hideControls();
                if (!PlayBaseFragment.this.player.isPlaying()) {
                    PlayBaseFragment.this.tryPlay();
                }
                PlayBaseFragment.this.autoPlay = true;
                PlayBaseFragment.this.player.seek(timeMs);
            }
        });
    }

    /**
     * This runs on each player progress event. It reports the position to the activity, moves the
     * seek bar unless a gesture is in progress, and drives the auto-hide timer.
     */
    private void updateProgress(int position, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 18324, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            getPlayActivity().setPlaybackState(this.player.getPosition(), this.player.isPlaying());
        }
        // The bar and labels are left alone while the seek bar is dragged or a touch seek is
        // active, so progress events don't overwrite what the user is choosing.
        if (!this.seekView.isDragging() && !this.touchHelper.isSeeking()) {
            // Progress is stored in thousandths: position 30000 of duration 120000 gives 250. The
            // division throws ArithmeticException when duration is 0, and position times 1000
            // overflows int once position passes 2147483.
            this.seekView.setProgress((position * 1000) / duration);
            updateTimeText(position);
        }
        // The key-point popup is dismissed whenever the controls are gone, so it never floats over
        // a bare video.
        if (this.controlContainer.getVisibility() == View.GONE) {
            this.seekView.dismissKeyPointPopupWindow();
        }
        // auto-hide the controls after five seconds without interaction
        if (System.currentTimeMillis() - this.lastActionTime > 5000) {
            hideControls();
        }
    }

    /**
     * Both the control-bar label and the touch overlay label are set, so they always show the same
     * time.
     */
    void updateTimeText(int currentPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentPosition)}, this, changeQuickRedirect, false, 18325, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.currentTimeView.setText(PlaybackUtil.formatTime(currentPosition));
        this.touchCurrentTimeView.setText(PlaybackUtil.formatTime(currentPosition));
    }

    /**
     * Clicks are dispatched by view id. The chat id is not registered in initControls, so it only
     * fires if another component sets this fragment as that view's listener.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18326, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_playback_play_control_quit) {
            // The position and playing state are handed to the activity before it finishes.
            if (getPlayActivity() != null) {
                getPlayActivity().setPlaybackState(this.player.getPosition(), this.player.isPlaying());
            }
            getPlayActivity().finish();
            PlaybackUtil.log("手动关闭，finish");
        } else if (id == R.id.tv_playback_play_control_shot_screen) {
            CallbackRunner.run(new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18359, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The controls are hidden before the capture so that they are not in the
                    // frame. The bitmap comes back asynchronously through the player listener's
                    // onScreenshot.
                    PlayBaseFragment.this.screenshotState = 1;
                    PlayBaseFragment.this.hideControls();
                    StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_SHOT_CLICKED", "lesson_id", PlayBaseFragment.this.lessonId + "");
                    LivePlayerWrapper livePlayerWrapper = PlayBaseFragment.this.player;
                    if (livePlayerWrapper != null) {
                        livePlayerWrapper.takeScreenshot();
                    }
                }
            });
            PlaybackUtil.log("点击截图按钮");
        } else if (id == R.id.iv_playback_play_control_status) {
            if (this.player.isPlaying()) {
                pausePlayback();
            } else {
                tryPlay();
            }
            recordActionTime();
        } else if (id == R.id.tv_playback_play_control_show_chat) {
            StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_CHAT_CLICKED", "lesson_id", this.lessonId + "");
            showChat();
            PlaybackUtil.log("点击聊天按钮");
            recordActionTime();
        } else if (id == R.id.fl_playback_play_control_change_speed) {
            this.speedButton.performClick();
        } else if (id == R.id.live_back_eye_protect_img) {
            // Eye protection toggles only when the presenter is not busy. The icon is switched
            // before open or close is called.
            hideControls();
            if (this.eyeProtectHelper.isBusy()) {
                return;
            }
            if (this.eyeProtectHelper.isOpened()) {
                this.eyeProtectImage.setImageResource(R.drawable.live_lesson_protect_eye_icon);
                this.eyeProtectHelper.close();
                return;
            }
            this.eyeProtectImage.setImageResource(R.drawable.live_lesson_eye_protect_open_icon);
            this.eyeProtectHelper.open();
        }
    }

    private void recordActionTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * This starts playback subject to the network: offline lessons play directly. Online lessons
     * play on Wi-Fi, or on another network once the activity's isPlaying flag is set, and
     * otherwise ask first. With no network nothing starts. The activity is always told the
     * resulting state at the end.
     */
    public void tryPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            if (!this.online) {
                startPlayback();
            } else if (NetUtils.isNetworkConnected()) {
                if (NetUtils.isWifiConnected()) {
                    startPlayback();
                } else if (getPlayActivity().isPlaying) {
                    startPlayback();
                } else {
                    // on mobile data, ask before playing
                    postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18360, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            showMobileDataDialog();
                        }
                    }, 200L);
                }
            }
        }
        // This runs on every path, including the one where the dialog is still pending, so the
        // activity's stored state matches the player right now.
        if (getPlayActivity() != null) {
            getPlayActivity().setPlaybackState(this.player.getPosition(), this.player.isPlaying());
        }
    }

    /**
     * The player is paused before the check, so it stays paused even when the fragment is not
     * resumed and no dialog appears. Any earlier dialog is dismissed before the new one replaces
     * it.
     */
    private void showMobileDataDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlaybackUtil.log("提示是否要4g播放.");
        pausePlayback();
        if (!isResumed()) {
            return;
        }
        MDialog mDialog = this.mobileDataDialog;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        this.mobileDataDialog = new MDialog.MDialogBuilder(getPlayActivity()).title("提示").content("你正在使用移动网络播放，是否继续缓存？").positiveText("继续播放").negativeText("取消播放").onPositive(new MDialog.ProviderFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType buttonType) {
                if (PatchProxy.proxy(new Object[]{dialog, buttonType}, this, changeQuickRedirect, false, 18361, new Class[]{MDialog.class, DialogButtonType.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Accepting sets the activity-level flag and then starts playback. The negative
                // button has no handler, so the player simply stays paused.
                PlayBaseFragment.this.getPlayActivity().isPlaying = true;
                PlayBaseFragment.this.startPlayback();
            }
        }).show();
    }

    /**
     * The state is saved first, and then autoPlay records whether the player was playing, so the
     * next STATUS_START after a reload restores the same choice.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            getPlayActivity().setPlaybackState(this.player.getPosition(), this.player.isPlaying());
        }
        super.onPause();
        PlaybackUtil.log("onPause");
        if (this.player.isPlaying()) {
            this.autoPlay = true;
            pausePlayback();
            return;
        }
        this.autoPlay = false;
    }

    /**
     * The player is paused only when it is playing, but the icon and the activity state are
     * updated either way. That makes the method safe to call repeatedly, for example from
     * onMessage, completion and the dialog.
     */
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.player.isPlaying()) {
            this.player.pause();
        }
        ImageView imageView = this.playButton;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.video_play_btn_new);
        }
        if (getPlayActivity() != null) {
            getPlayActivity().setPlaybackState(this.player.getPosition(), this.player.isPlaying());
        }
    }

    /**
     * This resumes unconditionally. After completion it also reloads the URL at 0, and completed
     * stays true until the next STATUS_START clears it.
     */
    private void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.player.resume();
        if (this.completed) {
            this.player.play(this.videoInfo.videoUrl, 0);
        }
        ImageView imageView = this.playButton;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.video_pause_btn_new);
        }
        recordActionTime();
    }

    /**
     * Network changes matter only for online lessons. On reconnect, a no-network overlay is
     * cleared and playback retries if the fragment is resumed. On disconnect, the controls are
     * hidden, the overlay is shown and playback is paused.
     */
    @Override
    public void onActivityNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onActivityNetChange();
        if (!this.online || getPlayActivity() == null) {
            return;
        }
        PlaybackUtil.log("网络变动：" + NetUtils.getNetTypeInfo(getPlayActivity()), "是否联网：" + NetUtils.isNetworkConnected());
        if (NetUtils.isNetworkConnected()) {
            if (this.statusLayout.getStatus() == PlayerSurfaceStatusLayout.Status.STATUS_NO_NET) {
                this.statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_HIDE);
            }
            if (isResumed()) {
                tryPlay();
                return;
            }
            return;
        }
        hideControls();
        this.statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.Status.STATUS_NO_NET);
        pausePlayback();
    }

    /**
     * Unless the video was opened paused (playState 1), each resume calls tryPlay. Setting 99
     * marks the first resume as handled.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (this.playState != 1) {
            tryPlay();
            this.playState = 99;
        }
        PlaybackUtil.log("onResume");
    }

    /**
     * The player is initialised on every start with the stored position, the lesson id as a
     * string, the online flag and the play options from Callbacks.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        PlaybackUtil.log("onStart");
        this.player.initPlayer(this.videoInfo.videoUrl, this.currentTime, this.lessonId + "", this.online, Callbacks.getPlayOption());
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        PlaybackUtil.log("onStop");
    }

    /**
     * Each helper is released and then set to null, so the null checks in hideControls and the
     * dialog code see that it is gone.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        PlaybackUtil.log("onDestroy");
        SurfaceViewRenderer surfaceViewRenderer = this.videoView;
        if (surfaceViewRenderer != null) {
            surfaceViewRenderer.release();
            this.videoView = null;
        }
        LivePlayerWrapper livePlayerWrapper = this.player;
        if (livePlayerWrapper != null) {
            livePlayerWrapper.release();
            this.player = null;
        }
        EyeProtectPresenter eyeProtectPresenter = this.eyeProtectHelper;
        if (eyeProtectPresenter != null) {
            eyeProtectPresenter.close();
            this.eyeProtectHelper = null;
        }
        OfflineEvent offlineEvent = this.playbackHelper;
        if (offlineEvent != null) {
            offlineEvent.dismiss();
            this.playbackHelper = null;
        }
        PlaybackSpeedButton playbackSpeedButton = this.speedButton;
        if (playbackSpeedButton != null) {
            playbackSpeedButton.clearResource();
            this.speedButton = null;
        }
        ProviderFactory providerFactory = this.touchHelper;
        if (providerFactory != null) {
            providerFactory.release();
            this.touchHelper = null;
        }
        MDialog mDialog = this.mobileDataDialog;
        if (mDialog != null) {
            mDialog.dismiss();
            this.mobileDataDialog = null;
        }
        // The touch listener is detached and the seek view's resources are cleared last, after
        // touchHelper has been released.
        this.videoViewContainer.setOnTouchListener(null);
        this.seekView.clearResource();
    }

    /**
     * The check against 8 (View.GONE) makes repeated calls, such as the one on every progress tick
     * after the timeout, do nothing. Hiding also enters full screen and dismisses the popups.
     */
    public void hideControls() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18335, new Class[0], Void.TYPE).isSupported && this.controlContainer.getVisibility() != 8) {
            this.controlContainer.setVisibility(View.GONE);
            DensityUtils.setFullScreen(getPlayActivity(), true);
            EyeProtectPresenter eyeProtectPresenter = this.eyeProtectHelper;
            if (eyeProtectPresenter != null && eyeProtectPresenter.isOpened()) {
                this.eyeProtectHelper.setFullScreen(true);
            }
            this.playbackHelper.dismiss();
            this.seekView.dismissKeyPointPopupWindow();
            // no auto-hide countdown while the controls are hidden
            this.lastActionTime = Long.MAX_VALUE;
        }
    }

    /**
     * The controls are not shown while the no-network overlay is up. Showing them leaves full
     * screen and restarts the five-second auto-hide timer.
     */
    void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18333, new Class[0], Void.TYPE).isSupported || this.statusLayout.getStatus() == PlayerSurfaceStatusLayout.Status.STATUS_NO_NET) {
            return;
        }
        this.controlContainer.setVisibility(View.VISIBLE);
        EyeProtectPresenter eyeProtectPresenter = this.eyeProtectHelper;
        if (eyeProtectPresenter != null && eyeProtectPresenter.isOpened()) {
            this.eyeProtectHelper.setFullScreen(false);
        }
        DensityUtils.setFullScreen(getPlayActivity(), false);
        recordActionTime();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE or GONE leads to showControls.
     */
    public void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.controlContainer.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }
}
