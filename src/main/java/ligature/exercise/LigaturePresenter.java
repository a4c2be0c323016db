/*
 * Runs a drag-to-match exercise during a lesson. onJsonMessage loads the exercise into the shared
 * model, sets up and shows the drag dialog, records the topic id and start time, and sends a stat
 * event and a shown report. saveResult wraps the answer into serialized result items. submitAnswer
 * either sends them through dragNetModel, whose callbacks onSubmitSuccess and onSubmitFailed show
 * the result or a toast, or, for other lesson types, shows the result locally and completes the
 * exercise flow. onPause hides the dialog and onDestroy drops the references.
 */
package ligature.exercise;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseDialog;
import com.baidu.homework.livecommon.model.CourseExerciseResultModel;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveBasePresenter2;

import lesson.CommitListener;
import lesson.LessonContext;

import flow.ExerciseFlow;

import logging.DebugLogger;

import report.ErrorReporter;

import submission.ActivityNavigator;

public class LigaturePresenter extends LiveBasePresenter2<LessonContext, CommitListener> implements ActivityNavigator.ChatRoomPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LigatureDragView dragView;
    private ActivityNavigator dragNetModel;
    /**
     * Serialized answer set by saveResult and sent by submitAnswer; onDestroy nulls it.
     */
    private String resultJson = "";
    /**
     * Elapsed-realtime mark taken when the exercise is shown, used only for the duration in the
     * submit stat event. The inherited startTime is what the reports and the view receive.
     */
    private long startTime2 = 0;
    /**
     * Read from the "tId" key; if the key is missing, the previous value stays.
     */
    private String topicId = "";

    public LigaturePresenter(@NonNull LessonContext model, @NonNull CommitListener host) {
        super(model, host);
        LigatureDragView ligatureDragView = new LigatureDragView();
        this.dragView = ligatureDragView;
        // The view gets a back-reference to this presenter, and dragNetModel reports submit
        // results back through the callbacks below.
        ligatureDragView.setPresenter(this);
        this.dragNetModel = new ActivityNavigator(model, this);
    }

    @Override
    public void onSubmitFailed(NetError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 19610, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fallback reason used when the error or its code is null; otherwise the code's info is
        // reported.
        String failReason = "没有获取到提交失败原因的信息";
        if (error != null && error.getErrorCode() != null) {
            failReason = error.getErrorCode().getErrorInfo();
        }
        ErrorReporter.reportSubmitFailed(this.model, this.mode, this.startTime, failReason);
        // Failure is only reported and shown as a toast; nothing retries, so the user has to
        // submit again.
        ToastUtil2.showToast("网络不稳定，请重新提交哦~");
    }

    @Override
    public void onSubmitSuccess(Exercise_submitenglishexercise data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19609, new Class[]{Exercise_submitenglishexercise.class}, Void.TYPE).isSupported) {
            return;
        }
        // Expects a non-null response with scoreInfo. The result is shown first, and a guide is
        // shown only for a non-zero score.
        this.dragView.showResult();
        ErrorReporter.reportSubmitSuccess(this.model, this.mode, this.startTime);
        int i = data.scoreInfo.score;
        if (i != 0) {
            this.dragView.showGuideAt(i);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        try {
            if (this.dragView != null) {
                // Only dismissed here; the view is kept so a later message can show it again.
                this.dragView.dismiss();
                ErrorReporter.reportHidden(this.model, this.mode, this.startTime, this.state, "LigatureDragPresenter-hide");
            } else {
                ErrorReporter.reportError(this.model, this.mode, this.startTime, "关闭匹配题的时候出现错误(dragView=null)", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logError(e.getMessage(), e);
            ErrorReporter.reportException(this.model, this.mode, this.startTime, "关闭匹配题的时候出现错误，原因：\n" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        try {
            if (this.dragView != null) {
                this.dragView.dismiss();
                // Later calls find these null: submitAnswer then reports an error, and
                // onJsonMessage has no view to set up.
                this.dragView = null;
            }
            this.dragNetModel = null;
            this.resultJson = null;
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    @Override
    public void onJsonMessage(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19604, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            // A null message skips all setup and only reports a show failure below.
            super.onJsonMessage(data);
            this.model.setCourseExercise(data);
            LigatureDragView view = this.dragView;
            if (view != null) {
                // Index and session are set before setExerciseData, so the view has them when it
                // takes the data.
                view.slideIndex = this.mode;
                view.sessionId = this.startTime;
                view.setExerciseData(this.model);
            }
            LiveBaseDialog.showDialog(this.model.mActivity.getSupportFragmentManager(), this.dragView);
            try {
                // A missing key is only printed, and the dialog is already showing by then.
                this.topicId = data.getString("tId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Start of the answering time that submitAnswer turns into the duration field.
            this.startTime2 = SystemClock.elapsedRealtime();
            // teamID is the node id only when nodeData exists and isNode is 1; otherwise it is 0.
            StatisticsBase.onNlogStatEvent("KZ_N13_0_1", "courseID", "" + this.model.mCourseId, "lessonID", "" + this.model.mLessonId, "topic_id", this.topicId, "classId", "" + this.model.classId, "teamID", "" + (this.model.nodeData != null && this.model.nodeData.isNode == 1 ? this.model.nodeData.nodeId : 0L), "problemID", "" + this.model.getCourseExercise().exerciseId, "pageId", "KZ_N13", "queType", "" + this.model.getCourseExercise().getStatisticType());
            this.host.closeLowestLevel();
            ErrorReporter.reportShown(this.model, this.mode, this.startTime);
            return;
        }
        ErrorReporter.reportShowFailed(this.model, this.mode, this.startTime, "显示匹配题出现错误（data=null）");
    }

    public void submitAnswer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only these two lesson types submit over the network; all others grade locally with no
        // request.
        if (this.model.mType == LessonType.LIVE_LESSON || this.model.mType == LessonType.MATH_LIVE) {
            if (this.dragNetModel != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Duration is in milliseconds since onJsonMessage ran, e.g. shown at 10000 and
                // submitted at 25000 gives 15000.
                StatisticsBase.onNlogStatEvent("KZ_N13_1_2", "lessonID", "" + this.model.mLessonId, "courseID", "" + this.model.mCourseId, "topic_id", this.topicId, "classId", "" + this.model.classId, "teamID", "" + (this.model.nodeData != null && this.model.nodeData.isNode == 1 ? this.model.nodeData.nodeId : 0L), "problemID", "" + this.model.getCourseExercise().exerciseId, "duration", "" + (elapsedRealtime - this.startTime2), "pageId", "KZ_N13", "queType", "" + this.model.getCourseExercise().getStatisticType());
                // Sends whatever saveResult last stored, and the result appears only when
                // onSubmitSuccess arrives.
                this.dragNetModel.submit(this.resultJson);
                return;
            }
            ErrorReporter.reportError(this.model, this.mode, this.startTime, "提交的时候出现错误,没有拿到提交数据（dragNetModel=null）", true);
            return;
        }
        if (this.dragView == null) {
            ErrorReporter.reportError(this.model, this.mode, this.startTime, "提交的时候出现错误（dragView=null）", true);
            return;
        }
        this.dragView.showResult();
        // Local path: the result is shown at once and the shared exercise flow is marked complete,
        // with no server round trip.
        ExerciseFlow.complete(this.model);
    }

    public void saveResult(String resultJson) {
        if (PatchProxy.proxy(new Object[]{resultJson}, this, changeQuickRedirect, false, 19608, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a one-item list from the current exercise id and the given answer and serializes
        // only the list, not its wrapper model; each call replaces the earlier result.
        Gson gson = new Gson();
        CourseExerciseResultModel courseExerciseResultModel = new CourseExerciseResultModel();
        CourseExerciseResultModel.ResultItem resultItem = new CourseExerciseResultModel.ResultItem();
        resultItem.exerciseId = this.model.getCourseExercise().exerciseId;
        resultItem.result = resultJson;
        courseExerciseResultModel.items.add(resultItem);
        this.resultJson = gson.toJson(courseExerciseResultModel.items);
    }
}
