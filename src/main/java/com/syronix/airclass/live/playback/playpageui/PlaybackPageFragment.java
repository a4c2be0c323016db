/*
 * Drives the playback control bar: it inflates the control layout, binds the play, time, seek,
 * speed, chat, sign-list, question and lesson-more views, and turns their clicks into presenter
 * calls and analytics events. The cards it creates (lesson, test, speed and question) all sit in
 * one card layout, and each hides the control bar when it opens and shows it again when it is
 * dismissed. Progress flows back in through setDimensions, onSeekPreview and onSeekProgress, which
 * update the seek bar, the time labels and the drag overlay. The question registry is built lazily
 * once playback is ready and receives the exercise under the current position. onDestroy releases
 * the helpers that own resources.
 */
package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.Videomap;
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
import com.syronix.airclass.live.playback.question.QuestionPanel;
import com.syronix.airclass.live.playback.util.PlaybackCardHelper;
import com.syronix.airclass.live.playback.util.PlaybackSpeedCard;
import com.syronix.airclass.live.playback.util.PlaybackTestCard;
import com.syronix.airclass.live.playback.util.PlaybackUtil;
import com.syronix.airclass.live.playback.widget.PlaybackMathSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackNewSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.airclass.live.plugin.homework.HomeworkUtils;

import stat.PlaybackEvent;
import logging.Logger;
import stat.StatLogger;

/**
 * 类描述：回放控制条
 */

public class PlaybackPageFragment extends PlaybackPageBaseFragment {
    /**
     * Redirect checked by the guard at the top of every method here; when PatchProxy.proxy reports
     * isSupported, the redirected version has already run, so the method returns its result and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once by createMediaController and reused on every later call.
     */
    private PlaybackScreenView playScreenView;
    /**
     * Lesson-more card, opened from lessonMoreImage; it is null before initControlViews and after
     * onDestroy, which is why hideControlBar checks it.
     */
    private PlaybackCardHelper cardController;
    private PlaybackSpeedCard speedCard;
    /**
     * Test-list card opened from the sign-list text; it is created after that text's click
     * listener, but it is assigned before any click can arrive.
     */
    private PlaybackTestCard playbackCard;
    private QuestionPanel questionCard;
    private ImageView lessonMoreImage;
    private ImageView playButton;
    private View touchProgressContainer;
    private TextView touchProgressIcon;
    private TextView totalTimeView;
    private TextView touchTotalTimeView;
    private TextView currentTimeView;
    private TextView touchCurrentTimeView;
    private TextView liveTestView;
    private TextView questionView;
    protected PlaybackNewSeekView seekView;
    private PlaybackSpeedButton speedButton;
    protected ImageView chatToggleImage;

    /**
     * Created on first use by ensureQuestionController, from onPlaybackReady or setDimensions, and
     * released and cleared in onDestroy.
     */
    private PlaybackQuestionRegistry questionController;
    /**
     * Created in onCreate; shouldConfirmExit reads its paper state and answers false while it is
     * still null.
     */
    private HomeworkUtils homeworkPlugin;
    private final Logger logger = new Logger("PlayBack", true);

    /**
     * Local play flag used only by togglePlayback; it starts true and is not synced with
     * progressModel, so the first toggle takes the resetPlayer branch.
     */
    private boolean isPlaying = true;

