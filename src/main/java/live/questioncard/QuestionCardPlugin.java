/*
 * Runs a multiple-choice question card for playback. Up to seven option buttons are tied to the
 * letters A–G, each one is shown or hidden from the question data, and taps record selections. The
 * submit button is enabled only once the question data reports an answer. The shrink button
 * toggles the card between expanded and collapsed, animating the bottom area. Submitting stores
 * the answer time, builds a feedback-page URL from correctness and credit, and plays it, or asks
 * for a network if offline. initView must run before updateButtonState, because it fills
 * optionLabels and finds the buttons.
 */
package live.questioncard;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lecture.card.ShrinkAnimationHelper;
import callbackrunner.CallbackRunner;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.CommonSubmitButton;
import com.syronix.airclass.live.common.widget.QuestionItemButton;
import app.context.BelvoZoManager;
import app.stats2.LiveStatsReporter;
import logging.DebugLogger;
import card.CardHost;
import card.PlaybackCardMessage;
import stat.PlaybackEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QuestionCardPlugin extends BaseCardView {

    /**
     * Static redirect passed to every PatchProxy.proxy call here. Whenever the proxy reports a
     * call as supported, the method returns its result instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout bottomLayout;
    private ImageView shrinkButton;
    private CommonSubmitButton submitButton;
    /**
     * Maps a layout view id to its option letter. It stays empty until initView fills it, and
     * HashMap order means buttons are visited in no fixed order.
     */
    private HashMap<Integer, String> optionLabels = new HashMap<>();
    /**
     * Supplies the container this card is placed in and receives every stat event the card emits.
     */
    private PlaybackCardMessage statTracker;

    public QuestionCardPlugin(@NonNull CardHost host, @NonNull PlaybackCardMessage cardStatReporter) {
        super(host);
        statTracker = cardStatReporter;
    }
    /**
     * Recomputes each option's chosen state by asking the question data about that button's
     * letter, skipping ids the layout lacks. It then sets submit to NORMAL when answered and GRAY
     * otherwise, which decides whether the normal or the gray listener handles the next tap.
     */
    private void updateButtonState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (Map.Entry<Integer, String> next : this.optionLabels.entrySet()) {
            QuestionItemButton questionItemButton = (QuestionItemButton) this.rootView.findViewById(next.getKey().intValue());
            if (questionItemButton != null) {
                questionItemButton.setChoose(this.cardInputer.getQuestionData().isChecked(next.getValue()));
            }
        }
        if (this.cardInputer.getQuestionData().isAnswered()) {
            this.submitButton.updateState(CommonSubmitButton.ButtonState.NORMAL);
        } else {
            this.submitButton.updateState(CommonSubmitButton.ButtonState.GRAY);
        }
    }

    @Override
    public void onSubmitSuccess(Submitexercise submitexercise) {
    }

    @Override
    public void onNetError(NetError netError) {
    }

    /**
     * Closing the card only reports CARD_CLOSE and changes no view state.
     */
    @Override
    public void onAnimationClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.statTracker.stat(PlaybackEvent.CARD_CLOSE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.teaching_plugin_live_question_card_layout;
    }

    /**
     * The card has no container of its own; it is placed into the position view held by
     * statTracker.
     */
    @Override
    public ViewGroup createContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20198, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return this.statTracker.getPositionView();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clicks start enabled; after the first toggle they follow isShowing, so a collapsed card
        // ignores taps.
        setClickEnabled(true);
        this.bottomLayout = (FrameLayout) this.rootView.findViewById(R.id.bottom_layout);
        this.shrinkButton = (ImageView) this.rootView.findViewById(R.id.live_lesson_question_card_shrink_btn);
        this.submitButton = (CommonSubmitButton) this.rootView.findViewById(R.id.btn_submitt);
        // These letters are also the button texts set further down, and the option click handler
        // passes that text to selectOption. So the letters must match what the question data uses
        // in isChecked, selectOption and isOptionVisible.
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_0), "A");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_1), "B");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_2), "C");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_3), "D");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_4), "E");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_5), "F");
        this.optionLabels.put(Integer.valueOf(R.id.tv_question_item_6), "G");
        this.shrinkButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20203, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CallbackRunner.run(new Callback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 20204, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DebugLogger.logDebug("QuestionCard click show button: mIsCardExpand = " + QuestionCardPlugin.this.isShowing());

                        // The toggle happens before any isShowing read, so the stats, click state
                        // and animation all see the new state. For example, if the card was
                        // expanded, isShowing becomes false, CARD_COLLAPSE is sent, clicks are
                        // disabled and the animation collapses.
                        QuestionCardPlugin.this.toggleShowing();

                        if (QuestionCardPlugin.this.isShowing()) {
                            statTracker.stat(PlaybackEvent.CARD_EXPAND);
                        } else {
                            statTracker.stat(PlaybackEvent.CARD_COLLAPSE);
                        }
                        QuestionCardPlugin.this.setClickEnabled(QuestionCardPlugin.this.isShowing());
                        // Takes the isShowing field directly, read right after the toggle, rather
                        // than the accessor used on the lines around it.
                        ShrinkAnimationHelper.animateShrinkWithFrames(QuestionCardPlugin.this.bottomLayout, QuestionCardPlugin.this.isShowing, QuestionCardPlugin.this.shrinkButton);
                        LiveStatsReporter.reportTopicToggle(QuestionCardPlugin.this.cardInputer, QuestionCardPlugin.this.isShowing());
                    }
                });
            }
        });
        this.submitButton.setGrayListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20205, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                DebugLogger.logDebug("card gray click ");
            }
        });
        this.submitButton.setNormalListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20206, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Answer time is the milliseconds since showTimestamp, cast to int. For example,
                // 12345 ms stores 12345; the cast only wraps past about 24.8 days.
                QuestionCardPlugin.this.elapsedTime = System.currentTimeMillis() - QuestionCardPlugin.this.showTimestamp;

                QuestionCardPlugin.this.cardInputer.getQuestionData().setAnswerTime((int) QuestionCardPlugin.this.elapsedTime);

                QuestionCardPlugin.this.resetStatus();

                // A stored feedback URL gets a bare "?" appended. When none is stored, the
                // built-in host path is used, which already ends in "#/?". Either way the query
                // parameters below are appended directly.
                String feedbackUrl = LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL);
                if (TextUtils.isEmpty(feedbackUrl)) {
                    feedbackUrl = BelvoZoManager.getHost() + "/static/hy/live-plugin-v2/feedback.html#/?";
                } else {
                    feedbackUrl += "?";
                }
                String description = "";
                String correctAnswer = "";
                String title = "";

                // Zero and non-zero credit differ only when the answer is correct. Zero credit
                // gives a fixed phrase, while non-zero credit shows the credit value after a "+",
                // e.g. credit 5 gives text ending "+5". A wrong answer shows the correct answer in
                // both branches.
                if (QuestionCardPlugin.this.cardInputer.getQuestionData().getCredit() == 0) {
                    if (QuestionCardPlugin.this.cardInputer.getQuestionData().isCorrect()) {
                        title = "回答正确";
                        description = "每一次努力都有意义";
                        correctAnswer = "Keep Going";
                    } else {
                        title = "回答错误";
                        description = "Never Give Up";
                        correctAnswer = "答案是:" + QuestionCardPlugin.this.cardInputer.getQuestionData().getAnswer();
                    }

                } else {
                    if (QuestionCardPlugin.this.cardInputer.getQuestionData().isCorrect()) {
                        title = "回答正确";
                        description = "每一次努力都有意义";
                        correctAnswer = "学分+" + QuestionCardPlugin.this.cardInputer.getQuestionData().getCredit();
                    } else {
                        title = "回答错误";
                        description = "Never Give Up";
                        correctAnswer = "答案是:" + QuestionCardPlugin.this.cardInputer.getQuestionData().getAnswer();
                    }
                }
                if (NetUtils.isNetworkConnected()) {
                    // Text fields are Uri-encoded, correct is 1 or 0, and score is the raw credit.
                    // animType, multiCorrectSupport and multiCorrectNum are fixed at 0, and
                    // isFromPlayBack at 1. With the default prefix this yields e.g.
                    // ".../feedback.html#/?animType=0&title=...&score=5&...".
                    String url = feedbackUrl + "animType=" + 0 +
                            "&title=" + Uri.encode(title) + "&" +
                            "description=" + Uri.encode(description) + "&" +
                            "correct=" + (QuestionCardPlugin.this.cardInputer.getQuestionData().isCorrect() ? 1 : 0) + "&" +
                            "correctAnswer=" + Uri.encode(correctAnswer) + "&" +
                            "score=" + QuestionCardPlugin.this.cardInputer.getQuestionData().getCredit() + "&multiCorrectSupport=" + 0 + "&" +
                            "isFromPlayBack=" + 1 + "&" +
                            "multiCorrectNum=" + 0;

                    QuestionCardPlugin.this.playTextAnimation(url);
                } else {
                    // Offline, no animation plays; prepareView redraws the card so the learner can
                    // try again. The answer time and reset above have already been applied.
                    ToastUtil2.show("请连接网络后再答题");
                    QuestionCardPlugin.this.prepareView();
                }

                // The stats below are sent whether or not the network branch ran.
                statTracker.stat(PlaybackEvent.SUBMIT_CLICK,"topic_id",QuestionCardPlugin.this.cardInputer.getQuestionData().getTopicId()+"");

                statTracker.stat(PlaybackEvent.SUBMIT_DONE);

                LiveStatsReporter.reportExerciseSubmit(cardInputer);
                cardHelper.reportQuestionCard(cardInputer, 1);
            }
        });
        // Second pass over the labels: each found button gets its letter as text, a click handler,
        // a visibility and a background.
        Iterator<Map.Entry<Integer, String>> it = this.optionLabels.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> next = it.next();
            QuestionItemButton questionItemButton = (QuestionItemButton) this.rootView.findViewById(next.getKey().intValue());
            if (questionItemButton != null) {
                questionItemButton.setText(next.getValue());
                questionItemButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20207, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        statTracker.stat(PlaybackEvent.OPTION_CLICK);
                        // The tapped view's text is the letter set just above, so selecting by
                        // text selects that option's letter. updateButtonState then refreshes
                        // every button and the submit state.
                        QuestionCardPlugin.this.cardInputer.getQuestionData().selectOption(((TextView) view).getText().toString());
                        QuestionCardPlugin.this.updateButtonState();
                    }
                });
                // Options the question data marks as not visible become GONE, so they take no
                // space in the layout.
                questionItemButton.setVisibility(this.cardInputer.getQuestionData().isOptionVisible(next.getValue()) ? View.VISIBLE : View.GONE);

                // The background style depends on both the question's display type and the card's
                // mType.
                questionItemButton.setBackGroundType(this.cardInputer.getQuestionData().getDisplayType(), cardInputer.mType);
            }
        }

    }

}
