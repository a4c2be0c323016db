/*
 * Shows one in-class exercise in a full-screen dialog that the user cannot cancel. The exercise's
 * type number picks the widget: drag-to-match (5), sentence building (6), word spelling (7) or
 * line matching (8). The caller must set the presenter and the lesson data before the views are
 * built, because initViews reads the presenter's host listener and initView reads the exercise.
 * Widget callbacks switch submitState between not-done and ready and log the first touch of each
 * kind once. A submit click serializes the answer for the presenter, showResult marks it on the
 * widget, and dismissal reports the outcome to the host listener.
 */
package com.syronix.airclass.live.plugin.ligutre.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.base.LiveBaseDialog;
import com.baidu.homework.livecommon.util.OfflineEvent;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.widget.PressScaleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.widget.LineQuestionView;
import com.syronix.airclass.live.common.widget.draglayout.SentenceSpellView;
import com.syronix.airclass.live.common.widget.draglayout.SpellExerciseView;
import com.syronix.airclass.live.common.widget.draglayout.WordSpellView;
import com.syronix.airclass.live.common.widget.touch.TouchMoveLayout;

import java.util.ArrayList;
import java.util.List;

import fenvilia.RenlaZoManager;
import eyeprotect.EyeProtectHelper;
import flow.ExerciseFlow;
import lesson.CommitListener;
import lesson.LessonContext;
import ligature.exercise.LigaturePresenter;
import report.ErrorReporter;
import result.ExerciseResult;

/**
 * Every override and helper here, and each anonymous listener, first asks the patch proxy whether
 * it handles the call; when the result reports it as supported, the method returns at once and its
 * own body is skipped.
 */
public class LigatureDragView extends LiveBaseDialog implements View.OnClickListener {
    /**
     * Static patch hook handed to each proxy check in this class and in its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout rootLayout;

    /**
     * initView clears this container and refills it with exactly one exercise widget, and replaces
     * its layout params to set a top margin for that type.
     */
    private FrameLayout exerciseContainer;// 添加拖拽组件的容器
    private LessonContext lessonData;
    private ImageView backgroundImage;
    private PressScaleTextView submitButton;
    private ImageView closeImage;
    private FrameLayout eyeProtectLayer;

    /**
     * The three values of submitState: not-done makes a submit click show a toast, ready makes the
     * next click submit, and submitted makes the next click finish the flow and dismiss.
     */
    private final int STATE_NOT_DONE = -1;
    private final int STATE_READY = 0;
    private final int STATE_SUBMITTED = 1;
    private int submitState;
    private TouchMoveLayout touchMoveLayout;//拖拽组件
    private SpellExerciseView exerciseView; //组句子题和拼写题
    private LineQuestionView lineQuestionView; //连线题
    /**
     * initView sets startTime from the elapsed-realtime clock; elapsedTime stays zero until a
     * submit, so a dialog closed without submitting reports zero seconds.
     */
    private long startTime = 0L;
    private long elapsedTime = 0L;

    /**
     * Set by the caller and only passed to every ErrorReporter call as context for the logged
     * events.
     */
    public int slideIndex;
    public long sessionId;
    /**
     * isRight and hasAnswered are filled by the spell and line widgets' answer callbacks, or by
     * showResult for the drag type, and read once in onDismiss.
     */
    private boolean isRight = false;
    private boolean hasAnswered = false;
    private LigaturePresenter presenter;
    private CommitListener commitListener;
    /**
     * One-shot log flags: the first touch of each kind is logged, then its flag turns false so
     * later touches of that kind are not logged again until initViews resets them.
     */
    private boolean canLogOptionArea = true;
    private boolean canLogOutsideArea = true;
    private boolean canLogLineArea = true;
    private boolean canLogSpellArea = true;

    @Override
    public int getLayoutId() {
        return R.layout.teaching_plugin_ligature_drag_test;
    }

