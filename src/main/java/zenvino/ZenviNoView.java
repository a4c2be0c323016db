/*
 * Runs a full-screen voice-repeat overlay. It is inflated from a layout, attached to the
 * activity's content frame and switched between five states: before-record countdown, recording,
 * uploading, result and submit-failed. The presenter calls the public show methods. Each one first
 * makes sure the root is inflated and attached through showRepeatView, then sets child
 * visibilities. User taps and widget callbacks flow back to the presenter as closePage, resubmit,
 * finishRecording, updateRecordTime and startRecordingAfterCountDown. Except for the constructor
 * and the touch listener, each method first calls PatchProxy.proxy with its own id and skips its
 * body when the result reports isSupported.
 */
package zenvino;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.VoiceTestBean;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.zenvino.widget.BeforeRecordCountDownView;
import com.syronix.airclass.live.plugin.zenvino.widget.CloseCountDownView;
import com.syronix.airclass.live.plugin.zenvino.widget.UpLoadingView;
import com.syronix.airclass.live.plugin.zenvino.widget.VoiceLineWaveView;

import logging.DebugLogger;

import result.VoiceRepeatResult;

import report.ErrorReporter;

import fenvilia.RenlaZoManager;

import presenter.VoiceRepeatPresenter;

import page.RepeatHostPage;

import sound.VoiceRepeatSound;

/**
 * Holds one overlay tree at a time in zenviNoView. The widget fields below point into that tree
 * and are valid only until release nulls them; after that, initViews must run again before they
 * are used.
 */
public class ZenviNoView {
    /**
     * Passed to PatchProxy.proxy by every guarded method of this class; each anonymous listener
     * declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the presenter's model in the constructor and used for inflation, string and color
     * resources, and finding the content frame.
     */
    private Activity activity;
    /**
     * Root of the inflated overlay. It is set by initViews and nulled by release, and
     * showRepeatView checks for null to decide whether to inflate again.
     */
    private ViewGroup zenviNoView;
    private VoiceRepeatPresenter presenter;

    private FrameLayout bottomLayout;
    private LinearLayout successLayout;
    private LinearLayout repeatingLayout;
    private LinearLayout uploadingLayout;
    private FrameLayout bottomCountDownLayout;
    /**
     * The activity's android.R.id.content frame: the overlay root is added here, and playSound
     * shows its popup against it.
     */
    private FrameLayout contentLayout;

    private TextView explainText;
    private TextView contentText;
    private TextView resultText;
    private TextView contentCnText;
    private ImageView closeButton;
    private ImageView resubmitButton;
    private TextView uploadingContentText;
    private CloseCountDownView countDownView;
    private RelativeLayout topLayout;

    private VoiceLineWaveView recordingView;
    private RatingBar ratingBar;
    private UpLoadingView uploadingView;
    private BeforeRecordCountDownView beforeRecordCountDown;

    /**
     * Requires presenter.getModel() to be a RepeatHostPage, or the cast throws ClassCastException.
     * The tree is inflated here, but attaching it waits for the first show call.
     */
    public ZenviNoView(VoiceRepeatPresenter presenter) {
        this.presenter = presenter;
        activity = ((RepeatHostPage)presenter.getModel()).mActivity;
        initViews();
    }

