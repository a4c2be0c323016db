/*
 * A live multiple-choice question card that covers the activity's content view and reports each
 * learner action. The card stack controller gives the insert index, is asked to close for this
 * question when the view is prepared, and closes its lowest level once the card shows. Option
 * clicks update the question data, refresh the chosen flags and the submit state, and report the
 * right and user answers as JSON. Submit only records the duration and passes the card on with 0.
 * The server reply then arrives in onSubmitSuccess, which plays the result animation, or in
 * onNetError, which re-enables the button and shows a toast.
 */
package live.questioncard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.BaseSubmitButton;
import com.syronix.airclass.live.common.widget.QuestionItemButton;
import com.syronix.airclass.live.plugin.questioncard.widget.SubmitButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.lecture.card.ShrinkAnimationHelper;
import app.stats2.LiveStatsReporter;
import callbackrunner.CallbackRunner;
import logging.DebugLogger;
import report.ErrorReporter;
import card.CardHost;
import card.CardStackManager;

/**
 * 用来展示题卡
 */
public class InteractiveQuestionCard extends BaseCardView {
    private SubmitButton submitButton;
    private HashMap<Integer, String> optionMap = new HashMap<>();
    /**
     * The controller must be non-null: the constructor reads its view index, and prepareView and
     * show also call it.
     */
    private CardStackManager controller;
    private ImageView shrinkButton;//展开收起按钮
    private FrameLayout bottomLayout;
    public InteractiveQuestionCard(@NonNull CardHost host, CardStackManager controller) {
        super(host);
        this.controller = controller;
        this.insertIndex = controller.getViewIndex();
    }