    @Override
    public int getThemeId() {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) throws Exception {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 19617, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        rootLayout = (RelativeLayout) rootView;

        backgroundImage = rootView.findViewById(R.id.iv_dialog_bg);

        submitButton = rootView.findViewById(R.id.tv_pressscale_ligaturedrag);
        closeImage = rootView.findViewById(R.id.img_target_close);
        exerciseContainer = rootView.findViewById(R.id.frame_ligaruredrag);

        eyeProtectLayer = rootView.findViewById(R.id.eye_protect_layer);
        // commitListener comes from setPresenter, so setPresenter must run before this method or
        // this call throws a NullPointerException. When the host reports eye protection on, the
        // layer is shown with the helper's mask colour; otherwise it is removed from layout.
        if (commitListener.isEyeShow()) {
            eyeProtectLayer.setVisibility(View.VISIBLE);
            eyeProtectLayer.setBackgroundColor(EyeProtectHelper.getMaskColor(40));
        } else {
            eyeProtectLayer.setVisibility(View.GONE);
        }

        // The button stays enabled in every state; whether a click submits is decided by
        // submitState, not by the enabled flag.
        submitButton.setEnabled(true);
        submitButton.setText(getResources().getString(R.string.live_lesson_ligature_commit));
        submitState = STATE_NOT_DONE;
        // The dialog is kept for the next exercise, which starts unanswered.
        isRight = false;
        hasAnswered = false;
        elapsedTime = 0L;
        canLogOptionArea = true;
        canLogOutsideArea = true;
        canLogLineArea = true;
        canLogSpellArea = true;
        // Back presses and outside touches do not close the dialog, so within this class it is
        // dismissed only from onClick.
        setCancelable(false);

        // initView reads lessonData, so setExerciseData must have run before the views are built;
        // the click listeners are attached only after the widget exists.
        initView();

        submitButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Keeps the presenter and takes its host as the commit listener, which initViews uses for eye
     * protection and onDismiss uses for the result report.
     */
    public void setPresenter(@NonNull LigaturePresenter preser) {
        if (PatchProxy.proxy(new Object[]{preser}, this, changeQuickRedirect, false, 19615, new Class[]{LigaturePresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.presenter = preser;
        commitListener = preser.getHost();
    }

    /**
     * 设置数据
     */
    public void setExerciseData(LessonContext lessonData) {
        this.lessonData = lessonData;
    }

    /**
     * Builds the widget for the current exercise type, sets the matching background and top
     * margin, feeds it the exercise, and wires its callbacks to submitState, the answer fields and
     * one-shot logging. A type outside 5 to 8 leaves the container and background as they were.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starting the clock here means the reported time covers everything from widget setup to
        // the submit click.
        startTime = SystemClock.elapsedRealtime();

        // 初始化拖拽组件并补充数据
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The container sits in the RelativeLayout root, so it takes RelativeLayout params; each
        // branch sets topMargin before applying them.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int exerciseType = lessonData.getCourseExercise().exerciseType;
        switch (exerciseType) {
            case 5:
                //拖拽题
                backgroundImage.setImageResource(R.drawable.tuozhuai_bg);
                touchMoveLayout = new TouchMoveLayout(getActivity());
                if (touchMoveLayout.getParent() != null) {
                    ((ViewGroup) touchMoveLayout.getParent()).removeView(touchMoveLayout);
                }
                exerciseContainer.removeAllViews();
                exerciseContainer.addView(touchMoveLayout);
                lp.topMargin = (int) getResources().getDimension(R.dimen.live_common_exercise_content_top_margin);
                exerciseContainer.setLayoutParams(lp);
                //为题型组件添加数据
                ArrayList<String> leftList = OfflineEvent.getLeftOptions(lessonData.getCourseExercise());
                ArrayList<String> rightList = OfflineEvent.getRightOptions(lessonData.getCourseExercise());
                // The left and right option texts are read from the exercise and handed to the
                // layout together.
                touchMoveLayout.initialData(leftList, rightList, 1);

                touchMoveLayout.setOnMoveListener(new TouchMoveLayout.OnMoveListener() {
                    @Override
                    public void onMoveStart() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19628, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        //拖拽题在按下时输出打点
                        if (canLogOptionArea) {
                            ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "按下拖拽题选项区域");
                            canLogOptionArea = false;
                        }
                    }

                    @Override
                    public void onMove() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19629, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        //按下选项以外区域
                        if (canLogOutsideArea) {
                            ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "按下拖拽题选项以外区域");
                            canLogOutsideArea = false;
                        }
                    }

                    @Override
                    public void onMoveEnd() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19627, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        //拖拽完成后
                        if (touchMoveLayout.getQuestionList().size() >= lessonData.getCourseExercise().optionList.size()) {
                            submitState = STATE_READY;
                            submitButton.setEnabled(true);
                        } else {
                            submitState = STATE_NOT_DONE;
                            submitButton.setEnabled(true);
                        }
                    }
                });
                break;
            case 6:
            case 7:
                //组句子、拼写题
                if (lessonData.getCourseExercise().exerciseType == 6) {
                    backgroundImage.setImageResource(R.drawable.zuju_bg);
                } else {
                    backgroundImage.setImageResource(R.drawable.zuci_bg);
                }
                lp.topMargin = (int) getResources().getDimension(R.dimen.live_common_exercise_content_top_margin);
                exerciseContainer.setLayoutParams(lp);
                if (lessonData.getCourseExercise().exerciseType == 6) {
                    // Inflated without a parent so the view can be added to the container below;
                    // the cast relies on the layout's root being that widget class.
                    SentenceSpellView sentenceSpellView = (SentenceSpellView) layoutInflater.inflate(R.layout.teaching_plugin_sentence_spell_layout_lesson, null);
                    sentenceSpellView.setAnswerFinishListener(new SpellExerciseView.SpellAnswerFinishListener() {
                        @Override
                        public void onAnswerFinished(boolean answerState) {
                            if (PatchProxy.proxy(new Object[]{answerState}, this, changeQuickRedirect, false, 19634, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The widget reports correctness when the answer is complete, and
                            // onDismiss later passes these values to the host.
                            isRight = answerState;
                            hasAnswered = true;
                        }
                    });
                    exerciseView = sentenceSpellView;
                } else if (lessonData.getCourseExercise().exerciseType == 7) {
                    WordSpellView wordSpellView = (WordSpellView) layoutInflater.inflate(R.layout.teaching_plugin_word_spell_layout_lesson, null);
                    wordSpellView.setAnswerFinishListener(new SpellExerciseView.SpellAnswerFinishListener() {
                        @Override
                        public void onAnswerFinished(boolean answerState) {
                            if (PatchProxy.proxy(new Object[]{answerState}, this, changeQuickRedirect, false, 19635, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            isRight = answerState;
                            hasAnswered = true;
                        }
                    });
                    exerciseView = wordSpellView;
                }
                exerciseContainer.removeAllViews();
                // exerciseView is held as the SpellExerciseView type and cast to View for the
                // container and layout-param calls.
                exerciseContainer.addView((View) exerciseView);
                // The widget fills the container's width, takes its content's height, and is
                // centred inside the container.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.CENTER;
                ((View) exerciseView).setLayoutParams(flp);

                exerciseView.setTestData(lessonData.getCourseExercise(), 1);
                exerciseView.setResultListener(new SpellExerciseView.SpellResultListener() {
                    @Override
                    public void onDrawNotAllFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19636, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Same rule as the drag type but based on the widget's result list: fewer
                        // results than options keeps it not done, for example two words placed out
                        // of three options.
                        int size = exerciseView.getResult().size();
                        if (size < lessonData.getCourseExercise().optionList.size()) {
                            submitButton.setEnabled(true);
                            submitState = STATE_NOT_DONE;
                        } else {
                            submitButton.setEnabled(true);
                            submitState = STATE_READY;
                        }
                    }
                });
                // Chosen once so that the single touch log names the right exercise kind.
                final String exerciseName = lessonData.getCourseExercise().exerciseType == 6 ? "组句子题" : "拼写题";
                exerciseView.setExerciseViewBeignListener(new SpellExerciseView.SpellBeginListener() {
                    @Override
                    public void onActionDown() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19637, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (canLogSpellArea) {
                            ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "按下" + exerciseName);
                            canLogSpellArea = false;
                        }
                    }
                });
                break;
            case 8:
                //连线题
                backgroundImage.setImageResource(R.drawable.lianxian_bg);
                lineQuestionView = (LineQuestionView) layoutInflater.inflate(R.layout.teaching_plugin_line_view, null);
                if (lineQuestionView != null && lineQuestionView.getParent() != null) {
                    ((ViewGroup) lineQuestionView.getParent()).removeView(lineQuestionView);
                }
                exerciseContainer.removeAllViews();
                exerciseContainer.addView(lineQuestionView);
                // Unlike the other types, line matching uses no top margin, so the widget starts
                // at the top of the container.
                lp.topMargin = 0;
                exerciseContainer.setLayoutParams(lp);
                lineQuestionView.setData(lessonData.getCourseExercise());
                lineQuestionView.setType(2);
                lineQuestionView.setFromLive(true);
                lineQuestionView.setStartListener(new LineQuestionView.StartListener() {
                    @Override
                    public void onDrawMoveDown() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19630, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        //开始题型打点
                        if (canLogLineArea) {
                            ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "按下连线题，打算连接选项");
                            canLogLineArea = false;
                        }
                    }
                });
                lineQuestionView.setOnDrawFinishListener(new LineQuestionView.OnDrawFinishListener() {
                    @Override
                    public void onDrawAllFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19631, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The line widget decides for itself whether every line is drawn, so no
                        // count comparison is needed here.
                        submitButton.setEnabled(true);
                        submitState = STATE_READY;
                    }

                    @Override
                    public void onDrawNotAllFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19632, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        submitButton.setEnabled(true);
                        submitState = STATE_NOT_DONE;
                    }
                });
                lineQuestionView.setAnswerFinishListener(new LineQuestionView.AnswerFinishListener() {
                    @Override
                    public void onAnswerFinished(boolean answerState) {
                        if (PatchProxy.proxy(new Object[]{answerState}, this, changeQuickRedirect, false, 19633, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        isRight = answerState;
                        hasAnswered = true;
                    }
                });
                break;
        }
    }

    /**
     * Shows a centred custom toast with the message at 70% opacity; an empty or null message shows
     * nothing.
     */
    private void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19620, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(msg)) return;
        ToastUtil2.showCustomToast(R.layout.teaching_plugin_center_toast_layout, Gravity.CENTER, new ToastUtil2.ToastInitializer() {
            @Override
            public void customToastInit(View customView) {
                if (PatchProxy.proxy(new Object[]{customView}, this, changeQuickRedirect, false, 19638, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                customView.setAlpha(0.7F);
                TextView toastText = customView.findViewById(R.id.teaching_plugin_tips_tv);
                toastText.setText(msg);
            }
        });
    }

    /**
     * Locks the current widget against further input and hands the presenter the answer as a
     * string. onClick calls it after submitState has become submitted. The loading indicator
     * started here is cleared by showResult.
     */
    private void submitAnswer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        submitButton.setLoading(true);
        int exerciseType = lessonData.getCourseExercise().exerciseType;
        List<?> records;
        StringBuffer stringBuffer;

        switch (exerciseType) {
            case 5:
                records = touchMoveLayout.getQuestionList();
                stringBuffer = new StringBuffer();
                // Joins the items with commas and no trailing comma: items A, B, C give "A,B,C",
                // and an empty list gives an empty string.
                for (int i = 0; i < records.size(); i++) {
                    stringBuffer.append(records.get(i));
                    if (i < records.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                // Dragging is switched off before the answer is saved, so later drags cannot
                // change the layout's list.
                touchMoveLayout.setMoveAble(false);
                presenter.saveResult(stringBuffer.toString());
                break;
            case 6:
            case 7:
                exerciseView.setEnable(false);
                records = exerciseView.getResult();
                stringBuffer = new StringBuffer();
                // Same comma join as the drag type, done after the widget has been disabled.
                for (int i = 0; i < records.size(); i++) {
                    stringBuffer.append(records.get(i));
                    if (i < records.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                presenter.saveResult(stringBuffer.toString());
                break;
            case 8:
                lineQuestionView.setUnEnable();
                // The line widget supplies its own answer string, so no joining is done here.
                presenter.saveResult(lineQuestionView.getSelectAnswer());
                break;
        }
    }

    /**
     * Clears loading, hides the submit button, and has the widget show its result marks. For the
     * drag type it also works out correctness here; for the other types isRight and hasAnswered
     * come from the widgets' answer callbacks.
     */
    public void showResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        submitButton.setLoading(false);
        submitButton.setVisibility(View.GONE);
        int exerciseType = lessonData.getCourseExercise().exerciseType;
        boolean isOneTime = true;
        List<String> records;
        StringBuffer stringBuffer;
        switch (exerciseType) {
            case 5:
                records = touchMoveLayout.getQuestionList();
                stringBuffer = new StringBuffer();
                // Rebuilds from the layout's current list the same comma-joined answer that
                // submitAnswer saved.
                for (int i = 0; i < records.size(); i++) {
                    stringBuffer.append(records.get(i));
                    if (i < records.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                int status;
                String answerText;
                // Each option index is checked against the exercise answer, and only status 1
                // keeps the whole answer right. For example, statuses 1, 1, 2 set isOneTime to
                // false, so isRight ends false.
                for (int i = 0; i < lessonData.getCourseExercise().optionList.size(); i++) {
                    status = OfflineEvent.checkAnswer(stringBuffer.toString(), lessonData.getCourseExercise().answer, i);
                    if (status != 1) {
                        isOneTime = false;
                    }
                    answerText = OfflineEvent.getAnswerText(lessonData.getCourseExercise(), i);
                    // The slot's status and its answer text go to the layout to mark that slot.
                    touchMoveLayout.setQuestionStatus(i, status, answerText);
                }
                touchMoveLayout.setMoveAble(false);
                isRight = isOneTime;
                hasAnswered = true;
                break;
            case 6:
            case 7:
                exerciseView.showResult();
                break;
            case 8:
                lineQuestionView.showCorrectLine();
                break;
        }
    }

    /**
     * Submit clicks are logged first and then handled by submitState. Not done logs the event and
     * shows the uncommittable toast. Ready moves to submitted before saving and submitting, so a
     * repeat click cannot submit again. Submitted finishes the flow and dismisses. The close image
     * logs, closes the flow and dismisses in any state.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19619, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.tv_pressscale_ligaturedrag) {
            ErrorReporter.logSubmitClick(lessonData, slideIndex, sessionId);
            if (submitState == STATE_NOT_DONE) {
                ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "没有完成题目，不能提交");
                showToast(v.getContext().getString(R.string.teaching_plugin_uncommittable_toast));
            } else if (submitState == STATE_READY) {
                submitState = STATE_SUBMITTED;
                submitAnswer();
                presenter.submitAnswer();
                // Measured after the submit calls return. For example, a start at 10,000 ms and a
                // submit at 22,500 ms give 12,500 ms, which onDismiss reports as 12 seconds.
                elapsedTime = SystemClock.elapsedRealtime() - startTime;
                ExerciseFlow.onSubmit(lessonData);
            } else if (submitState == STATE_SUBMITTED) {
                ErrorReporter.logEvent(lessonData, slideIndex, sessionId, "已经做完了，不能多次提交");
                ExerciseFlow.onFinish(lessonData);
                dismiss();
            }
        } else if (v.getId() == R.id.img_target_close) {
            ErrorReporter.logClose(lessonData, slideIndex, sessionId, 1, "LigatureDragView-user");
            ExerciseFlow.onClose(lessonData);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19616, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // The guide is hidden when the dialog stops and released in onDestroy, through the same
        // manager instance that showGuideAt uses.
        RenlaZoManager.getInstance().dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        RenlaZoManager.getInstance().destroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19626, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on every dismissal, whether from close, a second submit click or any other path,
        // and reports the result only when a commit listener was set by setPresenter.
        super.onDismiss(dialog);
        if (commitListener != null) {
            ExerciseResult info = new ExerciseResult();
            info.exerciseId = lessonData.getCourseExercise().exerciseId;
            info.exerciseType = lessonData.getCourseExercise().exerciseType;
            info.isAnswer = hasAnswered;
            info.isRight = isRight;
            // Milliseconds are cut to whole seconds, so 12,500 ms becomes 12; with no submit the
            // value is 0.
            info.time = (int) elapsedTime / 1000;
            commitListener.onCommitFinish(info);
        }
    }

    /**
     * Shows the guide of the given type over the root layout in the lesson's activity. It needs
     * initViews to have run so rootLayout is set, and lessonData to be present.
     */
    public void showGuideAt(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 19623, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        RenlaZoManager.getInstance().show(lessonData.mActivity, rootLayout, type);
    }
}
