/*
 * Drives the control layer of a math-lesson playback page. It inflates the control layout and
 * wires play, more-menu, sign-list, seek bar, chat and speed controls to the shared
 * playbackPresenter. Position updates arrive through setDimensions and updateProgress; they move
 * the seek bar and time labels and feed a PlaybackQuestionRegistry, created on demand, with the
 * question item covering the current position. Seeking comes either from the seek bar listener or
 * from gesture calls (onSeekPreview, then onSeekProgress), and both show a touch-progress overlay.
 * initControlViews must run before the position and seek callbacks, because those dereference the
 * views it assigns without null checks; onDestroy releases the helpers it created.
 */
package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.playscreenui.PlaybackNormalScreen;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.playscreenui.PlaybackSplitScreen;
import com.syronix.airclass.live.playback.question.PlaybackQuestionRegistry;
import com.syronix.airclass.live.playback.util.PlaybackCardHelper;
import com.syronix.airclass.live.playback.util.PlaybackSignListView;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.widget.PlaybackMathSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;

import logging.Logger;

import stat.StatLogger;

public class PlaybackPageMathFragment extends PlaybackPageBaseFragment {

    /**
     * Static hook read by the PatchProxy.proxy guard at the top of most methods below. When a
     * guard reports isSupported, the method returns that result, or just returns, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory that creates a fresh fragment and sets the given bundle as its arguments.
     */
    public static PlaybackPageMathFragment newInstance(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 18206, new Class[]{Bundle.class}, PlaybackPageMathFragment.class);
        if (result.isSupported) {
            return (PlaybackPageMathFragment) result.result;
        }
        PlaybackPageMathFragment fragment = new PlaybackPageMathFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Logger tagged "PlayBack"; in this class only onPause writes to it.
     */
    private final Logger logger = new Logger("PlayBack", true);

    private ImageView playButton;
    private TextView totalTimeText;
    /**
     * Touch-overlay counterparts of the control-bar time labels. updateTimeTexts and setBarColor
     * write both labels of each pair, so the overlay and the bar show the same times.
     */
    private TextView touchTotalTimeText;
    private TextView currentTimeText;
    private TextView touchCurrentTimeText;
    private ImageView moreImage;
    /**
     * More-menu card, assigned in initControlViews. hideControlBar and onDestroy null-check it, so
     * they can run before it is assigned or after onDestroy clears it.
     */
    private PlaybackCardHelper moreMenuController;
    /**
     * Sign-list panel toggled by the sign-list text. Clicking an item seeks playback, and
     * dismissing the panel shows the control bar again.
     */
    private PlaybackSignListView cardController;
    private View touchProgressContainer;
    private TextView touchProgressIcon;

    protected PlaybackMathSeekView seekView;
    protected ImageView chatButton;
    private PlaybackSpeedButton speedButton;
    /**
     * Created only by ensureQuestionController and set back to null in onDestroy. updateProgress
     * and onPlaybackReady skip it while it is null.
     */
    private PlaybackQuestionRegistry questionController;

    @Override
    public void setupLayout(ViewGroup container) {
        // Inflates the math control layout straight into the container, so its views become
        // children of that container.
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 18207, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        View.inflate(getContext(), R.layout.live_playback_math_base_control_layout, container);
    }

