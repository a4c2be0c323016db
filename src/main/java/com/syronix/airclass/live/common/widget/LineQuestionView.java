/*
 * Builds a line-matching exercise from a column of question pictures and a column of answer words,
 * each paired with a column of dot overlays, around a LineMatchView that does the drawing. Callers
 * must inflate the layout's children, then call setData with the exercise model, then setType,
 * which adds one row and one dot for each entry of questionList and optionList. As the user draws,
 * LineMatchView calls back through DrawCircleListener. Those callbacks swap and scale the dots,
 * mark a picture right or wrong, and forward events to the StartListener, OnDrawFinishListener and
 * AnswerFinishListener set here. setUnEnable and showCorrectLine stop drawing after submission.
 */
package com.syronix.airclass.live.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.livecommon.model.CourseExerciseModel;
import com.baidu.homework.livecommon.util.ViewBitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.baidu.homework.livecommon.widget.question.line.LineMatchView;
import com.baidu.homework.livecommon.widget.question.line.LinePoint;

public class LineQuestionView extends RelativeLayout implements LineMatchView.DrawCircleListener {
    /**
     * Only LIVE_BASE is ever tested, so any other mType, including LIVE_LESSON, takes the lesson
     * styling branches.
     */
    public static final int LIVE_BASE = 1;
    public static final int LIVE_LESSON = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface StartListener {
        void onDrawMoveDown();
    }

    public interface OnDrawFinishListener {
        void onDrawNotAllFinish();

        void onDrawAllFinish();
    }

    public interface AnswerFinishListener {
        void onAnswerFinished(boolean correct);
    }

    private int mType;
    private Context mContext;
    private LinearLayout mQuestionView, mAnswerView, mQuestionPointView, mAnswerPointView;
    private LinearLayout mSubmitTipLlyt;
    private LineMatchView mLineMatchView;
    private OnDrawFinishListener mListener;
    private StartListener startListener;
    private AnswerFinishListener answerFinishListener;
    private CourseExerciseModel mCourseExerciseModel;
    /**
     * When true, OnShowRightStatusView adds no submit tip and only notifies the
     * AnswerFinishListener.
     */
    private boolean isFromLive = false;

    public LineQuestionView(Context context) {
        this(context, null);
    }

