/*
 * Runs the in-class test for a live video lesson through hooks of VideoLiveTestPresenter. It
 * creates an ExamEntryView as the left entrance, opens the test page when a test starts, passes
 * exam info and JSON into the shared model, and reports each step through ErrorReporter. It
 * listens on the event bus from construction until onDestroy, and bus ids 33, 43 and 34 end or
 * stop the test. Each method first asks the Robust PatchProxy whether a loaded patch handles the
 * call, and if so it returns without running its own body.
 */
package app.livetest.presenter;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.eventbus.ThreadMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.livetest.live.VideoLiveTestPresenter;

import org.json.JSONObject;

import eventbus.Subscribe;

import stat.PlaybackEvent;

import livetest.view.LiveTestController;

import livetest.view.LiveTestView;

import app.livetest.view.ExamEntryView;

import app.livetest.view.LiveTestEntryView;

import eventbus.EventBusHelper;

import eventbus.EventMessage;

import logging.DebugLogger;

import report.ErrorReporter;

import stat.StatLogger;

import router.AdLandingOpener;

public class MathLiveTestPresenter extends VideoLiveTestPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathLiveTestPresenter(@NonNull LiveTestController model, @NonNull LiveTestView view) {
        super(model, view);
        // This registration must be matched by the unregister in onDestroy; otherwise
        // onSubmitEvent keeps receiving events after the presenter is gone.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19703, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19706, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("liveTest submitSuccess ");

        // Runs after a successful submit. The test is force-stopped first, and the close is
        // reported with reason code 2, whereas the user-driven close in onSubmitEvent uses 1.
        forceStopTest();
        ErrorReporter.reportStep(model, mode, startTime, "堂堂测提交成功，自动关闭堂堂测入口");
        ErrorReporter.reportClose(model, mode, startTime, 2, "MathLiveTestPresenter-submit-success-auto");

    }

    @Override
    public void onTestHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                19705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The posted URL calls window.noticeSubmitClassTest only when the page defines it and then
        // evaluates to void(0), so a page without that function is left unchanged.
        DebugLogger.log("liveTest automaticSubmit 新的堂堂测收卷 ");
        // 通知网页提交堂堂测
        EventBusHelper.post(new EventMessage<String>(
                42,
                "javascript:if(window&&window.noticeSubmitClassTest){window.noticeSubmitClassTest()}void(0);"
        ));
    }

    @Override
    public LiveTestEntryView createLeftEntranceView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19699, new Class[0],
                LiveTestEntryView.class);
        if (result.isSupported) {
            return (LiveTestEntryView) result.result;
        }
        // The entry inflates itself and adds itself to host.getParentView() during construction,
        // starting hidden.
        return new ExamEntryView(this, host.getParentView());
    }

    @Override
    public void onTestStarted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                19704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ErrorReporter.reportEnter(model, mode, startTime);
        DebugLogger.log("liveTest enterTest 进入新的堂堂测 ");
        // Reads testUrl from the model's current test item, so getTestItem() must not be null
        // here. The enter report comes before the page opens and the step report after it.
        AdLandingOpener.open(model.mActivity, model.getTestItem().testUrl);
        ErrorReporter.reportStep(model, mode, startTime, "进入初高堂堂测答题页面");
    }

    @Override
    public void onExamInfoUpdated(Lessonstatus.ExamInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19701,
                new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // When model is null, the exam info is dropped and not stored; onExamDataLoaded guards its
        // JSON the same way.
        if (model != null) {
            model.updateFromExamInfo(data);
        }
    }

    @Override
    public void onExamDataLoaded(JSONObject itemData) {
        if (PatchProxy.proxy(new Object[]{itemData}, this, changeQuickRedirect, false, 19700,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (model != null) {
            model.updateFromJson(itemData);
        }
    }

    @Override
    public void hideLeftTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19702, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Despite the name, nothing is hidden here: the test is marked enabled, the host's test
        // container is made visible, and a show event is tracked.
        testEnabled = true;
        host.setTestContainerVisibility(true);
        StatLogger.track(PlaybackEvent.LiveTest.TEST_CONTAINER_SHOW);
    }

    /**
     * 监听动作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitEvent(EventMessage event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19707,
                new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delivered on the main thread; ids other than 33, 43 and 34 are only logged.
        DebugLogger.log("liveTest.onSubmitEvent eventType=[" + event.getEventId() + "]");
        switch (event.getEventId()) {
            case 33:
            case 43:
                // Ids 33 and 43 take one path: classTesting is cleared and a user close with
                // reason 1 is reported, but forceStopTest is not called.
                setClassTesting(false);
                ErrorReporter.reportClose(model, mode, startTime, 1, "CommonLiveTestPresenter-user");
                break;
            case 34:
                // Force-stops the test as onRelease does, but files a stop report instead of a
                // close report.
                forceStopTest();
                ErrorReporter.reportStop(model, mode, startTime);
                break;
        }
    }
}
