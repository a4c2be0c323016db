/*
 * Runs a spelling exercise: it shows a question's text and picture and lays the option words out
 * in a DragLayout, where the user drags them into a target container. setTestData parses the
 * comma-separated answer string into option indices, builds the correct word from them, and hands
 * the words to the DragLayout. getResult reads the indices back from the tags of the target
 * container's children, in their current order. showResult joins those indices with commas, checks
 * them with OfflineEvent.checkAnswer, shows a right or wrong tip in one of two styles, and
 * notifies the finish listener. onFinishInflate must bind the child views before setTestData and
 * showResult run, and showResult relies on the data stored by setTestData.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.RoundCornerTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.OfflineEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class WordSpellView extends RelativeLayout implements SpellExerciseView<Integer>, DragLayout.DragListener {
    /**
     * Used in every PatchProxy.proxy call below; when the result reports isSupported, the method
     * returns early with that result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mResult;
    private DragLayout mWordView;
    /**
     * Each child's tag is a DragLayout.DragItem, and the order of the children is the user's
     * answer order.
     */
    private ViewGroup mTagetView;
    private ImageView mResultIcon;
    private ImageView mResultIcon2;
    private RelativeLayout mResultFrame;
    /**
     * Option indices parsed from the answer string, in answer order; used only to build mWord.
     */
    private List<Integer> mAnswer;
    private SpellExerciseView.SpellResultListener mListener;
    private SpellExerciseView.SpellBeginListener exerciseViewBeginListener;
    private TextView mWordZh;
    private RecyclingImageView mWordIcon;
    private CourseExerciseModel mTestData;
    /**
     * The correct word, made by joining the option words in answer order; it is appended to the
     * wrong-answer tip.
     */
    private String mWord;
    /**
     * Set from setTestData's second argument; showTip draws a tip only for 1 or 2.
     */
    private int from;
    private TextView mResultBg;
    private SpellExerciseView.SpellAnswerFinishListener answerFinishListener;

    public WordSpellView(Context context) {
        super(context);
        init(null, 0);
    }

    public WordSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WordSpellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }

    /**
     * Style 1 edits the existing icon and text views in the result frame. Style 2 replaces the
     * frame's contents with an inflated layout.
     */
    private void showTip(boolean right) {
        if (PatchProxy.proxy(new Object[]{new Byte(right ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17692, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (from == 1) {
            if (right) {
                // A right answer shows only the icon and clears the frame background.
                mResultIcon.setImageResource(R.drawable.live_common_question_right_lesson);
                mResultIcon.setVisibility(VISIBLE);
                mResult.setVisibility(GONE);
                mResultFrame.setBackgroundDrawable(null);
            } else {
                // A wrong answer hides the icon and shows the wrong-answer text followed by mWord,
                // with a 33 dp wrong icon on its left.
                mResultIcon.setVisibility(GONE);
                mResultFrame.setBackgroundResource(R.drawable.teaching_plugin_right_answer_bg);
                mResult.setTextColor(getResources().getColor(R.color.live_common_spell_tip_right));
                mResult.setText(getResources().getString(R.string.spell_test_result_wrrong_tip) + mWord);
                Drawable drawable = getResources().getDrawable(R.drawable.live_common_question_wrong_lesson);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first.
                drawable.setBounds(0, 0, DensityUtils.dpToPx(33.0F), DensityUtils.dpToPx(33.0F));
                mResult.setCompoundDrawables(drawable, null, null, null);
                mResult.setVisibility(VISIBLE);
            }
        } else if (from == 2) {
            // The old contents are removed first so repeated calls do not stack tip layouts.
            mResultFrame.removeAllViews();
            View view;
            if (right) {
                view = View.inflate(getContext(), R.layout.live_common_touch_view_submit_layout_lesson, null);
            } else {
                view = View.inflate(getContext(), R.layout.live_common_touch_view_submit_wrong_layout_lesson, null);
                TextView textView = ((TextView) view.findViewById(R.id.result_text));
                textView.setText(getResources().getString(R.string.spell_test_result_wrrong_tip) + mWord);
            }
            mResultFrame.addView(view);
        }
    }

    /**
     * Styles both mResultBg and mResult as right or wrong. The padding of mResultBg is read first
     * because setBackgroundResource can change a view's padding. It is then written back to both
     * views after their backgrounds are set.
     */
    private void showTipWithTextBg(boolean right) {
        if (PatchProxy.proxy(new Object[]{new Byte(right ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17693, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int left = mResultBg.getPaddingLeft();
        int right2 = mResultBg.getPaddingRight();
        int top = mResultBg.getPaddingTop();
        int bottom = mResultBg.getPaddingBottom();
        mResult.setTextColor(getResources().getColor(R.color.holo_blue_dark));
        if (right) {
            mResultIcon2.setImageResource(R.drawable.live_common_answer_right_tip);
            mResultBg.setText(getResources().getString(R.string.spell_test_result_correct_tip));
            mResultBg.setBackgroundResource(R.drawable.live_common_spell_right_tip_text_bg);
            mResultBg.setPadding(left, top, right2, bottom);
            mResultBg.setTextColor(getResources().getColor(R.color.live_common_right_color));
            mResult.setText(getResources().getString(R.string.spell_test_result_correct_tip));
            mResult.setBackgroundResource(R.drawable.live_common_spell_right_tip_text_bg);
            mResult.setPadding(left, top, right2, bottom);
            mResult.setTextColor(getResources().getColor(R.color.live_common_right_color));
        } else {
            mResultBg.setText(getResources().getString(R.string.spell_test_result_wrrong_tip) + mWord);
            mResultIcon2.setImageResource(R.drawable.live_common_answer_wrong_tip);
            mResultBg.setBackgroundResource(R.drawable.live_common_spell_wrong_tip_text_bg);
            mResultBg.setPadding(left, top, right2, bottom);
            mResultBg.setTextColor(getResources().getColor(R.color.live_common_wrong_color));
            mResult.setText(getResources().getString(R.string.spell_test_result_wrrong_tip) + mWord);
            mResult.setBackgroundResource(R.drawable.live_common_spell_wrong_tip_text_bg);
            mResult.setTextColor(getResources().getColor(R.color.live_common_wrong_color));
            mResult.setPadding(left, top, right2, bottom);
        }
    }

    @Override
    public void setResultListener(SpellExerciseView.SpellResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public List<Integer> getResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17694, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        int size = mTagetView.getChildCount();
        List<Integer> answer = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            View view = mTagetView.getChildAt(i);
            DragLayout.DragItem item = (DragLayout.DragItem) view.getTag();
            answer.add(item.position);
        }
        return answer;
    }

    @Override
    public void finishDrage() {
        // Runs when the DragLayout reports that dragging finished and forwards onDrawNotAllFinish
        // to the result listener.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mListener != null) {
            mListener.onDrawNotAllFinish();
        }
    }

    @Override
    public void beginDrage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides any result still shown from the last check as soon as a new drag starts, then
        // reports the press to the begin listener.
        if (mResultFrame.isShown()) {
            mResultFrame.setVisibility(GONE);
        }
        if (exerciseViewBeginListener != null) {
            exerciseViewBeginListener.onActionDown();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs a layout containing all these ids. This view registers itself as the DragLayout's
        // drag listener and gives it a HotWordAdapter.
        super.onFinishInflate();
        this.mResult = (TextView) findViewById(R.id.tv_result_text);
        this.mWordZh = (TextView) findViewById(R.id.tv_test_sentence);
        this.mWordView = (DragLayout) findViewById(R.id.rl_testing);
        this.mTagetView = (ViewGroup) findViewById(R.id.rl_target_view);
        this.mResultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        this.mResultFrame = (RelativeLayout) findViewById(R.id.rl_test_result);
        this.mWordIcon = (RecyclingImageView) findViewById(R.id.iv_word_icon);
        this.mResultIcon2 = (ImageView) findViewById(R.id.iv_result_icon2);
        this.mResultBg = (TextView) findViewById(R.id.tv_result_text_bg);
        this.mWordView.setDragListener(this);
        this.mWordView.setAdapter(new HotWordAdapter());
    }

    @Override
    public void setTestData(CourseExerciseModel testData, int isChatPannel) {
        if (PatchProxy.proxy(new Object[]{testData, new Integer(isChatPannel)}, this, changeQuickRedirect, false, 17689, new Class[]{CourseExerciseModel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // from is stored even when the data below is rejected.
        this.from = isChatPannel;
        // Data without an answer, questions or options is ignored, leaving any earlier exercise in
        // place.
        if (TextUtils.isEmpty(testData.answer) || testData.questionList == null || testData.questionList.size() == 0 || testData.optionList == null || testData.optionList.size() == 0) {
            return;
        }
        this.mTestData = testData;
        this.mAnswer = new LinkedList<>();
        // The comma is quoted, so it is split on as a literal character.
        String[] ss = testData.answer.split(Pattern.quote(","));
        int maxPosition = 0;
        // an unparsable entry keeps the previous position
        int pos = 0;
        // Example: "2,x,0" gives [2, 2, 0], because the unparsable "x" reuses the 2 before it.
        for (String s : ss) {
            try {
                pos = Integer.valueOf(s).intValue();
            } catch (NumberFormatException e) {
            }
            // A negative index stops setup before any view is filled; mTestData is already
            // replaced and mAnswer is partly filled.
            if (pos < 0) {
                return;
            }
            if (pos > maxPosition) {
                maxPosition = pos;
            }
            this.mAnswer.add(Integer.valueOf(pos));
        }
        // Keeps every index inside optionList; for example, 3 options with answer "0,3" give
        // maxPosition 3 and setup stops here.
        if (maxPosition >= this.mTestData.optionList.size()) {
            return;
        }
        // Only the first question's text and picture are shown.
        this.mWordZh.setText(this.mTestData.questionList.get(0).desc);
        this.mWordIcon.bind(this.mTestData.questionList.get(0).pic, 0, 0, new RoundCornerTransformer(getResources().getDimensionPixelSize(R.dimen.word_spell_test_icon_radius)));
        List<String> words = new LinkedList<>();
        for (int i = 0; i < this.mTestData.optionList.size(); i++) {
            words.add(this.mTestData.optionList.get(i).word);
        }
        StringBuilder builder = new StringBuilder();
        // Example: options ["c", "a", "t"] with answer "0,1,2" give mWord "cat".
        for (Integer item : this.mAnswer) {
            builder.append(words.get(item.intValue()));
        }
        this.mWord = builder.toString();
        this.mWordView.setData(words);
    }

    @Override
    public void showResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dragging is disabled so the checked answer can't change while the result is on screen.
        this.mResultFrame.setVisibility(VISIBLE);
        this.mWordView.setDragable(false);
        StringBuilder builder = new StringBuilder();
        List<Integer> answer = getResult();
        // Example: target order [2, 0, 1] becomes "2,0,1", the same format as the answer string
        // parsed in setTestData.
        for (int i = 0; i < answer.size(); i++) {
            builder.append(answer.get(i));
            if (i < answer.size() - 1) {
                builder.append(",");
            }
        }
        boolean correct = OfflineEvent.checkAnswer(builder.toString(), this.mTestData);
        // A layout without iv_result_icon uses the text-background style instead and hides the
        // DragLayout's divider line.
        if (this.mResultIcon != null) {
            showTip(correct);
        } else {
            this.mWordView.hideDivideLine();
            showTipWithTextBg(correct);
        }
        if (this.answerFinishListener != null) {
            this.answerFinishListener.onAnswerFinished(correct);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17691, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns dragging in the word layout on or off; showResult also turns it off.
        this.mWordView.setDragable(enable);
    }

    @Override
    public void setExerciseViewBeignListener(SpellExerciseView.SpellBeginListener listener) {
        this.exerciseViewBeginListener = listener;
    }

    /**
     * The listener receives the correctness computed in showResult after the tip is shown.
     */
    public void setAnswerFinishListener(SpellExerciseView.SpellAnswerFinishListener listener) {
        this.answerFinishListener = listener;
    }
}