    /**
     * Flips the local flag, then resumes through tryPlay or stops through resetPlayer; the
     * question panel's click callback uses it.
     */
    private void togglePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isPlaying = !isPlaying;
        if (isPlaying) {
            playbackPresenter.tryPlay();
        } else {
            playbackPresenter.resetPlayer();
        }
    }

    @Override
    public PlaybackScreenView createMediaController() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18155, new Class[0], PlaybackScreenView.class);
        if (proxy.isSupported) {
            return (PlaybackScreenView) proxy.result;
        }
        // The screen type is fixed on the first call: a three-screen lesson gets the split screen
        // and every other lesson the normal one.
        if (playScreenView == null) {
            if (playbackInfo.liveInfo.is3Screen) {
                playScreenView = new PlaybackSplitScreen(this, playbackInfo);
            } else {
                playScreenView = new PlaybackNormalScreen(this, playbackInfo);
            }
        }
        return playScreenView;
    }

    @Override
    public void setupLayout(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 18154, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates straight into parent, so the views become its children and the findViewById
        // lookups in initControlViews can find them.
        View.inflate(getContext(), R.layout.live_playback_base_control_layout, parent);
    }

    @Override
    public void initControlViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base setup first, then looks up this layout's own views and wires their
        // listeners.
        super.initControlViews();
        playButton = findViewById(R.id.playback_play);
        playButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18180, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Picks the event from the state before the presenter toggles, so a tap while
                // playing logs PAUSE and a tap while paused logs PLAY.
                if (progressModel.isPlaying())
                    PlaybackUtil.sendEvent(PlaybackEvent.PAUSE, playbackInfo);
                else
                    PlaybackUtil.sendEvent(PlaybackEvent.PLAY, playbackInfo);
                playbackPresenter.onPlayButtonClicked();
                recordUserInteraction();
            }
        });

        totalTimeView = findViewById(R.id.tv_playback_play_control_total_time);
        touchTotalTimeView = findViewById(R.id.tv_playback_touch_progress_total_time);
        currentTimeView = findViewById(R.id.tv_playback_play_control_current_time);
        touchCurrentTimeView = findViewById(R.id.tv_playback_touch_progress_current_time);
        // Sets the drag overlay's current time in the lesson green so it stands out from the total
        // time next to it.
        touchCurrentTimeView.setTextColor(getResources().getColor(R.color.live_lesson_green));
        lessonMoreImage = findViewById(R.id.live_back_lesson_more_img);
        lessonMoreImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18194, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.sendEvent(PlaybackEvent.LESSON_MORE, playbackInfo);
                // Hides the bar before opening the card so the two do not overlap.
                hideControlBar();
                cardController.show();
            }
        });

        // The card reports state changes as strings through callback; the string is routed to
        // onEvent, which hides or shows the control bar.
        cardController = new PlaybackCardHelper(getPlaybackActivity(), new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onEvent(String event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 18195, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only these two exact strings act; any other string is ignored. A non-String
                // argument to callback fails at the cast.
                if (event.equals("EYE_VIEW_CLOSE"))
                    hideControlBar();
                else if (event.equals("VIEW_COLE"))
                    showControlBar();
            }

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18196, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onEvent((String) o);
            }
        }, playbackInfo);

        // The entry is shown only when the lesson has a sign list, and it takes no space
        // otherwise.
        getSignListText().setVisibility(playbackInfo.hasSignList ? View.VISIBLE : View.GONE);
        getSignListText().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no network, a toast is shown and the return skips both the card toggle and
                // hiding the bar.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil2.showToast(R.string.live_ui_playbak_lable_list_nonetwork);
                    return;
                }
                // Acts as a toggle: a second tap hides the open card, and only opening it logs
                // TEST_LIST.
                if (playbackCard.isShowing()) {
                    playbackCard.hide();
                } else {
                    PlaybackUtil.sendEvent(PlaybackEvent.TEST_LIST, playbackInfo);
                    playbackCard.show();
                }
                hideControlBar();
            }
        });

        // The test, speed and question cards are all given the same card container from the
        // layout.
        playbackCard = new PlaybackTestCard(getActivity(), findViewById(R.id.live_playback_card_layout), playbackInfo);
        playbackCard.setMarkCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSeek(Integer seek) {
                if (PatchProxy.proxy(new Object[]{seek}, this, changeQuickRedirect, false, 18198, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A marked item in the test card jumps playback to its time; callback casts its
                // argument to Integer before this.
                playbackPresenter.seekTo(seek);
            }

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18199, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSeek((Integer) o);
            }
        });
        playbackCard.setHideCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18200, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Restores the control bar when the test card closes, matching the hideControlBar
                // done when it opened.
                showControlBar();
            }
        });
        // Gives the card an anonymous provider factory that keeps every default from
        // PlaybackTestCard.ProviderFactory.
        playbackCard.setProvider(new PlaybackTestCard.ProviderFactory(){
            public static ChangeQuickRedirect changeQuickRedirect;
        });
        speedCard = new PlaybackSpeedCard(getActivity(), findViewById(R.id.live_playback_card_layout), playbackInfo);
        speedCard.setSpeedCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSpeedSelected(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18202, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any exception thrown while applying the speed is logged and swallowed, so a
                // failed change leaves the old speed text or rate without crashing the callback.
                try {
                    StatLogger.log("KZ_N4_18_2");
                    // The label is the float followed by X, for example 1.5 gives "1.5X"; the
                    // label is updated before the presenter applies the rate.
                    speedButton.updateSpeedText(speed + "X");
                    PlaybackUtil.log("选择播放倍速：" + speed);
                    playbackPresenter.setSpeed(speed);
                    recordUserInteraction();
                } catch (Exception e) {
                    PlaybackUtil.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18203, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeedSelected((Float) o);
            }
        });

        //点击题目item跳转对应时间点
        questionCard = new QuestionPanel(getPlaybackActivity(), findViewById(R.id.live_playback_card_layout), playbackInfo);
        // The seek value arrives through callback as an Integer and goes straight to the
        // presenter.
        questionCard.setSeekCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSeek(Integer seek) {
                if (PatchProxy.proxy(new Object[]{seek}, this, changeQuickRedirect, false, 18204, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                playbackPresenter.seekTo(seek);
            }

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18205, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSeek((Integer) o);
            }
        });
        // Restores the control bar when the question panel is dismissed.
        questionCard.setDismissCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18181, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showControlBar();
            }
        });

        // A click inside the question panel toggles playback through the local isPlaying flag, not
        // through the presenter's play button path.
        questionCard.setClickListener(new QuestionPanel.OnClickCallback(){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(){
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18182, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                togglePlayback();
            }
        });
        
        liveTestView = findViewById(R.id.tv_playback_livetest);
        questionView = findViewById(R.id.tv_playback_question);
        // The question entry is shown only when questionList has at least one item.
        questionView.setVisibility(playbackInfo.questionList.size() > 0 ? View.VISIBLE : View.GONE);
        liveTestView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18183, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.sendEvent(PlaybackEvent.LIVE_TEST, playbackInfo);
                // Jumps to the current exercise's start time; the cast to int drops any fraction.
                playbackPresenter.seekTo((int) playbackInfo.currentExercise.startTime);
            }
        });

        questionView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18184, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same offline guard as the sign list: a toast is shown and nothing is logged or
                // opened.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil2.showToast(R.string.live_ui_playbak_lable_list_nonetwork);
                    return;
                }
                PlaybackUtil.sendEvent(PlaybackEvent.QUESTION, playbackInfo);
                // Toggle: open panels close, otherwise the panel is filled from questionList;
                // QUESTION is logged in both cases, and the bar is hidden either way.
                if (questionCard.isShowing()) {
                    questionCard.hide();
                } else {
                    questionCard.showQuestions(playbackInfo.questionList);
                }
                hideControlBar();
            }
        });
        questionView.setVisibility(playbackInfo.questionList.size() > 0 ? View.VISIBLE : View.GONE);
        touchProgressContainer = findViewById(R.id.ll_playback_touch_progress_container);
        touchProgressIcon = findViewById(R.id.iv_playback_touch_progress_icon);
        seekView = findViewById(R.id.psv_playback_play_control_seek_view);
        // The seek view gets the view type and the exercise list so it can draw and pop up
        // question markers along the bar.
        seekView.setType(playbackInfo.viewType);
        seekView.setQuestionItems(playbackInfo.exerciseList);
        seekView.setOnSeekListener(new PlaybackMathSeekView.OnSeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Progress captured when a drag begins; the icon and the logged slide direction
            // compare later progress against it.
            float startProgress;

            @Override
            public int getSeekProgress(float progress) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18187, new Class[]{Float.TYPE}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                // Progress is a fraction of the whole, so with a duration of 600000 and progress
                // 0.25 this returns 150000, in the presenter's duration units.
                return (int) (playbackPresenter.getDuration() * progress);
            }

            @Override
            public void onChangeProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18185, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Maps the drag fraction to a time, shows it in both time labels, and makes the
                // drag overlay visible.
                int seekTime = (int) (playbackPresenter.getDuration() * progress);
                currentTimeView.setText(PlaybackUtil.formatTime(seekTime));
                touchProgressContainer.setVisibility(View.VISIBLE);
                updateTimeText((int) (playbackPresenter.getDuration() * progress));

                // If the dragged-to time falls inside an exercise with a type name, the overlay
                // shows that name; otherwise it shows a forward arrow when the drag is past its
                // start and a back arrow otherwise, including when equal.
                Videomap.ExerciseNewListItem pointItem = PlaybackUtil.getExerciseItem(playbackInfo.exerciseList, seekTime);
                if (pointItem == null) {
                    touchProgressIcon.setText("");
                    touchProgressIcon.setBackgroundResource(progress > startProgress ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
                } else if (TextUtils.isEmpty(pointItem.exerciseTypeName)) {
                    touchProgressIcon.setText("");
                    touchProgressIcon.setBackgroundResource(progress > startProgress ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
                } else {
                    touchProgressIcon.setBackground(null);
                    touchProgressIcon.setText(pointItem.exerciseTypeName);
                }
                recordUserInteraction();
            }

            @Override
            public void onEndChange(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 18186, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Releasing the drag hides the overlay, shows the final time and seeks to it.
                int seekProgress = (int) (playbackPresenter.getDuration() * progress);
                touchProgressContainer.setVisibility(View.GONE);
                updateTimeText(seekProgress);
                playbackPresenter.seekTo(seekProgress);
                // For example, a drag from 0.40 to 0.55 logs "right", while a drag that ends where
                // it started logs "left".
                String slideTime = progress - startProgress > 0 ? "right" : "left";
                PlaybackUtil.sendEvent(PlaybackEvent.SEEK_SLIDE, playbackInfo, "slideType", slideTime);
            }

            @Override
            public void onStartChange(float progress) {
                // Only records the starting point; it has no redirect guard of its own.
                startProgress = progress;
            }
        });
        chatToggleImage = findViewById(R.id.tv_playback_play_control_show_chat);
        chatToggleImage.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18188, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.log("点击聊天按钮");
                // The event and icon are chosen from playScreenController.isPlaying() after
                // pausePlayback has run, so they reflect the state that call leaves.
                playScreenController.pausePlayback();
                if (playScreenController.isPlaying()) {
                    PlaybackUtil.sendEvent(PlaybackEvent.CHAT_OPEN, playbackInfo);
                    chatToggleImage.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_live_video_icon_chat));
                } else {
                    PlaybackUtil.sendEvent(PlaybackEvent.CHAT_CLOSE, playbackInfo);
                    chatToggleImage.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_live_video_hide_icon_chat));
                }
                resetPlayerState();
                recordUserInteraction();
            }
        });

        // The chat button appears for lessons with chat or for three-screen lessons; otherwise it
        // is made INVISIBLE, so it keeps its space in the layout.
        if (playbackInfo.chatEnabled || playbackInfo.liveInfo.is3Screen) {
            chatToggleImage.setVisibility(View.VISIBLE);
        } else {
            chatToggleImage.setVisibility(View.INVISIBLE);
        }

        // The whole speed area is shown only when PlaybackUtil says speed change is enabled.
        findViewById(R.id.fl_playback_play_control_change_speed).setVisibility(PlaybackUtil.isSpeedEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_playback_play_control_change_speed).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18189, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap on the larger area is forwarded to speedButton, so both reach the same
                // speed-pressed callback.
                speedButton.performClick();
                recordUserInteraction();
            }
        });

        speedButton = findViewById(R.id.btn_playback_play_control_change_speed);
        // speedButton reports presses through this callback, which toggles the speed card; the
        // Float it passes is not used to decide anything.
        speedButton.setSpeedPressed(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSpeedPressed(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18190, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opening logs SPEED and shows the card; a second press hides it, and the bar is
                // hidden in both cases.
                if (speedCard.isShowing()) {
                    speedCard.hide();
                } else {
                    PlaybackUtil.sendEvent(PlaybackEvent.SPEED, playbackInfo);
                    speedCard.show();
                }
                hideControlBar();
            }

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18191, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeedPressed((Float) o);
            }
        });
    }

    @Override
    public void onPlaybackReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Makes sure the registry exists before telling it playback is ready.
        ensureQuestionController();
        if (questionController != null)
            questionController.onPlaybackReady();
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the pause icon, the icon used while playing, and counts the refresh as user
        // activity.
        playButton.setImageResource(R.drawable.live_ui_playback_pasue);
        recordUserInteraction();
    }

    @Override
    public void showControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.showControlBar();

        // After the base shows the bar, the roll card is dispatched against the sign-list text,
        // but only while attached to an activity, with a sign list and a roll card controller.
        if (getActivity() != null && playbackInfo.hasSignList && rollCardController != null) {
            rollCardController.dispatch(signListText);
        }
    }

    @Override
    public void hideControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.hideControlBar();
        // Only marks the lesson card hidden when it is currently showing, and the null check
        // covers the time before initControlViews and after onDestroy.
        if (cardController != null && cardController.isShowing()) {
            cardController.setHidden(true);
        }
        // Closes any question popup on the seek bar so it does not stay on screen without the bar.
        seekView.dismissQuestionCardPopupWindow();
    }

    @Override
    public void onWebViewCallback(HybridWebView.ReturnCallback returnCallback, int popupWindowType) {
        if (PatchProxy.proxy(new Object[]{returnCallback, new Integer(popupWindowType)}, this, changeQuickRedirect, false, 18174, new Class[]{HybridWebView.ReturnCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // On tablets the incoming popup type is replaced with 3 before it is forwarded to the
        // question registry.
        if (getPlaybackActivity().isTablet) {
            popupWindowType = 3;
        }
        questionController.handleWebViewCallback(returnCallback, popupWindowType);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 播放列表中还有下一项则继续播放，否则重置进度
        boolean isNextQuestionEnable = false;
        // Any exception while finding the current item in the play list is printed and leaves
        // isNextQuestionEnable false, which leads to the reset branch.
        try {
            int currentPos = getPlaybackActivity().playList.lastIndexOf(getPlaybackActivity().currentExercise);
            // With three items and the current one at index 1, 1 < 2 enables the next item; at
            // index 2 it does not. An exercise missing from the list gives -1, so index 0 is
            // loaded if the list is not empty.
            if (currentPos < getPlaybackActivity().getPlayListSize() - 1) {
                isNextQuestionEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNextQuestionEnable) {
            // Advances the activity's current exercise to the following item and has the activity
            // load it.
            getPlaybackActivity().currentExercise = getPlaybackActivity().playList.get(getPlaybackActivity().playList.lastIndexOf(getPlaybackActivity().currentExercise) + 1);
            getPlaybackActivity().loadExercise();
        } else {
            // At the end of the list the time label and seek bar go back to zero and the stored
            // play progress for this lesson is deleted, so the next open starts from the
            // beginning.
            updateTimeText(0);
            seekView.setProgress(0);
            PlayProgressManager.delPlayProgress(playbackInfo.lessonId, playbackInfo.progressKey);
        }
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the play icon, the counterpart of refresh.
        playButton.setImageResource(R.drawable.live_ui_play);
    }

    @Override
    public void onDurationChanged(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 18163, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onDurationChanged(duration);
        // Both the control bar and the drag overlay show the same total time.
        touchTotalTimeView.setText(PlaybackUtil.formatTime(duration));
        totalTimeView.setText(PlaybackUtil.formatTime(duration));
    }

    @Override
    public boolean shouldConfirmExit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18177, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Exit confirmation follows the homework plugin's paper-done state.
        if (homeworkPlugin != null)
            return homeworkPlugin.isPaperDone();
        return false;
    }

    /**
     * Factory that passes the bundle as the fragment arguments, which the base class reads back as
     * playbackInfo.
     */
    public static PlaybackPageFragment newInstance(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 18153, new Class[]{Bundle.class}, PlaybackPageFragment.class);
        if (proxy.isSupported) {
            return (PlaybackPageFragment) proxy.result;
        }
        PlaybackPageFragment fragment = new PlaybackPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18160, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The plugin is built right after the base onCreate, since it needs the lesson and course
        // ids from playbackInfo.
        initHomeworkPlugin();
    }

    private void initHomeworkPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The true flag is passed on to HomeworkUtils unchanged, and the status request is fired
        // right away so the result can be ready before shouldConfirmExit is asked.
        homeworkPlugin = new HomeworkUtils(getActivity(), playbackInfo.lessonId, playbackInfo.courseId, true);
        homeworkPlugin.requestHomeworkStatus();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each helper is released once and its field cleared, so the null checks elsewhere skip it
        // after destroy; seekView has its resources cleared but stays assigned.
        super.onDestroy();
        if (cardController != null) {
            cardController.release();
            cardController = null;
        }
        if (questionController != null) {
            questionController.release();
            questionController = null;
        }

        if (playbackCard != null) {
            playbackCard.release();
            playbackCard = null;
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Keeps the position at the moment of pausing in mLastPlayPosition so it can be read after
        // the fragment resumes.
        if (progressModel != null) {
            mLastPlayPosition = progressModel.getPosition();
            logger.e("PlaybackPageFragment", "onPause mLastPlayPosition " + mLastPlayPosition);
        }
    }

    public void ensureQuestionController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the registry at most once; it needs the presenter, playbackInfo and the
        // activity's tablet flag.
        if (questionController == null) {
            questionController = new PlaybackQuestionRegistry(playbackPresenter, playbackInfo, getPlaybackActivity().isTablet);
        }
    }

    public void updateTimeText(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 18157, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Writes the same formatted time to both the control bar label and the drag overlay label.
        currentTimeView.setText(PlaybackUtil.formatTime(progress));
        touchCurrentTimeView.setText(PlaybackUtil.formatTime(progress));
    }

    @Override
    public void onSeekPreview(int seekTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(seekTime)}, this, changeQuickRedirect, false, 18169, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekPreview(seekTime);
        // seekTime is an offset from the current position, clamped to the valid range by
        // progressModel: at position 50000 an offset of -60000 gives 0 after clamping.
        int seekPosition = progressModel.clampPosition(progressModel.getPosition() + seekTime);
        Videomap.ExerciseNewListItem pointItem = PlaybackUtil.getExerciseItem(playbackInfo.exerciseList, seekPosition);
        touchCurrentTimeView.setText(PlaybackUtil.formatTime(seekPosition));
        touchProgressContainer.setVisibility(View.VISIBLE);
        if (pointItem == null) {
            touchProgressIcon.setText("");
            // With no named exercise at the target, the arrow follows the sign of the offset:
            // positive is forward, and zero or negative is back.
            touchProgressIcon.setBackgroundResource(seekTime > 0 ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
        } else if (TextUtils.isEmpty(pointItem.exerciseTypeName)) {
            touchProgressIcon.setText("");
            touchProgressIcon.setBackgroundResource(seekTime > 0 ? R.drawable.video_forward_icon_new : R.drawable.video_back_icon_new);
        } else {
            touchProgressIcon.setText(pointItem.exerciseTypeName);
            touchProgressIcon.setBackground(null);
        }
        // The seek bar is moved only once a duration is known; with a zero duration it keeps its
        // place while the labels still update.
        if (playbackPresenter.getDuration() != 0)
            seekView.setProgress(playbackPresenter.computeProgress(seekTime));
        // Marks the seek view as seeking; onSeekProgress clears this and hides the overlay when
        // the gesture ends.
        seekView.setSeekStatus(true);
    }

    @Override
    public void onSeekProgress(int seekTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(seekTime)}, this, changeQuickRedirect, false, 18170, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSeekProgress(seekTime);
        // Ends the gesture preview started in onSeekPreview.
        touchProgressContainer.setVisibility(View.GONE);
        seekView.setSeekStatus(false);
    }

    @Override
    public void setDimensions(int position, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 18167, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setDimensions(position, duration);
        // Position updates are ignored while the user drags the bar or a gesture seek is running,
        // so playback reports do not move the thumb or the time under the user.
        if (!seekView.isDragging() && !gestureController.isSeeking()) {
            // Progress is in thousandths of the duration: position 30000 of 120000 gives 250.
            seekView.setProgress(position * 1000 / duration);
            updateTimeText(position);
        }

        // A hidden control bar also closes any question popup still attached to the seek bar.
        if (controlBar.getVisibility() == View.GONE)
            seekView.dismissQuestionCardPopupWindow();

        if (playbackInfo.showSeekPoints) {
            // Seek points are laid out only after the bar has a measured width; before measuring
            // it reads 0 and the setup is retried on a later update.
            final int width = seekView.getmSeekBar().getMeasuredWidth();
            if (width > 0)
                seekView.initSeekPointView(width, duration, new Callback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSeek(Integer seek) {
                        if (PatchProxy.proxy(new Object[]{seek}, this, changeQuickRedirect, false, 18192, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        playbackPresenter.seekTo(seek);
                    }

                    @Override
                    public void callback(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18193, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSeek((Integer) o);
                    }
                });

            // While the player surface shows loading, the registry is not told about the exercise
            // under the current position.
            if (statusLayout.getStatus() != PlayerSurfaceStatusLayout.Status.STATUS_LOADING) {
                Videomap.ExerciseNewListItem exerciseNewListItem = PlaybackUtil.getExerciseItem(playbackInfo.exerciseList, position);
                ensureQuestionController();
                if (questionController != null) {
                    questionController.onSeekItem(exerciseNewListItem);
                }
            }
        }
    }
}