    /**
     * Skips setVisibility when the view already has the requested state. A null view throws
     * NullPointerException, so callers must run after initViews and before release has nulled the
     * widget fields.
     */
    private void setViewVisibility(View v, int state) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(state)}, this, changeQuickRedirect, false, 20661, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported || v.getVisibility() == state) {
            return;
        }
        v.setVisibility(state);
    }

    private void showRepeatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20658, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // release() nulls zenviNoView, so showing again after a release inflates a fresh tree
        // and rebinds every child field and listener.
        if (zenviNoView == null) {
            initViews();
        }
        // Adds the root only when it has no parent, because adding a view that already has a
        // parent throws IllegalStateException; repeated show calls therefore reuse the attached
        // tree.
        if (zenviNoView.getParent() == null) {
            contentLayout.addView(zenviNoView);
        }
        setViewVisibility(zenviNoView, View.VISIBLE);
        DebugLogger.log("rep 显示前检查  --- ");
    }

    /**
     * Needs zenviNoView, closeButton and resubmitButton already assigned, which initViews
     * guarantees by calling this last.
     */
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returning true consumes every touch on the root, so taps on the overlay do not fall
        // through to the activity content underneath it.
        zenviNoView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20665, new Class[]{View.class}, Void.TYPE).isSupported || presenter == null) {
                    return;
                }
                // The button passes close reason 1, while the timed close in startCloseCountDown
                // passes 2, so the presenter receives which path closed the page.
                presenter.setCloseReason(1);
                presenter.closePage();
            }
        });

        resubmitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20666, new Class[]{View.class}, Void.TYPE).isSupported || presenter == null) {
                    return;
                }
                // Shown only in the submit-failed state, where it hands the retry back to the
                // presenter.
                presenter.resubmit();
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content frame is given as the inflation parent so the root gets FrameLayout layout
        // params, but attachToRoot is false; showRepeatView does the actual adding.
        zenviNoView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_voice_repeat_layout, contentLayout, false);

        // Each lookup searches the new root only. An id missing from the layout leaves its field
        // null, and later setViewVisibility calls on that field would throw.
        topLayout = (RelativeLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_top);
        bottomLayout = (FrameLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_bottom);
        closeButton = (ImageView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_close);
        explainText = (TextView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_explain);
        countDownView = (CloseCountDownView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_conutdown);
        contentText = (TextView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_content);
        contentCnText = (TextView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_content_cn);
        bottomCountDownLayout = (FrameLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_bottom_coutdown);
        resubmitButton = (ImageView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_resubmit);
        beforeRecordCountDown = (BeforeRecordCountDownView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_before_loading);

        repeatingLayout = (LinearLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_repeating);
        recordingView = (VoiceLineWaveView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_recording);
        uploadingLayout = (LinearLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_uploding);
        uploadingContentText = (TextView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_uploding_content);
        uploadingView = (UpLoadingView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_uploding_view);
        successLayout = (LinearLayout) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_success);
        ratingBar = (RatingBar) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_rating_bar);
        resultText = (TextView) zenviNoView.findViewById(R.id.live_lesson_voice_repeat_result);
        // bindListeners runs last because its listeners use closeButton and resubmitButton, which
        // are assigned just above.
        setViewVisibility(zenviNoView, View.VISIBLE);
        bindListeners();
    }

    public boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20647, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // isShown is true only when the root and every ancestor are visible and it is attached to
        // a window, so a detached or GONE overlay reports false, as does a null root after
        // release.
        return zenviNoView != null && zenviNoView.isShown();
    }

    public void playSound(int src) {
        if (PatchProxy.proxy(new Object[]{new Integer(src)}, this, changeQuickRedirect, false, 20664, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the RenlaZoManager singleton with the activity and content frame; src is
        // passed through unchanged.
        RenlaZoManager.getInstance().show(activity, contentLayout, src);
    }

    public void updateVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 20656, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("rep2 设置音量 [ volume : " + volume + " ] ");
        // Volume updates that arrive outside the recording state, or after release has nulled
        // recordingView, are dropped rather than forwarded.
        if (recordingView != null && recordingView.getVisibility() == View.VISIBLE) {
            DebugLogger.log("rep2  [volume : " + volume + " ] ");
            recordingView.setVolume(volume);
        }
    }

    private void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("rep 开始录音动画... ");
        recordingView.startRecord();
        // The stopRecord callback ends recording with presenter.finishRecording(false), and
        // onRecordTime forwards elapsed time to presenter.updateRecordTime. Calling startRecording
        // again replaces this listener.
        recordingView.setStopRecordListener(new VoiceLineWaveView.StopRecordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.airclass.live.plugin.zenvino.widget.VoiceLineWaveView.StopRecordListener
            public void stopRecord() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20668, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.log("rep 停止录音，开始打分... ");
                if (presenter != null) {
                    presenter.finishRecording(false);
                }
            }

            @Override // com.syronix.airclass.live.plugin.zenvino.widget.VoiceLineWaveView.StopRecordListener
            public void onRecordTime(long time) {
                if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 20669, new Class[]{Long.TYPE}, Void.TYPE).isSupported || presenter == null) {
                    return;
                }
                presenter.updateRecordTime(time);
            }
        });
    }

    private void showResult(VoiceRepeatResult data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20659, new Class[]{VoiceRepeatResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data leaves the rating bar and result text as the previous result set them.
        if (data == null) {
            return;
        }
        int score = data.getScore();
        if (presenter != null) {
            // The presenter maps the raw score to a level that serves both as the star rating and
            // as the sound choice. Without a presenter, neither the stars nor the sound are
            // updated.
            int ratingLevel = presenter.getRatingLevel(score);
            ratingBar.setRating(ratingLevel);
            playScoreSound(ratingLevel);
        }
        DebugLogger.log("rep 设置结果数据 " + " [ data: " + data + " ] ");
        // Status 1 hides the breakdown and status 2 shows it. Any other status leaves resultText
        // in whatever visibility and text it already had.
        if (data.getStatus() == 1) {
            resultText.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {
            resultText.setVisibility(View.VISIBLE);
            // The three values fill the %d slots in order: integrity, accuracy, fluency.
            resultText.setText(String.format("完整度：%d 准确度：%d 流利度：%d", Integer.valueOf(data.getIntegrity()), Integer.valueOf(data.getAccuracy()), Integer.valueOf
                            (data.getFluency())));
        }
    }

    private void playScoreSound(int scoreLevel) {
        if (PatchProxy.proxy(new Object[]{new Integer(scoreLevel)}, this, changeQuickRedirect, false, 20660, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Levels 1 and 2 play VOICE_REPEAT_COME_ON, level 3 plays VOICE_REPEAT_GOOD, and levels 4
        // and 5 play VOICE_REPEAT_EXCELLECT. Any other level, such as 0, plays nothing; for
        // example, a score mapped to level 4 plays VOICE_REPEAT_EXCELLECT.
        if (scoreLevel == 1 || scoreLevel == 2) {
            SoundEffectManager.getInstance().playSound(VoiceRepeatSound.VOICE_REPEAT_COME_ON.getRawId());
            return;
        }
        if (scoreLevel == 3) {
            SoundEffectManager.getInstance().playSound(VoiceRepeatSound.VOICE_REPEAT_GOOD.getRawId());
        } else if (scoreLevel == 4 || scoreLevel == 5) {
            SoundEffectManager.getInstance().playSound(VoiceRepeatSound.VOICE_REPEAT_EXCELLECT.getRawId());
        }
    }

    /**
     * Binds the word, hides the close button and the close countdown, and shows the before-record
     * countdown in the bottom slot with the resubmit button hidden. The countdown only starts once
     * startBeforeRecordCountDown is called.
     */
    public void showBeforeRecordView(VoiceTestBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20648, new Class[]{VoiceTestBean.class}, Void.TYPE).isSupported) {
            return;
        }
        showRepeatView();
        setViewVisibility(closeButton, View.GONE);
        setViewVisibility(countDownView, View.GONE);

        setViewVisibility(bottomCountDownLayout, View.VISIBLE);
        setViewVisibility(beforeRecordCountDown, View.VISIBLE);

        setViewVisibility(resubmitButton, View.GONE);
        setViewVisibility(repeatingLayout, View.GONE);
        setViewVisibility(uploadingLayout, View.GONE);
        setViewVisibility(successLayout, View.GONE);
        bindWordInfo(data);
        DebugLogger.log("rep 显示录音前倒计时view ... ");
    }

    /**
     * Switches to the wave view and starts the recording animation. explainText is not changed
     * here, so the score label set by bindWordInfo keeps its previous visibility.
     */
    public void showRecordingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showRepeatView();
        setViewVisibility(closeButton, View.GONE);

        setViewVisibility(countDownView, View.GONE);
        setViewVisibility(repeatingLayout, View.VISIBLE);

        setViewVisibility(bottomCountDownLayout, View.GONE);
        setViewVisibility(uploadingLayout, View.GONE);
        setViewVisibility(successLayout, View.GONE);

        startRecording();

        DebugLogger.log("rep 开始录音view ... ");
    }

    /**
     * From this state on, the close button is visible and the explanation label is hidden. The
     * loading animation started here is stopped in showResultView or release.
     */
    public void showUploadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showRepeatView();
        setViewVisibility(explainText, View.GONE);
        setViewVisibility(closeButton, View.VISIBLE);

        setViewVisibility(countDownView, View.GONE);
        setViewVisibility(uploadingLayout, View.VISIBLE);

        setViewVisibility(bottomCountDownLayout, View.GONE);
        setViewVisibility(repeatingLayout, View.GONE);

        setViewVisibility(successLayout, View.GONE);
        uploadingView.startUpLoading();
        DebugLogger.log("rep 显示提交loadingview ... ");
    }

    /**
     * Stops the upload animation, shows the rating layout and starts the close countdown, so the
     * page closes itself through the presenter unless the user closes it first.
     */
    public void showResultView(VoiceRepeatResult data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20651, new Class[]{VoiceRepeatResult.class}, Void.TYPE).isSupported) {
            return;
        }
        showRepeatView();
        uploadingView.stopLoading();
        setViewVisibility(explainText, View.GONE);
        setViewVisibility(closeButton, View.VISIBLE);

        setViewVisibility(countDownView, View.VISIBLE);

        setViewVisibility(uploadingLayout, View.GONE);
        setViewVisibility(bottomCountDownLayout, View.GONE);
        setViewVisibility(repeatingLayout, View.GONE);

        setViewVisibility(successLayout, View.VISIBLE);

        showResult(data);
        startCloseCountDown();
        DebugLogger.log("rep 显示录音结果view ... ");
    }

    /**
     * Reuses the bottom countdown slot for the resubmit button and hides beforeRecordCountDown
     * inside it; a tap then reaches presenter.resubmit through the listener from bindListeners.
     */
    public void showSubmitFailedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showRepeatView();
        setViewVisibility(explainText, View.GONE);
        setViewVisibility(closeButton, View.VISIBLE);

        setViewVisibility(countDownView, View.GONE);

        setViewVisibility(bottomCountDownLayout, View.VISIBLE);
        setViewVisibility(beforeRecordCountDown, View.GONE);
        setViewVisibility(resubmitButton, View.VISIBLE);

        setViewVisibility(repeatingLayout, View.GONE);
        setViewVisibility(uploadingLayout, View.GONE);
        setViewVisibility(successLayout, View.GONE);
        DebugLogger.log("rep 显示提交失败view ... ");
    }

    /**
     * Null data leaves the previous word, translation and score label in place.
     */
    private void bindWordInfo(VoiceTestBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20653, new Class[]{VoiceTestBean.class}, Void.TYPE).isSupported || data == null) {
            return;
        }
        DebugLogger.log("rep 设置分说明、内容、翻译  --- " + data);
        // A score of 0 hides the label completely instead of formatting it.
        if (data.getScore() == 0) {
            explainText.setVisibility(View.GONE);
        } else {
            explainText.setVisibility(View.VISIBLE);
            // The label resource is used as a format string with one integer argument, the score.
            String tmpString = String.format(activity.getString(R.string.live_lesson_voice_card_credit_lable), Integer.valueOf(data.getScore()));
            SpannableStringBuilder ss = new SpannableStringBuilder(tmpString);
            int alertColor = activity.getResources().getColor(R.color.teaching_plugin_voice_repeat_tips_score_color);
            // Colors the characters at offsets 8 through 11, because the end index 12 is
            // exclusive. The formatted label must be at least 12 characters long, or setSpan
            // throws IndexOutOfBoundsException.
            ss.setSpan(new ForegroundColorSpan(alertColor), 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
            explainText.setText(ss);

        }
        // Word type 1 uses 25sp and type 2 uses 20sp, each with its own translation color; any
        // other type leaves contentText as the previous bind set it. Concatenating with an empty
        // string turns a null word into the text "null".
        if (data.getWordType() == 1) {
            contentText.setText("" + data.getWord());
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            contentCnText.setTextColor(activity.getResources().getColor(R.color.teaching_plugin_voice_word_trans_textcolor));
        } else if (data.getWordType() == 2) {
            contentText.setText("" + data.getWord());
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            contentCnText.setTextColor(activity.getResources().getColor(R.color.teaching_plugin_voice_sentence_trans_textcolor));
        }
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // translation line.
        if (TextUtils.isEmpty(data.getDesc())) {
            contentCnText.setVisibility(View.GONE);
        } else {
            contentCnText.setVisibility(View.VISIBLE);
            contentCnText.setText("" + data.getDesc());
        }
    }

    public void startBeforeRecordCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // beforeRecordCountDown is null after release, or if the layout lacks its id. In that case
        // the failure is reported, with mode and startTime falling back to 0 when there is no
        // presenter, and no countdown runs.
        if (null == beforeRecordCountDown) {
            long startTime = 0;
            int mode = 0;
            if (presenter != null) {
                startTime = presenter.startTime;
                mode = presenter.mode;
            }
            ErrorReporter.reportError(presenter == null ? null : presenter.getModel(), mode, startTime,
                    "显示倒计时的时候出现错误（mBeforeRecodeLoading=null）", true);
            return;
        }
        // Starts the widget's countdown with the value 3. When it finishes, the event is reported
        // and presenter.startRecordingAfterCountDown takes over.
        beforeRecordCountDown.startCountDown(3, new BeforeRecordCountDownView.CountDownFinishListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.airclass.live.plugin.zenvino.widget.BeforeRecordCountDownView.CountDownFinishListener
            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20667, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DebugLogger.log("rep 倒计时结束... ");
                if (presenter != null) {
                    int mode = presenter.mode;
                    long startTime = 0;
                    if (presenter != null) {
                        startTime = presenter.startTime;
                    }
                    ErrorReporter.reportEvent(presenter.getModel(), mode, startTime, "倒计时结束，开始录音");
                    presenter.startRecordingAfterCountDown();
                }
            }
        });
    }

    private void startCloseCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20657, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("rep 关闭页面倒计时... ");
        // The close countdown is started with 11 before its finish listener is attached. When it
        // finishes, the listener closes the page with reason 2.
        countDownView.start(11);
        countDownView.setOnFinishListener(new CloseCountDownView.OnFinishListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.airclass.live.plugin.zenvino.widget.CloseCountDownView.OnFinishListener
            public void finish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20670, new Class[0], Void.TYPE).isSupported || presenter == null) {
                    return;
                }
                DebugLogger.log("rep 倒计时结束，关闭页面... ");
                presenter.setCloseReason(2);
                presenter.closePage();
            }
        });
    }

    /**
     * Stops each widget before nulling its field, then hides and detaches the root. The null root
     * makes the next show call inflate again, and the null checks make a second release do nothing
     * beyond logging.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (null != beforeRecordCountDown) {
                beforeRecordCountDown.release();
                beforeRecordCountDown = null;
            }
            if (null != countDownView) {
                countDownView.release();
                countDownView = null;
            }
            if (null != uploadingView) {
                uploadingView.stopLoading();
                uploadingView = null;
            }
            if (null != recordingView) {
                recordingView.stopRecord();
                recordingView = null;
            }
            if (null != zenviNoView) {
                // The root is hidden before removal, so it stays invisible even if removing it
                // from its parent throws.
                zenviNoView.setVisibility(View.GONE);
                if (zenviNoView.getParent() != null) {
                    ((ViewGroup) (zenviNoView.getParent())).removeView(zenviNoView);
                }
                zenviNoView = null;
            }
            DebugLogger.log("rep view资源释放  --- ");
        } catch (Exception e) {
            DebugLogger.log("rep view资源释放 error  --- " + e.toString());
        }
    }

    public void scheduleClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Queues release on the root's message queue 3000 ms later. This path only tears the
            // overlay down and does not call presenter.closePage or set a close reason.
            zenviNoView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20671, new Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    DebugLogger.log("rep  录音权限检查完毕... 仍然没有权限，3s后关闭...");
                    // Runs the same release as a direct call; if release has already run by then,
                    // the null checks make it only log.
                    release();
                }
            }, 3000);
        } catch (Exception e) {
            // If posting throws, for example because zenviNoView is already null, release()
            // runs immediately instead.
            DebugLogger.log("rep 延迟关闭页面失败...e: " + e.toString() + " 开始重新release... ");
            release();
        }
    }
}
