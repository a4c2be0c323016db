/*
 * Drives a live-lesson test shown as an H5 page through an AlriLixController. onTestStarted reads
 * the current test item's url and pid from the model and asks the controller to show that page,
 * with lesson, course, class and message ids as JSON data. onTestHidden sends a close command for
 * the same url and pid. onHideAlriLixSuccess leaves the class-testing state only when the hidden
 * page matches that test item. Each overridden method first calls PatchProxy.proxy, and when it
 * reports isSupported the method's own body is skipped.
 */
package livetest.h5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.livetest.live.VideoLiveTestPresenter;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.model.AlriLixData;

import org.json.JSONException;
import org.json.JSONObject;

import livetest.view.LiveTestController;
import livetest.view.LiveTestView;
import app.livetest.view.LiveTestEntryView;
import app.livetest.view.MathEntryView;
import logging.DebugLogger;
import report.ErrorReporter;

public class MathLiveTestPresenter extends VideoLiveTestPresenter {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not checked in the constructor, so it may be null; onTestStarted and onTestHidden report and
     * return in that case.
     */
    private AlriLixController h5Controller;

    public MathLiveTestPresenter(@NonNull LiveTestController model, @NonNull LiveTestView host, AlriLixController h5Controller) {
        super(model, host);
        this.h5Controller = h5Controller;
    }

    // Builds the close command sent to the H5 plugin for the given page.
    private String buildAutoSubmitJson(String optUrl, int optPid) {
        // When the proxy reports isSupported, its result is cast and returned in place of the JSON
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{optUrl, new Integer(optPid)}, this, changeQuickRedirect, false, 19724, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Produces {"optype":3,"webBudelData":{"url":optUrl,"pid":optPid},"data":{"close":1}},
        // e.g. url "u" and pid 7 give webBudelData {"url":"u","pid":7}.
        JSONObject opt = new JSONObject();
        try {
            opt.put("optype", 3);
            JSONObject webBudelData = new JSONObject();
            webBudelData.put("url", optUrl);
            webBudelData.put("pid", optPid);
            opt.put("webBudelData", webBudelData);
            JSONObject data = new JSONObject();
            data.put("close", 1);
            opt.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException makes the method return null, which onTestHidden passes on to
            // optPlugin unchanged.
            opt = null;
        }
        return opt != null ? opt.toString() : null;
    }

    @Override
    public LiveTestEntryView createLeftEntranceView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19720, new Class[0], LiveTestEntryView.class);
        if (result.isSupported) {
            return (LiveTestEntryView) result.result;
        }
        return new MathEntryView(this, this.host.getParentView());
    }

    @Override
    public void hideLeftTip() {
    }

    @Override
    public void onHideAlriLixSuccess(AlriLixConfig config) {
        // Does nothing if the proxy handled the call or if config, the model or its test item is
        // null.
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19727, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported && config != null && this.model != null && this.model.getTestItem() != null) {
            String callbackUrl = config.url;
            int callbackPid = config.id;
            String exceptedUrl = this.model.getTestItem().testUrl;
            int exceptedPid = this.model.getTestItem().pid;
            // TextUtils.equals also counts two null urls as equal. E.g. config url "a" with id 5
            // against test item "a" with pid 5 clears testing; pid 6 leaves it set.
            boolean equals = TextUtils.equals(callbackUrl, exceptedUrl);
            boolean equalId = callbackPid == exceptedPid;
            if (equals && equalId) {
                setClassTesting(false);
            }
        }
    }

    @Override
    public void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19726, new Class[0], Void.TYPE).isSupported) {
            // The test is stopped before the two reports are sent, so they are logged after the
            // entrance has closed.
            forceStopTest();
            ErrorReporter.report(this.model, this.mode, this.startTime, "堂堂测提交成功，自动关闭堂堂测入口");
            ErrorReporter.reportEvent(this.model, this.mode, this.startTime, 2, "MathLiveTestPresenter-submit-success-auto");
        }
    }

    @Override
    public void onTestHidden() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19723, new Class[0], Void.TYPE).isSupported) {
            if (this.h5Controller == null) {
                ErrorReporter.reportError(this.model, this.mode, this.startTime, "通知fe自动提交的时候，出现异常（alriLixController=null）", true);
                return;
            }
            // Starting from "" sends a missing model or test item into the isEmpty branch.
            // Reaching the optPlugin call therefore means both were non-null, so the pid read
            // there is safe from null.
            String url = "";
            if (!(this.model == null || this.model.getTestItem() == null)) {
                url = this.model.getTestItem().testUrl;
            }
            DebugLogger.debug("MathLiveTestPresenter.automaticSubmit url=[" + url + "]");
            if (TextUtils.isEmpty(url)) {
                ErrorReporter.report(this.model, this.mode, this.startTime, "通知fe自动提交的时候，出现异常（url=null）");
                return;
            }
            // The url and pid here must match what the page was shown with for the plugin's close
            // to refer to the same page.
            this.h5Controller.optPlugin(buildAutoSubmitJson(url, this.model.getTestItem().pid));
        }
    }

    @Override
    public void onTestStarted() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19725, new Class[0], Void.TYPE).isSupported) {
            ErrorReporter.report(this.model, this.mode, this.startTime, "开始进入小学堂堂测页面（webview）");
            if (this.h5Controller == null) {
                ErrorReporter.reportWarning(this.model, this.mode, this.startTime, "开始进入小学堂堂测页面的时候，出错了（alriLixController=null）");
                return;
            }
            // As in onTestHidden, a non-empty url proves the model and test item are non-null for
            // the reads below.
            String url = "";
            if (!(this.model == null || this.model.getTestItem() == null)) {
                url = this.model.getTestItem().testUrl;
            }
            DebugLogger.debug("MathLiveTestPresenter.enterTest url=[" + url + "]");
            if (TextUtils.isEmpty(url)) {
                ErrorReporter.reportWarning(this.model, this.mode, this.startTime, "开始进入小学堂堂测页面的时候，出错了，页面地址为空（url=null）");
                return;
            }
            AlriLixData alriLixData = new AlriLixData();
            // Op type 1 opens the page. The pid sent here is what onHideAlriLixSuccess later
            // compares against.
            alriLixData.opType = 1;
            alriLixData.pid = this.model.getTestItem().pid;
            alriLixData.url = url;
            // If building the JSON fails, data stays unset and the page is still shown.
            try {
                JSONObject data = new JSONObject();
                data.put("lessonId", this.model.mLessonId);
                data.put("courseId", this.model.mCourseId);
                data.put("classId", this.model.classId);
                data.put("msg_id", this.model.msgId);
                alriLixData.data = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.h5Controller.show(alriLixData);
        }
    }

    @Override
    public void onExamInfoUpdated(Lessonstatus.ExamInfo item) {
        // The model absorbs the exam info only when it exists; otherwise the update is dropped.
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 19722, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported && this.model != null) {
            this.model.updateFromExamInfo(item);
        }
    }

    @Override
    public void onExamDataLoaded(JSONObject ext) {
        // Same null rule as onExamInfoUpdated, for the JSON form of the exam data.
        if (!PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 19721, new Class[]{JSONObject.class}, Void.TYPE).isSupported && this.model != null) {
            this.model.updateFromPrimaryJson(ext);
        }
    }
}
