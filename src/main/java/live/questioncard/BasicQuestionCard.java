/*
 * A multiple-choice question card that shows option buttons A to G, records the learner's picks in
 * the question data and grades the answer on the spot. Each option click updates the question data
 * and then refreshes every option's chosen flag and the submit button's state. A normal-state
 * submit stores the answer time, resets the card, plays the right-or-wrong animation and hands the
 * result to cardHelper with 1. Both network callbacks are empty, so the feedback never waits on a
 * server reply. The shrink button collapses or expands the card's bottom area.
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
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.BaseSubmitButton;
import com.syronix.airclass.live.common.widget.QuestionItemButton;
import com.syronix.airclass.live.plugin.questioncard.widget.SubmitButton;

import java.util.HashMap;
import java.util.Map;

import app.lecture.card.ShrinkAnimationHelper;
import app.stats2.LiveStatsReporter;
import callbackrunner.CallbackRunner;
import logging.DebugLogger;
import stat.StatLogger;
import card.CardHost;
import card.PlaybackCardMessage;

public class BasicQuestionCard extends BaseCardView {
    private SubmitButton submitButton;
    /**
     * Maps each option button's view id to its letter. It is filled in initView, and both
     * refreshChoiceState and the setup loop walk it, so a button missing from it is never
     * labelled, styled or refreshed.
     */
    private HashMap<Integer, String> optionMap = new HashMap<>();
    /**
     * Used here only to supply the container the card is placed in.
     */
    private PlaybackCardMessage controller;
    private ImageView shrinkButton;//展开收起按钮
    private FrameLayout bottomLayout;
    public BasicQuestionCard(@NonNull CardHost host, @NonNull PlaybackCardMessage controller) {
        super(host);
        this.controller = controller;
    }

    private void logEvent(String event) {
        StatLogger.log(event);
    }

    /**
     * Re-reads every option's chosen flag from the question data and then gates submission. When
     * the data is not submittable, the button turns GRAY, and a GRAY click only logs. It uses
     * submitButton, so it must not run before initView.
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
    public ViewGroup createContainer() {
        return controller.getPositionView();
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
                        // This logs the showing state from before the toggle below.
                        DebugLogger.log("QuestionCard click show button: mIsCardExpand = " + isShowing());

                        toggleShowing();
                        // Click enabling and the animation follow the new state, so they must come
                        // after toggleShowing.
                        setClickEnabled(isShowing());
                        ShrinkAnimationHelper.animateShrinkBackground(bottomLayout,
                                isShowing, shrinkButton);
                        LiveStatsReporter.reportTopicToggle(cardInputer, isShowing());
                        // The event name is picked by the new state: the first one after
                        // expanding, the second after collapsing.
                        if (isShowing()) {
                            logEvent("KZ_N4_26_2");
                        } else {
                            logEvent("KZ_N4_27_2");
                        }

                    }
                });
            }
        });

        // 灰色状态点击
        submitButton.setGrayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.log("card gray click ");
            }
        });

        // 正常状态点击
        submitButton.setNormalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Milliseconds since showTimestamp, cast to int: a card shown 4,500 ms before the
                // click stores a duration of 4500.
                elapsedTime = System.currentTimeMillis() - showTimestamp;
                cardInputer.getQuestionData().setDuration((int) elapsedTime);
                logEvent("KZ_N4_25_2");
                // The result is shown at once from isCorrect, with no wait for a submit response.
                resetStatus();
                showAnimation(cardInputer.getQuestionData().isCorrect(), 0, 0);
                LiveStatsReporter.reportExerciseSubmit(cardInputer);
                cardHelper.onCardResult(cardInputer, 1);
            }
        });

        for (Map.Entry<Integer, String> item : optionMap.entrySet()) {
            QuestionItemButton option = (QuestionItemButton) rootView.findViewById(item.getKey());
            if (null != option) {
                option.setText(item.getValue());
                option.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The letter is read back from the button's own text, which works only
                        // because the loop sets each text to its map letter.
                        String curSelect = ((TextView) v).getText().toString();
                        cardInputer.getQuestionData().selectOption(curSelect);
                        refreshChoiceState();
                    }
                });


                // A hidden option still gets its listener and style, so it stays ready if it is
                // shown again.
                option.setVisibility(cardInputer.getQuestionData().isOptionVisible(item.getValue()) ? View.VISIBLE : View.GONE);
                option.setBackGroundType(cardInputer.getQuestionData().getBackgroundType(),cardInputer.mType);

                int bg_normal_color = R.color.live_math_lesson_card_item_bg;
                int text_normal_color = R.color.white;
                int bg_selected_color = R.color.live_math_lesson_card_item_check_bg;
                int text_selected_color = R.color.white;
                option.setButtonStyle(bg_normal_color, bg_normal_color, text_normal_color,
                        bg_selected_color, bg_selected_color, text_selected_color
                );

                // Every option starts unselected whatever the data holds. The chosen flags from
                // the data appear only after the first option click runs refreshChoiceState.
                option.setChoose(false);
            }
        }
    }

    @Override
    public void onNetError(NetError error) {
    }

    @Override
    public void onSubmitSuccess(Submitexercise mode) {
    }

}