    @Override
    public PlaybackScreenView createMediaController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18208, new Class[0], PlaybackScreenView.class);
        if (result.isSupported) {
            return (PlaybackScreenView) result.result;
        }
        // Three-screen lessons get a split-screen view and all other lessons a normal one.
        // playbackInfo.liveInfo is read without a null check, so it must be set before this runs.
        return playbackInfo.liveInfo.is3Screen ?
                new PlaybackSplitScreen(this, playbackInfo) :
                new PlaybackNormalScreen(this, playbackInfo);
    }

    @Override
    public void onPlaybackReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No position update may have created the controller yet, so it is created here before
        // being told that playback is ready.
        ensureQuestionController();
        if (questionController != null) {
            questionController.onPlaybackReady();
        }
    }

    @Override
    public void updateProgress(int current) {
        if (PatchProxy.proxy(new Object[]{current}, this, changeQuickRedirect, false, 18210, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first. Progress reaches the question controller only after
        // onPlaybackReady or setDimensions has created it; earlier progress is not forwarded.
        super.updateProgress(current);
        if (questionController != null) {
            questionController.onProgress(current);
        }
    }

    /**
     * Formats one position once per label, giving the bar and the touch overlay the same current
     * time.
     */
    public void updateTimeTexts(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18211, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentTimeText.setText(PlaybackUtil.formatTime(progress));
        touchCurrentTimeText.setText(PlaybackUtil.formatTime(progress));
    }

    @Override
    public void initControlViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base views are set up first, then the math-specific controls are looked up from the
        // inflated layout.
        super.initControlViews();

        playButton = (ImageView) findViewById(R.id.playback_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18227, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playbackPresenter.onPlayButtonClicked();
                recordUserInteraction();
            }
        });
        totalTimeText = (TextView) findViewById(R.id.tv_playback_play_control_total_time);
        touchTotalTimeText = (TextView) findViewById(R.id.tv_playback_touch_progress_total_time);
        currentTimeText = (TextView) findViewById(R.id.tv_playback_play_control_current_time);
        touchCurrentTimeText = (TextView) findViewById(R.id.tv_playback_touch_progress_current_time);
        // Only the overlay's current-time label takes the math primary colour; the bar's label
        // keeps the colour from the layout.
        touchCurrentTimeText.setTextColor(getResources().getColor(R.color.live_ui_primary_maths_standard));

        moreImage = (ImageView) findViewById(R.id.live_back_lesson_more_img);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18232, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bar is hidden before the menu is shown. hideControlBar dismisses the menu if
                // it is showing, so reversing these calls would close the menu right after opening
                // it.
                StatLogger.logEvent("KZ_N4_8_2");
                hideControlBar();
                moreMenuController.show();
            }
        });

        // Menu events map to bar visibility: EYE_VIEW_CLOSE hides the control bar, VIEW_COLE shows
        // it again, and any other event string is ignored.
        moreMenuController = new PlaybackCardHelper(getPlaybackActivity(), new Callback2<String>() {
            @Override
            public void callback(String event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 18234, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onEvent(event);
            }

            public void onEvent(String event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 18233, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (event.equals("EYE_VIEW_CLOSE")) {
                    hideControlBar();
                } else if (event.equals("VIEW_COLE")) {
                    showControlBar();
                }
            }
        }, playbackInfo);

        // The sign-list entry exists in the layout only when showSignList is set; GONE removes it
        // from layout entirely.
        getSignListText().setVisibility(playbackInfo.showSignList ? View.VISIBLE : View.GONE);
        getSignListText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18235, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no network, a toast is shown and the method returns, so the panel is not
                // toggled and the control bar is not hidden.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil2.showToast(R.string.live_ui_playbak_lable_list_nonetwork);
                    return;
                }
                StatisticsBase.onNlogStatEvent("LIVE_MARK_LIST_CLICKED", "lesson_id", "" + playbackInfo.lessonId);
                // A visible panel is hidden and a hidden one is shown. The control bar is hidden
                // in both cases.
                if (cardController.isVisible()) {
                    cardController.hide();
                } else {
                    cardController.show();
                }
                hideControlBar();
            }
        });
        // The panel is hosted in the card FrameLayout and loaded for this lesson, class and sign
        // source.
        cardController = new PlaybackSignListView(getActivity(), (FrameLayout) findViewById(R.id.live_playback_card_layout),
                playbackInfo.lessonId, playbackInfo.classId, playbackInfo.signSource);
        cardController.setItemClickCallback(new Callback2<Integer>() {
            @Override
            public void callback(Integer onPosition) {
                if (PatchProxy.proxy(new Object[]{onPosition}, this, changeQuickRedirect, false, 18237, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onPosition(onPosition);
            }

            public void onPosition(Integer onPosition) {
                if (PatchProxy.proxy(new Object[]{onPosition}, this, changeQuickRedirect, false, 18236, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The clicked item's position goes straight to the presenter as the seek target.
                playbackPresenter.seekTo(onPosition);
            }
        });
        cardController.setDismissCallback(new Callback() {
            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18238, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showControlBar();
            }
        });

        touchProgressContainer = findViewById(R.id.ll_playback_touch_progress_container);
        touchProgressIcon = (TextView) findViewById(R.id.iv_playback_touch_progress_icon);

        seekView = (PlaybackMathSeekView) findViewById(R.id.psv_playback_play_control_seek_view);
        seekView.setType(playbackInfo.seekType);
        seekView.setQuestionItems(playbackInfo.questionItems);
        seekView.getmSeekBar().setProgressDrawable(getResources().getDrawable(R.drawable.live_ui_math_player_seekbar_progress));
        // startFraction holds where the drag began. onChangeProgress compares each new fraction
        // against it to choose between the forward and back icons.
        seekView.setOnSeekListener(new PlaybackMathSeekView.OnSeekListener() {
            float startFraction;

            @Override
            public void onStartChange(float startFraction) {
                this.startFraction = startFraction;
            }

            @Override
            public void onChangeProgress(float fraction) {
                if (PatchProxy.proxy(new Object[]{fraction}, this, changeQuickRedirect, false, 18239, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Converts the drag fraction to a position using the presenter's duration. For
                // example, a duration of 600000 and a fraction of 0.25 give 150000.
                int seekPosition = (int) (playbackPresenter.getDuration() * fraction);
                currentTimeText.setText(PlaybackUtil.formatTime(seekPosition));
                touchProgressContainer.setVisibility(View.VISIBLE);
                updateTimeTexts((int) (playbackPresenter.getDuration() * fraction));
                // If a question item covers the position and has a type name, the overlay shows
                // that name with no background. Otherwise it shows empty text on the forward icon
                // when the fraction is past the start, or on the back icon when it is equal or
                // behind.
                Videomap.ExerciseNewListItem item = PlaybackUtil.getQuestionItem(playbackInfo.questionItems, seekPosition);
                if (item == null) {
                    touchProgressIcon.setText("");
                    touchProgressIcon.setBackgroundResource(fraction > startFraction ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
                } else {
                    if (TextUtils.isEmpty(item.exerciseTypeName)) {
                        touchProgressIcon.setText("");
                        touchProgressIcon.setBackgroundResource(fraction > startFraction ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
                    } else {
                        touchProgressIcon.setBackground(null);
                        touchProgressIcon.setText(item.exerciseTypeName);
                    }
                }
                recordUserInteraction();
            }

            @Override
            public void onEndChange(float fraction) {
                if (PatchProxy.proxy(new Object[]{fraction}, this, changeQuickRedirect, false, 18240, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the same fraction-to-position rule as onChangeProgress. It then hides the
                // overlay, sets the labels and seeks, so the labels show the target before any new
                // position update arrives.
                int seekPosition = (int) (playbackPresenter.getDuration() * fraction);
                touchProgressContainer.setVisibility(View.GONE);
                updateTimeTexts(seekPosition);
                playbackPresenter.seekTo(seekPosition);
            }

            @Override
            public int getSeekProgress(float value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 18241, new Class[]{Float.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Lets the seek view turn a fraction into a position with the current duration. A
                // duration of 0 always gives 0.
                return (int) (playbackPresenter.getDuration() * value);
            }

        });

        chatButton = (ImageView) findViewById(R.id.tv_playback_play_control_show_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18242, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.log("点击聊天按钮");
                StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_CHAT_CLICKED", "lesson_id", "" + playbackInfo.lessonId);
                StatisticsBase.onNlogStatEvent("LIVE_REPLAY_CHAT_SWITCH_CLICKED", "lessonId",
                        playbackInfo.lessonId + "");
                // Playback is paused before isPlaying is read, so the icon and stat event chosen
                // depend on the screen controller's state after pausePlayback.
                playScreenController.pausePlayback();
                if (playScreenController.isPlaying()) {
                    StatLogger.logEvent("KZ_N4_19_2");
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_live_video_icon_chat));
                } else {
                    StatLogger.logEvent("KZ_N4_20_2");
                    chatButton.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_live_video_hide_icon_chat));
                }
                resetPlayerState();
                recordUserInteraction();
            }
        });
        // Chat stays visible when chat is enabled or the lesson is three-screen. INVISIBLE keeps
        // the button's space in the layout, unlike GONE.
        if(!playbackInfo.chatEnabled && !playbackInfo.liveInfo.is3Screen) {
            chatButton.setVisibility(View.INVISIBLE);
        }else {
            chatButton.setVisibility(View.VISIBLE);
        }

        // The speed container appears only when speed is enabled. Its click is forwarded to
        // speedButton, which is assigned below but before any click can arrive.
        findViewById(R.id.fl_playback_play_control_change_speed).setVisibility(PlaybackUtil.isSpeedEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_playback_play_control_change_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18243, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                speedButton.performClick();
                recordUserInteraction();
            }
        });

        speedButton = (PlaybackSpeedButton) findViewById(R.id.btn_playback_play_control_change_speed);
        // Builds the label from the chosen speed plus "X", so 1.5 becomes "1.5X". Exceptions from
        // the label update or from setSpeed are logged and swallowed, and the interaction is
        // recorded either way.
        speedButton.setSpeedPressed(new Callback2<Float>() {
            @Override
            public void callback(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18229, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeed(speed);
            }

            public void onSpeed(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18228, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    speedButton.updateSpeedText(speed + "X");
                    StatLogger.logEvent("KZ_N4_18_2");
                    PlaybackUtil.log("选择播放倍速：" + speed);
                    playbackPresenter.setSpeed(speed);
                } catch (Exception e) {
                    PlaybackUtil.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
                recordUserInteraction();
            }
        });
    }

    @Override
    public void setDimensions(final int position, int duration) {
        if (PatchProxy.proxy(new Object[]{position, duration}, this, changeQuickRedirect, false, 18219, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setDimensions(position, duration);
        // While the user drags the bar or a gesture seek is running, playback updates leave the
        // bar and labels alone so they don't fight the input. Progress is the position scaled by
        // 1000 over the duration: position 30000 of 120000 gives 250.
        if (!seekView.isDragging() && !gestureController.isSeeking()) {
            seekView.setProgress(position * 1000 / duration);
            updateTimeTexts(position);
        }
        // When the control bar is gone, any question-card popup is closed with it.
        if (controlBar.getVisibility() == View.GONE) {
            seekView.dismissQuestionCardPopupWindow();
        }
        // Question seek points are laid out only once the seek bar has a measured width, and again
        // on each later update. Before the first layout the width is 0, so this step waits for a
        // later call.
        if (playbackInfo.showQuestionPoints) {
            int seekBarWidth = seekView.getmSeekBar().getMeasuredWidth();
            if (seekBarWidth > 0) {
                seekView.initSeekPointView(seekBarWidth, duration, new Callback2<Integer>() {
                    @Override
                    public void callback(Integer exercisePostion) {
                        if (PatchProxy.proxy(new Object[]{exercisePostion}, this, changeQuickRedirect, false, 18231, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onPosition(exercisePostion);
                    }

                    public void onPosition(Integer exercisePostion) {
                        if (PatchProxy.proxy(new Object[]{exercisePostion}, this, changeQuickRedirect, false, 18230, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        playbackPresenter.seekTo(exercisePostion);
                    }
                });
            }
            // While the player surface shows loading, the current question stays as it was.
            // Otherwise the item covering the position, which may be null, is passed to the
            // controller.
            if (statusLayout.getStatus() != PlayerSurfaceStatusLayout.Status.STATUS_LOADING) {
                Videomap.ExerciseNewListItem item = PlaybackUtil.getQuestionItem(playbackInfo.questionItems, position);
                ensureQuestionController();
                if (questionController != null) {
                    questionController.setCurrentQuestion(item);
                }
            }
        }
    }

    @Override
    public void onSeekProgress(int seekToProgress) {
        if (PatchProxy.proxy(new Object[]{seekToProgress}, this, changeQuickRedirect, false, 18222, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekProgress(seekToProgress);
        // A gesture seek has finished. The overlay is hidden and the seek view's seek state, set
        // in onSeekPreview, is cleared.
        touchProgressContainer.setVisibility(View.GONE);
        seekView.setSeekStatus(false);
    }

    @Override
    public void onSeekPreview(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18221, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekPreview(progress);
        // progress is an offset from the current position, clamped by progressModel into its
        // range; for example, current 60000 plus offset 15000 previews 75000. The icon direction
        // follows the offset's sign: positive means forward, while zero or negative means back.
        int seekPosition = progressModel.clampPosition(progressModel.getPosition() + progress);
        Videomap.ExerciseNewListItem item = PlaybackUtil.getQuestionItem(playbackInfo.questionItems, seekPosition);
        touchCurrentTimeText.setText(PlaybackUtil.formatTime(seekPosition));
        touchProgressContainer.setVisibility(View.VISIBLE);
        if (item == null) {
            touchProgressIcon.setText("");
            touchProgressIcon.setBackgroundResource(progress > 0 ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
        } else {
            if (TextUtils.isEmpty(item.exerciseTypeName)) {
                touchProgressIcon.setText("");
                touchProgressIcon.setBackgroundResource(progress > 0 ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
            } else {
                touchProgressIcon.setText(item.exerciseTypeName);
                touchProgressIcon.setBackground(null);
            }
        }

        // computeProgress is skipped while the duration is 0, so the bar does not move before the
        // media length is known. The seek state is still set.
        if (playbackPresenter.getDuration() != 0) {
            seekView.setProgress(playbackPresenter.computeProgress(progress));
        }
        seekView.setSeekStatus(true);
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the pause icon on the play button and records the interaction.
        playButton.setImageResource(R.drawable.live_ui_playback_pasue);
        recordUserInteraction();
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the play icon on the play button; no interaction is recorded.
        playButton.setImageResource(R.drawable.live_ui_play);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Move on to the next video if there is one, otherwise reset to the start and drop the saved progress
        int index = getPlaybackActivity().getPlaybackInfos().lastIndexOf(getPlaybackActivity().currentPlaybackInfo);
        // Example: with three videos and the current one at index 1, index 2 is loaded, while at
        // index 2 the page resets. lastIndexOf gives -1 if the current info is not in the list,
        // which also passes this check and loads index 0 when the count is at least 1.
        if (index < getPlaybackActivity().getPlaybackInfoCount() - 1) {
            getPlaybackActivity().currentPlaybackInfo = getPlaybackActivity().getPlaybackInfos().get(index + 1);
            getPlaybackActivity().reloadCurrentVideo();
        } else {
            updateTimeTexts(0);
            seekView.setProgress(0);
            PlayProgressManager.delPlayProgress(playbackInfo.lessonId, playbackInfo.courseId);
        }
    }

    @Override
    public void hideControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.hideControlBar();
        // The more-menu is dismissed along with the bar, and the null check covers calls made
        // before initControlViews assigns it.
        if (moreMenuController != null && moreMenuController.isShowing()) {
            moreMenuController.dismiss(true);
        }
        seekView.dismissQuestionCardPopupWindow();
    }

    @Override
    public void showControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing to the base behaviour beyond the patch guard.
        super.showControlBar();
    }

    @Override
    public void setBarColor(int barColor) {
        if (PatchProxy.proxy(new Object[]{barColor}, this, changeQuickRedirect, false, 18215, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setBarColor(barColor);
        // The value passed in is formatted as a time and written to both total-time labels, the
        // bar's and the overlay's.
        touchTotalTimeText.setText(PlaybackUtil.formatTime(barColor));
        totalTimeText.setText(PlaybackUtil.formatTime(barColor));
    }

    @Override
    public void onWebViewCallback(HybridWebView.ReturnCallback callback, int exerciseId) {
        if (PatchProxy.proxy(new Object[]{callback, exerciseId}, this, changeQuickRedirect, false, 18224, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hands the web view's callback and exercise id to the question controller.
        questionController.handleWebCallback(callback, exerciseId);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each helper is released and its field set to null, so later null-checked calls skip it.
        // seekView has its resources cleared, but the field stays set.
        super.onDestroy();
        if (moreMenuController != null) {
            moreMenuController.release();
            moreMenuController = null;
        }
        if (questionController != null) {
            questionController.release();
            questionController = null;
        }
        if (cardController != null) {
            cardController.dismiss();
            cardController = null;
        }
        if (seekView != null) {
            seekView.clearResource();
        }
        if (speedButton != null) {
            speedButton.clearResource();
            speedButton = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Saves the model's current position into the inherited mLastPlayPosition and logs it;
        // nothing is saved when progressModel is null.
        if (progressModel != null) {
            mLastPlayPosition = progressModel.getPosition();
            logger.e("PlaybackPageMathFragment", "onPause mLastPlayPosition " + mLastPlayPosition);
        }
    }

    /**
     * Creates the controller from the presenter and playbackInfo on the first call; later calls
     * keep the existing instance.
     */
    public void ensureQuestionController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (questionController == null) {
            questionController = new PlaybackQuestionRegistry(playbackPresenter, playbackInfo);
        }
    }
}
