/*
 * Shows a multiple-choice answer card over the activity's content view, with lettered option
 * buttons A to G and a submit button. initView must run first: it fills answerLabels and finds
 * submitButton, and refreshOptionButtons needs both. A tap on an option stores the letter in the
 * exercise held by cardInputer, then redraws each option's chosen state and the submit button's
 * state. Submitting goes through a CardController, which reports back through onSubmitSuccess or
 * onNetError. On success the card builds a feedback page URL with result parameters and plays it,
 * and the submitted flag decides whether prepareView clears the shared multi-correct count.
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

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.CommonSubmitButton;
import com.syronix.airclass.live.common.widget.QuestionItemButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;
import app.lecture.card.ShrinkAnimationHelper;
import app.stats2.LiveStatsReporter;
import logging.DebugLogger;
import callbackrunner.CallbackRunner;
import report.ErrorReporter;
import card.CardController;
import card.FeedbackStateHolder;
import card.CardHost;
import card.CardStackManager;
import card.PkInfo;

/**
 * 答题卡试图
 */
public class QuestionCardView extends BaseCardView implements CardController.SubmitCallback {

    private CommonSubmitButton submitButton;
    private FrameLayout bottomLayout;
    private ImageView shrinkButton;
    /**
     * Maps each option button's view id to its letter label. initView fills it, and
     * refreshOptionButtons and the option setup loop both walk it.
     */
    private HashMap<Integer, String> answerLabels = new HashMap<Integer, String>();
    /**
     * Built with this card as the SubmitCallback, so submit results come back through
     * onSubmitSuccess and onNetError.
     */
    private CardController submitHelper;


    /*卡片状态切换*/
    private CardStackManager cardListener;
    /**
     * 表示该卡片是否已经提交
     */
    private boolean submitted = false;

    public QuestionCardView(@NonNull CardHost inputer, CardStackManager listener) {
        super(inputer);
        submitHelper = new CardController(inputer, this);
        cardListener = listener;
        // The inherited insertIndex is taken from the stack manager's current view index when the
        // card is built.
        insertIndex = cardListener.getViewIndex();
    }

    @Override
    public ViewGroup createContainer() {
        // The card attaches to the activity's android.R.id.content frame, so it overlays the whole
        // screen content.
        return (ViewGroup) cardInputer.mActivity.findViewById(android.R.id.content);
    }


    /**
     * For each mapped id it looks up the button, skipping ids absent from the layout, and marks it
     * chosen if the exercise reports that letter chosen. Then the submit button turns NORMAL when
     * the exercise can submit, otherwise GRAY.
     */
    private void refreshOptionButtons() {
        for (Map.Entry<Integer, String> item : answerLabels.entrySet()) {
            QuestionItemButton button = (QuestionItemButton) rootView
                    .findViewById(item.getKey());
            if (button != null) {
                button.setChoose(cardInputer.getExercise()
                        .isOptionChosen(item.getValue()));
            }
        }
        if (cardInputer.getExercise().canSubmit()) {
            submitButton.updateState(CommonSubmitButton.ButtonState.NORMAL);
        } else {
            submitButton.updateState(CommonSubmitButton.ButtonState.GRAY);
        }
    }

    @Override
    public void onNetError(NetError error) {
        //log相关
        ErrorReporter.reportSubmitFailure(cardInputer, index, startTime,
                error != null && error.getErrorCode() != null
                        ? error.getErrorCode().getErrorInfo() : "没有获取到提交失败的信息");

        DebugLogger.log("QuestionCard.submitQuestion , response error");
        //异常上报

        if (error != null && error.getErrorCode() != null && error.getErrorCode().getErrorNo() == 50031) {
            ErrorReporter.reportCardAction(cardInputer, index, startTime, 2, "LiveCardView-error-auto");
            resetStatus();
        }
        // Runs for every error, including null, so the user can press submit again.
        submitButton.updateState(CommonSubmitButton.ButtonState.NORMAL);

        if (error != null && error.getErrorCode() != null) {
            ToastUtil2.showToast(error.getErrorCode().getErrorInfo());
        }
    }


