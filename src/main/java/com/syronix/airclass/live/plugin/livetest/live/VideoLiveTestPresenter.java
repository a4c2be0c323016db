/*
 * Drives the in-class test prompt of a live lesson. Controller messages decide whether to pop up a
 * dialog offering to start the test, to show a left entrance view instead, or to reset. The
 * dialog, the left entrance and the result page share the flags testDialogShown, released and
 * resumed. testDialogShown allows one prompt per round until resetTestState or onDestroy clears
 * it. Subclasses supply the entrance view and react to exam info, exam data, test start and
 * hiding. Each method first calls PatchProxy.proxy and returns at once when the redirect reports
 * isSupported.
 */
package com.syronix.airclass.live.plugin.livetest.live;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.dialogs.MDialog;

import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.plugin.AlriLixBase;
import app.livetest.view.LiveTestEntryView;
import livetest.view.LiveTestController;
import livetest.view.LiveTestView;
import live.testanswer.TestAnswerBase;
import live.testanswer.TestAnswerResultPage;
import live.testanswer.TestAnswerResultWebView;
import logging.DebugLogger;
import report.ErrorReporter;
import stat.StatLogger;
import eventbus.EventBusHelper;

public abstract class VideoLiveTestPresenter extends AlriLixBase<LiveTestController, LiveTestView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by isAvailable and showLeftTipIfNeeded; nothing in this class sets it to true, so until
     * a subclass does, isAvailable returns false and the tip never shows.
     */
    protected boolean testEnabled = false;
    private MDialog dialog;
    private VideoLiveTestView testView;
    private TestAnswerBase testAnswer;
    /**
     * Starts true so a tip may show before the first onResume; onPause clears it.
     */
    private boolean resumed = true;
    /**
     * Stops a second dialog or entrance in the same round when both the long-connection JSON path
     * and the status path report the test.
     */
    private boolean testDialogShown = false;
    /**
     * Set by onTestClosed once the test view is released; showTestDialog sets it back to false for
     * each new view.
     */
    private boolean released = false;
    private LiveTestEntryView leftEntranceView;

    public VideoLiveTestPresenter(@NonNull LiveTestController model, @NonNull LiveTestView host) {
        super(model, host);
        // This runs inside the base constructor, so the subclass override executes before the
        // subclass's own field initializers and constructor body.
        leftEntranceView = createLeftEntranceView();
        // Built eagerly so onTestEntryClick can show its toast before any dialog exists;
        // showTestDialog replaces it on every show.
        testView = new VideoLiveTestView(model);
        testDialogShown = false;
    }

    /**
     * Code 1 means the test ended from the long connection: the entrance is closed and state
     * reset. Code 2 means the user left the dialog (start, close or outside tap): the left
     * entrance is shown so the test can be reopened. Any other code only releases the view and
     * dialog.
     */
    private void onTestClosed(int from) {
        if (PatchProxy.proxy(new Object[]{new Integer(from)}, this, changeQuickRedirect, false, 19681, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (testView != null) {
            testView.release();
        }
        // Set before the dialog goes away so a later cancel callback from this dialog returns
        // early.
        released = true;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference keeps the visibility guard in showTestDialog from blocking
            // the next show.
            dialog = null;
        }
        if (from == 1) {
            closeLeftEntrance();
            resetTestState();
        } else if (from == 2) {
            showLeftEntrance();
        }
    }

    private void showTestDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A dialog already on screen is kept, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        StatLogger.log("KZ_N51_37_1");
        // A fresh view each time, because onTestClosed may have released the previous one.
        testView = new VideoLiveTestView(model);
        released = false;
        testView.setTestTitleVisibility(true);
        testView.setTestTimeSize(28);
        testView.setBtnVisibility(true);
        testView.setBtnText("立即答题");
        // Math lessons get a close button and a non-cancelable dialog; other lesson types are
        // dismissed by tapping outside instead.
        if (model != null && model.mType == LessonType.MATH_LIVE) {
            //打开数学模板的右上角关闭按钮
            testView.setTestCloseVisible(true);
            testView.setiDialogCloseBtnClickListener(new VideoLiveTestView.OnCloseBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19683, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    DebugLogger.debug("LiveTestView showDialog click close btn");
                    // Closing with code 2 brings back the left entrance, so the user can still
                    // start later.
                    onTestClosed(2);
                    ErrorReporter.report(model, mode, startTime, "用户点击右上角的关闭按钮，关闭堂堂测入口");
                }
            });
        }
        testView.setiDialogBtnClickListener(new VideoLiveTestView.OnBtnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19684, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.log("KZ_N51_37_2");
                DebugLogger.debug("LiveTestView showDialog click 立即答题");
                ErrorReporter.report(model, mode, startTime, "用户点击立即答题按钮");
                StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_START",
                        "lessonId", model.mLessonId + "");
                // Order matters: the host is marked as testing before the subclass opens the test,
                // and only then is the dialog closed and the left entrance shown.
                setClassTesting(true);
                onTestStarted();
                onTestClosed(2);
            }
        });
        // Skipped when there is no test item, leaving the view's default time and question count.
        if (!model.hasNoTestItem()) {
            // Server milliseconds are divided by 1000 before subtracting startTime. For example,
            // 1,000,500,000 ms gives 1,000,500 s; with a startTime of 1,000,380 the view shows
            // 120.
            testView.setUsedTime(DateUtils.getApproximateServerTimeMillis() / 1000 - model.getTestItem().startTime);
            testView.setTestQuestionNum(model.getTestItem().exerciseNum);
        }
        MDialog.MDialogBuilder builder = new MDialog.MDialogBuilder(model.mActivity);
        builder.setContentView(testView, false);
        if (model != null && model.mType == LessonType.MATH_LIVE) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The cancel is ignored once onTestClosed has set released, and showTestDialog
                    // sets it back to false for each new view. A tap outside a dialog built after
                    // that therefore reopens the left entrance.
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19685, new Class[]{DialogInterface.class}, Void.TYPE).isSupported || released) {
                        return;
                    }
                    ErrorReporter.report(model, mode, startTime, "用户点击堂堂测入口的以外区域，堂堂测dialog入口隐藏");
                    DebugLogger.debug("LiveTestView showDialog click cancel");
                    onTestClosed(2);
                }
            });
        }
        // Any dialog still referenced here is not showing, because the guard above returned
        // otherwise; it is dismissed and replaced.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.build();
        dialog.show();
    }

    private void showLeftEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entrance is null after onDestroy or when the subclass returned null; this is
        // reported rather than thrown.
        if (leftEntranceView != null) {
            leftEntranceView.show();
        } else {
            ErrorReporter.reportError(model, mode, startTime, "展示左下角堂堂测入口失败(leftTestEnterView=null)", true);
        }
    }

    /**
     * 未看过答题提示、页面在前台且测试可用时显示入口。
     */
    private void showLeftTipIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isTipShown = LivePreferenceUtils.getBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS);
        // All three must hold: the answer tip preference is still false, the page is in the
        // foreground, and the test is enabled.
        if (!isTipShown && resumed && testEnabled) {
            host.showOrHideSelf(true);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Blocks showLeftTipIfNeeded while paused.
        resumed = false;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        resumed = true;
        // Retries a tip that was suppressed while the page was paused.
        showLeftTipIfNeeded();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the entrance, test view, dialog and result page, then unregisters from the
        // event bus. The cleared testDialogShown lets a later round prompt again.
        if (leftEntranceView != null) {
            leftEntranceView.release();
            leftEntranceView = null;
        }
        if (testView != null) {
            testView.release();
            testView = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (testAnswer != null) {
            testAnswer.dismiss();
            testAnswer = null;
        }
        EventBusHelper.unregister(this);
        testDialogShown = false;
    }

    @Override
    public void onJsonMessage(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19666, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onJsonMessage(json);
        // Only the first JSON push of a round loads exam data, updates the host and shows the
        // dialog; later pushes are logged until resetTestState clears the flag.
        if(!testDialogShown){
            onExamDataLoaded(json);
            StatisticsBase.onNlogStatEvent("LIVE_LIVE_PAGE_EXAM_POP_UP_SHOWED");
            host.updateAttr();
            host.closeLowestLevel(true);
            showTestDialog();
            testDialogShown = true;
        }else{
            DebugLogger.debug("LiveQuestionPresenter.show showTestProject = true, will not show again from lcs");
        }
    }

    @Override
    public void onStatusMessage(Object msg) {
        // Null and non-ExamInfo messages are ignored.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19665, new Class[]{Object.class}, Void.TYPE).isSupported || msg == null) {
            return;
        }
        if (!(msg instanceof Lessonstatus.ExamInfo)) {
            return;
        }
        Lessonstatus.ExamInfo examInfo = (Lessonstatus.ExamInfo) msg;
        // The subclass sees every ExamInfo, including status 2, before the status handling below.
        onExamInfoUpdated(examInfo);
        int status = examInfo.status;
        int userStatus = examInfo.userStatus;
        int userInto = examInfo.userInto;
        DebugLogger.debug("LiveQuestionPresenter.show status=[" + status + "] userStatus=[" + userStatus + "] userInto=[" + userInto + "]");
        // Status 2 closes the host and resets state, so a later status 1 can prompt again.
        if (status == 2) {
            if (host != null) {
                host.onClose();
            }
            resetTestState();
            return;
        }
        // Status 1 picks one action. userInto 1 opens the dialog; otherwise userStatus 0 shows
        // only the left entrance, and userStatus 1 resets state. Both prompts share
        // testDialogShown, so after the entrance is shown, a later userInto 1 opens no dialog
        // until a reset. host.onShow runs on every status 1 message; other statuses do nothing
        // beyond onExamInfoUpdated.
        if (status == 1) {
            // Reports with 0 for mode and start time rather than the fields.
            ErrorReporter.report(model, 0, 0, "从短连接过来，要打开堂堂测");
            if (userInto == 1) {
                if (!testDialogShown) {
                    showTestDialog();
                    testDialogShown = true;
                } else {
                    DebugLogger.debug("LiveQuestionPresenter.show showTestProject = true, will not show again from scs");
                }
            } else if (userStatus == 0) {
                StatLogger.log("KZ_N51_38_1");
                if (!testDialogShown) {
                    showLeftEntrance();
                    testDialogShown = true;
                } else {
                    DebugLogger.debug("LiveQuestionPresenter.show showTestProject = true, will not show again from scs");
                }
            } else if (userStatus == 1) {
                resetTestState();
            }
            if (host != null) {
                host.onShow();
            }
        }
    }


    /**
     * Called from hideFromLcs unless the test item's status is 1.
     */
    public abstract void onTestHidden();

    public abstract void onExamInfoUpdated(Lessonstatus.ExamInfo info);

    public abstract void onExamDataLoaded(JSONObject json);

    /**
     * Called from the base constructor; a null result makes showLeftEntrance report an error.
     */
    public abstract LiveTestEntryView createLeftEntranceView();

    /**
     * Called last in resetTestState, after the tip may have been shown.
     */
    public abstract void hideLeftTip();

    /**
     * Called after the host is marked as testing, from both the dialog button and the left
     * entrance.
     */
    public abstract void onTestStarted();

    @Override
    public void hideFromLcs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.hideFromLcs();
        DebugLogger.debug("LiveTestView.closeTest from=[1  status: " + model.getTestItem().status + "]");
        // Code 1 closes the entrance and resets state rather than reshowing the entrance.
        onTestClosed(1);
        ErrorReporter.reportWithCode(model, mode, startTime, 3, "VideoLiveTestPresenter-hideFromLcs-lcs");
        // forceStopTest sets status to 1, so a forced stop followed by this call skips
        // onTestHidden.
        if (model.getTestItem().status != 1) {
            onTestHidden();
        }
    }

    @Override
    public void onTestEntryClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A test item with status 0 only gets a toast. Any other status hides the host and opens
        // the result page at resultUrl. The click event is logged even when there is no item.
        host.dismissTestPopuWindow();
        if (!model.hasNoTestItem()) {
            StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_RESULT",
                    "lessonId", model.mLessonId + "");
            if (model.getTestItem().status == 0) {
                testView.showCircleToast(model.mActivity, model.mActivity.getResources().getString(R.string.live_lesson_test_finished_toast_msg));
            } else {
                host.showOrHideSelf(false);
                //展示答题结果
                if (model.isWebResult()) {
                    // The result page is created once and reused, so the web or native choice made
                    // on the first click is kept for later clicks.
                    if (testAnswer == null) {
                        testAnswer = new TestAnswerResultWebView();
                    }
                    testAnswer.show(model.mActivity, model.getTestItem().resultUrl);
                } else {
                    if (testAnswer == null) {
                        testAnswer = new TestAnswerResultPage();
                    }
                    testAnswer.show(model.mActivity, model.getTestItem().resultUrl);
                }
            }
        }
        StatisticsBase.onNlogStatEvent("LIVE_LIVETEST_CLICKED",
                "lesson_id", model.mLessonId + "");
    }

    @Override
    public boolean isAvailable() {
        return testEnabled;
    }

    public void closeLeftEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (leftEntranceView != null) {
            leftEntranceView.close();
        }
    }

    public void onLeftEntranceClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatLogger.log("KZ_N51_38_2");
        ErrorReporter.report(model, mode, startTime, "左下角堂堂测入口被点击，即将展示堂堂测");
        DebugLogger.debug("LiveTestView.onLeftEntranceClick ");
        StatisticsBase.onNlogStatEvent("CLASSROOM_TEST_ENTRY_SUSPENSION",
                "lessonId", model.mLessonId + "");
        setClassTesting(true);
        onTestStarted();
    }

    public void setClassTesting(boolean testing) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[]{new Byte(testing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 19679, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        host.setIsClassTesting(testing);
    }

    /**
     * Clears the host's testing flag, retries the tip, lets the subclass hide it, and clears
     * testDialogShown so the next round can prompt again.
     */
    public void resetTestState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setClassTesting(false);
        showLeftTipIfNeeded();
        hideLeftTip();
        testDialogShown = false;
    }

    public void forceStopTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!model.hasNoTestItem()) {
            // Setting status to 1 makes a later hideFromLcs skip onTestHidden.
            model.getTestItem().status = 1;
        }
        closeLeftEntrance();
        resetTestState();
        setClassTesting(false);
    }
}
