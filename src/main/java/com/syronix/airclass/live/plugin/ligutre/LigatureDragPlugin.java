/*
 * Passes live-lesson messages for a matching exercise to a presenter that is chosen once, at
 * construction, from the lesson type. The constructor stores the lesson context and commit
 * listener and then builds the presenter, which exists only for live, playback and their math
 * variants and is null otherwise. showMatch and closeMatch copy signo and msgId into the presenter
 * before showing or closing, and report an error when no presenter exists. Each method except
 * getLessonContext first offers the call to a Robust patch and returns early if a patch handles
 * it.
 */
package com.syronix.airclass.live.plugin.ligutre;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import org.json.JSONObject;

import app.live.lesson.LiveBasePresenter2;
import ligature.exercise.LigaturePresenter;
import lesson.CommitListener;
import lesson.LessonContext;
import report.ErrorReporter;

public class LigatureDragPlugin extends BasePluginPresenter {
    /**
     * Static hook read by each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LessonContext lessonContext;
    private CommitListener commitListener;

    private LiveBasePresenter2 presenter;

    public LigatureDragPlugin(@NonNull LessonContext lessonContext, @NonNull CommitListener commitListener) {
        super(lessonContext.mActivity);
        this.lessonContext = lessonContext;
        this.commitListener = commitListener;
        // Built last because createPresenter reads lessonContext and commitListener, so both must
        // already be assigned.
        presenter = createPresenter();
    }

    private LiveBasePresenter2 createPresenter() {

        // Robust hotfix dispatch: a loaded patch replaces this method
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19591, new Class[0], LiveBasePresenter2.class);
        if (result.isSupported) {
            return (LiveBasePresenter2) result.result;
        }
        // The four live and playback types share one LigaturePresenter, and any other type falls
        // through to null.
        switch (lessonContext.mType) {
            case LIVE_LESSON:
            case PLAY_BACK:
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return new LigaturePresenter(lessonContext, commitListener);
        }
        return null;
    }

    public void showMatch(JSONObject jsonObject) {

        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 19592, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (null != presenter) {
            // Hands this plugin's signo and msgId to the presenter ahead of the message, so the
            // message is handled with the current values.
            presenter.mode = signo;
            presenter.startTime = msgId;
            presenter.onJsonMessage(jsonObject);
        } else {
            ErrorReporter.reportError(lessonContext, signo, msgId, "显示匹配题出现错误（presenter=null）");
        }
    }

    public void closeMatch(int answerresult) {

        if (PatchProxy.proxy(new Object[]{Integer.valueOf(answerresult)}, this, changeQuickRedirect, false, 19593, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        if (null != presenter) {
            presenter.startTime = msgId;
            presenter.mode = signo;
            // Only a result of 1 sets state 3 before pausing, so closeMatch(0) just pauses.
            if (answerresult == 1) {
                presenter.setState(3);
            }
            presenter.onPause();
        } else {
            ErrorReporter.reportError(lessonContext, signo, msgId, "关闭匹配题的时候出现错误（presenter=null）", true);
        }
    }

    public LessonContext getLessonContext() {
        return lessonContext;
    }

    @Override
    public void onPause() {

        // Same patch check as in the other methods: when a patch handles the call, the body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19596, new Class[0], void.class).isSupported) {
            return;
        }

        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19595, new Class[0], void.class).isSupported) {
            return;
        }
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void release() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19594, new Class[0], void.class).isSupported) {
            return;
        }

        // With no presenter, release does nothing.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }
}