    @Override
    public void onSubmitSuccess(Submitexercise response) {
        // Set first so a later prepareView keeps the multi-correct count stored below instead of
        // zeroing it.
        submitted = true;
        //log相关
        ErrorReporter.reportSubmitSuccess(cardInputer, index, startTime);

        DebugLogger.log("QuestionCard.submitQuestion , response success");
        ErrorReporter.reportCardAction(cardInputer, index, startTime, 2, "LiveCardView-submit-success-auto");
        resetStatus();
        if (cardInputer.multiCorrectSupport == 1) {
            FeedbackStateHolder.multiCorrectNum = response.multiCorrectNum;
        }
        String feedBackUrl = LivePreferenceUtils
                .getString(LiveCommonPreference.KEY_LIVE_FEEDBACK_URL);
        // With no stored URL, the built-in page path ends in a hash route plus "?"; a stored URL
        // just gets "?" appended. Either way the parameters below follow as a query.
        if (TextUtils.isEmpty(feedBackUrl)) {
            feedBackUrl = BelvoZoManager.getHost()
                    + "/static/hy/live-plugin-v2/feedback.html#/?";
        } else {
            feedBackUrl += "?";
        }
        String correctAnswer;
        String description = "Never Give Up";
        // Wrong answers show the right answer whatever the score, and the description stays "Never
        // Give Up". Correct with score 3 gives "学分+3"; correct with score 0 gives "Keep Going".
        // Both correct cases switch the description.
        if (cardInputer.getExercise().getScore() != 0) {
            if (!cardInputer.getExercise().isCorrect()) {
                correctAnswer = "答案是:"
                        + cardInputer.getExercise().getRightAnswer();
            } else {
                correctAnswer = "学分+"
                        + cardInputer.getExercise().getScore();
                description = "每一次努力都有意义";
            }
        } else {
            if (!cardInputer.getExercise().isCorrect()) {
                correctAnswer = "答案是:"
                        + cardInputer.getExercise().getRightAnswer();
            } else {
                correctAnswer = "Keep Going";
                description = "每一次努力都有意义";
            }
        }
        PkInfo pkAnimationInfo = cardInputer.getPkInfo();
        // With no PK info the page gets needPk=0, an empty progress URL and pid 0.
        String params = "animType=0" +
                "&title=" + (cardInputer.getExercise().isCorrect() ? "回答正确" : "回答错误") +
                "&description=" + Uri.encode(description) +
                "&correct=" + (cardInputer.getExercise().isCorrect() ? "1" : "0") +//是否正确显示动画 0错误 1正确
                "&correctAnswer=" + Uri.encode(correctAnswer) +
                "&score=" + cardInputer.getExercise().getScore() +
                //纠错使用
                "&multiCorrectSupport=" + cardInputer.multiCorrectSupport +
                "&multiCorrectNum=" + response.multiCorrectNum +
                //pk
                "&needPk=" + (pkAnimationInfo == null ? 0 : pkAnimationInfo.needPk) +
                "&pkProgressUrl=" + (pkAnimationInfo == null ? "" : Uri.encode(pkAnimationInfo.pkProgressUrl)) +
                "&pkProgressPid=" + (pkAnimationInfo == null ? 0 : pkAnimationInfo.pkProgressPid);

        String url = feedBackUrl + params;
        playTextAnimation(url);

        // Answer time is set again from the elapsedTime taken when submit was clicked.
        cardInputer.getExercise().setAnswerTime((int) elapsedTime);
        //nlog埋点
        if (cardInputer.multiCorrectSupport == 1) {
            StatisticsBase.onNlogStatEvent("YK_N119_6_1", new String[]{
                    "courseID", cardInputer.mCourseId + "",
                    "lessonID", cardInputer.mLessonId + "",
                    "trueNumA", response.multiCorrectNum + "",
                    "isRight", cardInputer.getExercise().isCorrect() + "",
                    "queType", "0",
                    "problemID", cardInputer.getExercise().getProblemId() + "",});
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.teaching_plugin_live_question_card_layout;
    }

    @Override
    public void prepareView() {
        super.prepareView();
        if (!submitted) {
            FeedbackStateHolder.multiCorrectNum = 0;
        }
        cardListener.close(cardInputer.getExercise());
    }

    @Override
    public void show() {
        super.show();
        submitted = false;
        cardListener.closeLowestLevel();
    }

    @Override
    public void initView() {
        setClickEnabled(true);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
        shrinkButton = (ImageView) rootView
                .findViewById(R.id.live_lesson_question_card_shrink_btn);
        submitButton = (CommonSubmitButton) rootView.findViewById(R.id.btn_submitt);
        // Putting the same seven keys again overwrites them, so a repeated initView still leaves
        // exactly seven entries.
        if (answerLabels == null) {
            answerLabels = new HashMap<>();
        }
        answerLabels.put(R.id.tv_question_item_0, "A");
        answerLabels.put(R.id.tv_question_item_1, "B");
        answerLabels.put(R.id.tv_question_item_2, "C");
        answerLabels.put(R.id.tv_question_item_3, "D");
        answerLabels.put(R.id.tv_question_item_4, "E");
        answerLabels.put(R.id.tv_question_item_5, "F");
        answerLabels.put(R.id.tv_question_item_6, "G");

        shrinkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object object) {

                        // The description is chosen before toggleShowing, so a visible card logs
                        // the hide action and a hidden card logs the expand action.
                        String actionDesc = isShowing()
                                ? "用户手动隐藏答题卡" : "用户手动展开答题卡";
                        ErrorReporter.reportUserAction(cardInputer, index, startTime, actionDesc);
                        DebugLogger.log("QuestionCard click show button: mIsCardExpand = " + isShowing());
                        toggleShowing();
                        // Clicks stay enabled only while the card is expanded, and the shrink
                        // animation and stats both see the already-toggled state.
                        setClickEnabled(isShowing());
                        ShrinkAnimationHelper.animateShrinkWithFrames(bottomLayout, isShowing, shrinkButton);
                        LiveStatsReporter.reportTopicToggle(cardInputer, isShowing());

                    }
                });
            }
        });

        // A tap on the grayed button only reports and logs the attempt; nothing is submitted.
        submitButton.setGrayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionDesc = "用户点击置灰的提交按钮（此时不能提交，按钮置灰）";
                ErrorReporter.reportUserAction(cardInputer, index, startTime, actionDesc);
                DebugLogger.log("card gray click ");
            }
        });

        submitButton.setNormalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time from showTimestamp to this click in milliseconds, cast to int when stored
                // on the exercise.
                elapsedTime = System.currentTimeMillis() - showTimestamp;
                cardInputer.getExercise().setAnswerTime((int) elapsedTime);
                ErrorReporter.reportSubmitClick(cardInputer, index, startTime);
                submitHelper.submitQuestion(cardInputer, 0);
            }
        });
        for (Map.Entry<Integer, String> item : answerLabels.entrySet()) {
            QuestionItemButton button = (QuestionItemButton) rootView
                    .findViewById(item.getKey());
            if (button != null) {
                button.setText(item.getValue());
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String key = ((TextView) v).getText()
                                .toString();

                        cardInputer.getExercise().setUserAnswer(key);
                        refreshOptionButtons();
                        // The right and user answers are reported as a JSON string; a
                        // JSONException is only printed and the selection still stands.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("rightAnswer", cardInputer.getExercise().getRightAnswer());
                            jsonObject.put("userAnswer", cardInputer.getExercise().getUserAnswer());
                            ErrorReporter.reportUserAction(cardInputer, index, startTime, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Options the exercise does not show are set to GONE, so they take no space in the
                // layout. Each button's background follows the question style and the card type.
                boolean canShow = cardInputer.getExercise().isOptionVisible(item.getValue());
                button.setVisibility(canShow ? View.VISIBLE : View.GONE);
                button.setBackGroundType(cardInputer.getExercise().getQuestionStyle(), cardInputer.mType);
            }

        }
    }
}