    public LineQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must run after the layout's children exist and after setData, because it looks up child
     * views and iterates mCourseExerciseModel. Calling it twice appends a second set of rows to
     * the same columns.
     */
    public void setType(int type) {
        // Each method that starts with PatchProxy.proxy skips its own body when the proxy reports
        // the call as supported; getSelectAnswer then returns the proxy's result instead.
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 17575, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mType = type;
        mSubmitTipLlyt = findViewById(R.id.llyt_line_submit_tip);
        mQuestionView = findViewById(R.id.llyt_preview_line_question);
        mQuestionPointView = findViewById(R.id.llyt_preview_line_question_point);
        mAnswerPointView = findViewById(R.id.llyt_preview_line_answer_point);
        mAnswerView = findViewById(R.id.llyt_preview_line_answer);
        mLineMatchView = findViewById(R.id.linematchview);
        mLineMatchView.initPointSize();
        // DrawCircleListener callbacks can only reach this view once setType has registered it
        // here.
        mLineMatchView.setOnDrawCircleListener(this);

        // Each question adds one row to mQuestionView and one dot to mQuestionPointView in the
        // same order, so a LinePoint index addresses the matching child in both columns.
        for (final CourseExerciseModel.QuestionListItem questionListItem : mCourseExerciseModel.questionList) {
            final View itemView = View.inflate(mContext, R.layout.live_common_line_question_picture_item_lesson, null);
            // Every dot starts shrunk to 0.8 scale; scalePoint(view, true) grows a chosen dot back
            // to full size.
            scalePoint(itemView.findViewById(R.id.img_question_point), false);
            ((RecyclingImageView) itemView.findViewById(R.id.img_preview_question_picture)).bind(questionListItem.pic, 0, 0);
            // Sizes exist only after layout, so the measurements go to LineMatchView from a global
            // layout pass rather than right after inflation.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17587, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LineQuestionView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // The values passed on are the row's size, the picture frame's left offset and
                    // width within the row, and the dot's width and height.
                    final int listItemLayoutHeight = itemView.getHeight();
                    final int listItemLayoutWidth = itemView.getWidth();
                    View rectView = itemView.findViewById(R.id.rlyt_preview_question_picture);
                    View pointView = itemView.findViewById(R.id.img_question_point);
                    //获取边框相对父布局的X轴坐标
                    int rectMarginLeft = rectView.getLeft();
                    int rectWidth = rectView.getWidth();
                    int circleWidth = pointView.getWidth();
                    int circleHeight = pointView.getHeight();
                    mLineMatchView.setPictureParams(listItemLayoutWidth, listItemLayoutHeight, rectWidth, rectMarginLeft, circleWidth, circleHeight);
                }
            });

            View pointItem = View.inflate(mContext, R.layout.live_common_line_question_picture_point_item_lesson, null);
            scalePoint(pointItem.findViewById(R.id.img_question_point), false);
            mQuestionPointView.addView(pointItem);
            mQuestionView.addView(itemView);
        }

        for (final CourseExerciseModel.OptionListItem optionListItem : mCourseExerciseModel.optionList) {
            final View view = View.inflate(mContext, R.layout.live_common_line_answer_view_lesson, null);
            scalePoint(view.findViewById(R.id.img_question_point), false);
            ((TextView) view.findViewById(R.id.text_line_answer_title)).setText(optionListItem.word);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17588, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LineQuestionView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    TextView textView = view.findViewById(R.id.text_line_answer_title);
                    // In LIVE_BASE mode the rendered text is captured as a bitmap and set as the
                    // text view's own background.
                    if (mType == LIVE_BASE) {
                        Bitmap bitmap = ViewBitmapUtil.textView2Bitmap(mContext, textView);
                        textView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    // setAnswerParams receives the row height followed by the text view's width,
                    // left offset and top offset, in that order.
                    final int colLayoutHeight = view.getHeight();
                    final int rectHeight = textView.getWidth();
                    final int marginTop = textView.getLeft();
                    final int marginRight = textView.getTop();
                    mLineMatchView.setAnswerParams(colLayoutHeight, rectHeight, marginTop, marginRight);
                }
            });

            View pointItem = View.inflate(mContext, R.layout.live_common_line_answer_point_view_lesson, null);
            scalePoint(pointItem.findViewById(R.id.img_question_point), false);
            mAnswerPointView.addView(pointItem);
            mAnswerView.addView(view);
        }
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.mListener = listener;
    }

    public void setData(CourseExerciseModel courseExerciseModel) {
        mCourseExerciseModel = courseExerciseModel;
    }

    public void setFromLive(boolean isFromLive) {
        this.isFromLive = isFromLive;
    }

    @Override
    public void OnDrawPointEffective(LinePoint linePoint, boolean status) {
        if (PatchProxy.proxy(new Object[]{linePoint, new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17576, new Class[]{LinePoint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A side of 0 selects the question columns and any other value selects the answer columns;
        // index picks the child at the same position in the point column and the row column.
        ViewGroup pointView = (linePoint.side == 0) ? mQuestionPointView : mAnswerPointView;
        ViewGroup mainView = (linePoint.side == 0) ? mQuestionView : mAnswerView;
        View view = pointView.getChildAt(linePoint.index).findViewById(R.id.img_question_point);
        View imgPoint = mainView.getChildAt(linePoint.index).findViewById(R.id.img_question_point);
        // The overlay dot is shown and the in-row dot hidden, so only one copy of this point is
        // visible. The overlay then grows to 1.0 when status is true, or shrinks to 0.8 when it is
        // false.
        view.setVisibility(VISIBLE);
        imgPoint.setVisibility(INVISIBLE);
        scalePoint(view, status);
    }

    @Override
    public void OnCancleOrSeclectPoint(LinePoint linePoint, boolean status) {
        if (PatchProxy.proxy(new Object[]{linePoint, new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17577, new Class[]{LinePoint.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup pointView = (linePoint.side == 0) ? mQuestionPointView : mAnswerPointView;
        ViewGroup mainView = (linePoint.side == 0) ? mQuestionView : mAnswerView;
        View view = pointView.getChildAt(linePoint.index).findViewById(R.id.img_question_point);
        View imgPoint = mainView.getChildAt(linePoint.index).findViewById(R.id.img_question_point);
        view.setVisibility(VISIBLE);
        imgPoint.setVisibility(INVISIBLE);
        // Unlike OnDrawPointEffective, this sets the selected state on both copies and leaves
        // their scale unchanged.
        imgPoint.setSelected(status);
        view.setSelected(status);
    }

    @Override
    public void OnShowCorrelationImg(boolean isRight, int correctIndex) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRight ? (byte) 1 : (byte) 0), new Integer(correctIndex)}, this, changeQuickRedirect, false, 17578, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // correctIndex picks a question row, and its answer mark gets the right or wrong drawable,
        // in the base or lesson variant according to mType.
        if (mType == LIVE_BASE) {
            mQuestionView.getChildAt(correctIndex).findViewById(R.id.img_preview_question_answer)
                    .setBackgroundResource(isRight ? R.drawable.live_common_question_right_base : R.drawable.live_common_question_wrong_base);
        } else {
            mQuestionView.getChildAt(correctIndex).findViewById(R.id.img_preview_question_answer)
                    .setBackgroundResource(isRight ? R.drawable.live_common_question_right_lesson : R.drawable.live_common_question_wrong_lesson);
        }
        // This path always passes false to the listener, whatever isRight is;
        // OnShowRightStatusView is the path that passes true.
        AnswerFinishListener answerFinishListener = this.answerFinishListener;
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinished(false);
        }
    }

    @Override
    public void OnShowRightStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17579, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Outside live, a submit tip is appended to mSubmitTipLlyt and pushed down 209dp for base
        // or 239dp for lesson. Each call appends another tip view.
        if (!isFromLive) {
            // The cast requires mSubmitTipLlyt to sit in a RelativeLayout. The margin is edited on
            // the existing params object, and the layout that addView requests picks up the
            // change.
            RelativeLayout.LayoutParams userTipsParams = (LayoutParams) mSubmitTipLlyt.getLayoutParams();
            View tipView;
            if (mType == LIVE_BASE) {
                userTipsParams.topMargin = ScreenUtil.dp2px(209);
                tipView = View.inflate(mContext, R.layout.teaching_plugin_touch_view_submit_layout_base, null);
            } else {
                userTipsParams.topMargin = ScreenUtil.dp2px(239);
                tipView = View.inflate(mContext, R.layout.live_common_touch_view_submit_layout_lesson, null);
            }
            mSubmitTipLlyt.addView(tipView);
        }
        AnswerFinishListener answerFinishListener = this.answerFinishListener;
        if (answerFinishListener != null) {
            answerFinishListener.onAnswerFinished(true);
        }
    }

    @Override
    public void OnDrawAllFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both draw-state callbacks are silently dropped when no OnDrawFinishListener is set.
        if (mListener != null) {
            mListener.onDrawAllFinish();
        }
    }

    @Override
    public void OnDrawNoAllFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mListener != null) {
            mListener.onDrawNotAllFinish();
        }
    }

    @Override
    public void onDrawMoveDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The down event is dropped when no StartListener is set.
        if (startListener != null) {
            startListener.onDrawMoveDown();
        }

    }

    /**
     * Animates scaleX and scaleY together over 300 ms with deceleration: isBig grows from 0.8 to
     * 1.0, otherwise the view shrinks from 1.0 to 0.8. Start values are fixed, so a dot already at
     * 0.8 that is shrunk again first jumps to 1.0.
     */
    public void scalePoint(View view, boolean isBig) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(isBig ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17583, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AnimatorSet pvhAnim = new AnimatorSet();
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        if (isBig) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
        }
        pvhAnim.setDuration(300).setInterpolator(new DecelerateInterpolator());
        pvhAnim.play(scaleX).with(scaleY);
        pvhAnim.start();
    }

    public void setUnEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks LineMatchView as submitted and stops drawing; unlike showCorrectLine, it draws no
        // answer lines.
        mLineMatchView.setSubmitStatus(true);
        mLineMatchView.setIsDraw(false);
    }

    public String getSelectAnswer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17586, new Class[0], String.class);
        // Returns whatever LineMatchView builds from the current lines, with no further formatting
        // here.
        return proxy.isSupported ? (String) proxy.result : mLineMatchView.getSelectAnswer();
    }

    public void showCorrectLine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLineMatchView.setSubmitStatus(true);
        mLineMatchView.setIsDraw(false);
        // Passes the same model given to setData, so setData must have run first.
        mLineMatchView.showCorrectLine(mCourseExerciseModel);
    }

    public void setAnswerFinishListener(AnswerFinishListener finishListener) {
        this.answerFinishListener = finishListener;
    }
}