    /**
     * The same refresh as in the option click handler. A GRAY button blocks submission, and its
     * click is only reported.
     */
    private void refreshChoiceState() {
        for (Map.Entry<Integer, String> item : optionMap.entrySet()) {
            QuestionItemButton option = rootView.findViewById(item.getKey());
            if (null != option) {
                option.setChoose(cardInputer.getQuestionData().isChosen(item.getValue()));
            }
        }

        if (cardInputer.getQuestionData().isSubmittable()) {
            submitButton.updateState(BaseSubmitButton.ButtonState.NORMAL);
        } else {
            submitButton.updateState(BaseSubmitButton.ButtonState.GRAY);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.teaching_plugin_math_question_card_layout;
    }

    @Override
    public void prepareView() {
        super.prepareView();
        // super.prepareView runs first, so the base setup is done before the controller closes
        // anything for this question.
        controller.close(cardInputer.getQuestionData());
    }

    @Override
    public ViewGroup createContainer() {
        // The card is attached to the activity's content root and not to a slot given by the
        // controller.
        return (ViewGroup) cardInputer.mActivity.findViewById(android.R.id.content);
    }

    @Override
    public void initView() {
        setClickEnabled(true);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        shrinkButton = (ImageView) rootView.findViewById(R.id.live_lesson_question_card_shrink_btn);
        submitButton = (SubmitButton) rootView.findViewById(R.id.btn_submitt);

        optionMap.put(R.id.tv_question_item_0, "A");
        optionMap.put(R.id.tv_question_item_1, "B");
        optionMap.put(R.id.tv_question_item_2, "C");
        optionMap.put(R.id.tv_question_item_3, "D");
        optionMap.put(R.id.tv_question_item_4, "E");
        optionMap.put(R.id.tv_question_item_5, "F");
        optionMap.put(R.id.tv_question_item_6, "G");

        shrinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallbackRunner.post(new Callback2() {
                    @Override
                    public void callback(Object param) {
                        // The report text is chosen before toggleShowing, so a card that is
                        // showing reports the first message and then collapses.
                        ErrorReporter.reportClick(cardInputer, index, startTime, isShowing() ? "用户手动隐藏答题卡" : "用户手动展开答题卡");
                        DebugLogger.log("QuestionCard click show button: mIsCardExpand = " + isShowing());
                        toggleShowing();
                        setClickEnabled(isShowing());
                        ShrinkAnimationHelper.animateShrinkBackground(bottomLayout,
                                isShowing, shrinkButton);
                        LiveStatsReporter.reportTopicToggle(cardInputer, isShowing());
                    }
                });
            }
        });

        // 灰色状态点击
        submitButton.setGrayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorReporter.reportClick(cardInputer, index, startTime, "用户点击置灰的提交按钮（此时不能提交，按钮置灰）");
                DebugLogger.log("card gray click ");
            }
        });

        // 正常状态点击
        submitButton.setNormalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration is measured at the click in milliseconds and cast to int;
                // onSubmitSuccess writes this same stored value again.
                elapsedTime = System.currentTimeMillis() - showTimestamp;
                cardInputer.getQuestionData().setDuration((int) elapsedTime);
                ErrorReporter.reportSubmit(cardInputer, index, startTime);
                // No reset or animation happens here; they wait for onSubmitSuccess, or for
                // onNetError with code 50031.
                cardHelper.onCardResult(cardInputer, 0);
            }
        });

        for (Map.Entry<Integer, String> item : optionMap.entrySet()) {
            QuestionItemButton option = (QuestionItemButton) rootView.findViewById(item.getKey());
            if (null != option) {
                option.setText(item.getValue());
                option.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String curSelect = ((TextView) v).getText().toString();
                        cardInputer.getQuestionData().selectOption(curSelect);
                        refreshChoiceState();
                        // The selection is already applied, so a JSONException only drops this
                        // report after printing its trace.
                        try {
                            JSONObject data = new JSONObject();
                            data.put("rightAnswer", cardInputer.getQuestionData().getRightAnswer());
                            data.put("userAnswer", cardInputer.getQuestionData().getUserAnswer());
                            ErrorReporter.reportClick(cardInputer, index, startTime, data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                option.setVisibility(cardInputer.getQuestionData().isOptionVisible(item.getValue()) ? View.VISIBLE : View.GONE);
                option.setBackGroundType(cardInputer.getQuestionData().getBackgroundType(),cardInputer.mType);

                int bg_normal_color = R.color.live_math_lesson_card_item_bg;
                int text_normal_color = R.color.white;
                int bg_selected_color = R.color.live_math_lesson_card_item_check_bg;
                int text_selected_color = R.color.white;
                option.setButtonStyle(bg_normal_color, bg_normal_color, text_normal_color,
                        bg_selected_color, bg_selected_color, text_selected_color
                );

                option.setChoose(false);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The lowest level is closed only after super.show has run.
        controller.closeLowestLevel();
    }

    @Override
    public void onNetError(NetError error) {
        //上报提交失败
        ErrorReporter.reportError(cardInputer, index, startTime, error != null && error.getErrorCode() != null? error.getErrorCode().getErrorInfo() : "没有获取到提交失败的信息");
        DebugLogger.log("QuestionCard.submitQuestion , response error");
        // Only errorNo 50031 sends the extra stat and resets the card; any other error leaves the
        // card's status as it is.
        if (error != null && error.getErrorCode() != null && error.getErrorCode().getErrorNo() == 50031){
            ErrorReporter.reportStat(cardInputer, this.index, startTime, 2, "MathCardView-error-auto");
            resetStatus();
        }
        // The button goes back to NORMAL on every error, even when refreshChoiceState would give
        // GRAY, so the learner can submit again.
        submitButton.updateState(BaseSubmitButton.ButtonState.NORMAL);
        // The toast is skipped when there is no error code to read text from.
        if (error != null && error.getErrorCode() != null) {
            ToastUtil2.showToast(error.getErrorCode().getErrorInfo());
        }
    }

    @Override
    public void onSubmitSuccess(Submitexercise mode) {
        ErrorReporter.reportSuccess(cardInputer, index, startTime);
        DebugLogger.log("QuestionCard.submitQuestion , response success");
        ErrorReporter.reportStat(cardInputer, this.index, startTime, 2, "MathCardView-submit-success-auto");
        resetStatus();
        // The errorPrompt from the response is passed to the animation, and its correctness comes
        // from the question data, not from the response.
        showAnimation(cardInputer.getQuestionData().isCorrect(), mode.errorPrompt, 0);
        cardInputer.getQuestionData().setDuration(((int) elapsedTime));
    }

}
