/*
 * Keeps one lazily created SpeakAloneView and forwards preview, recording and lifecycle calls to
 * it. Only startPreviewAndUp creates the view, through checkView with interact id 0. Until then,
 * updatePreviewFrame, startRecord, closeRecord and the lifecycle hooks do nothing, and
 * checkVolumeLevel returns 0. killRecord releases the view and forgets it, so the next
 * startPreviewAndUp builds a fresh one. Every method except the constructor first calls
 * PatchProxy.proxy and returns early when the result reports isSupported.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.speakalone.net.SpeakAloneRequest;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class SpeakAlonePlugin extends PluginPresenterV2 implements ISpeakAloneService {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method's own body runs only when the
     * proxy result's isSupported is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity mActivity;

    private final ViewGroup interactViewParent;
    private UserStatusManager statusManager;

    /**
     * Null until the first startPreviewAndUp and again after killRecord; every method except
     * startPreviewAndUp checks it for null before use.
     */
    private SpeakAloneView videoRecordView;
    private final MvpVideoPlayerPresenter mvpVideoPlayerPresenter;
    private final long courseId;
    private final long lessonId;


    public SpeakAlonePlugin(Activity activity, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager statusManager, long courseId, long lessonId, ViewGroup interactViewParent) {
        super(activity);
        this.mActivity = activity;
        this.statusManager = statusManager;
        this.interactViewParent = interactViewParent;
        this.mvpVideoPlayerPresenter = mvpVideoPlayerPresenter;
        this.courseId = courseId;
        this.lessonId = lessonId;

    }

    /**
     * Builds the view on first use with the given interact id. On later calls it keeps the
     * existing view and only updates its interact id, so preview state survives repeated
     * startPreviewAndUp calls.
     */
    private void checkView(long interactId) {

        if (PatchProxy.proxy(new Object[]{new Long(interactId)}, this, changeQuickRedirect, false, 52356, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (videoRecordView == null) {
            videoRecordView = new SpeakAloneView(mActivity, interactViewParent, statusManager, courseId, lessonId, interactId, mvpVideoPlayerPresenter);
        }
        videoRecordView.setInteractId(interactId);
    }

    @Override
    public int checkVolumeLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52355, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            // When a patch handles the call, its boxed Integer result is returned instead of the
            // view's level.
            return (Integer) result.result;
        }
        // Returns 0 when no view exists, for example before any preview or after killRecord.
        return videoRecordView != null ? videoRecordView.getVolumeLevel() : 0;
    }

    @Override
    public void closeRecord(SpeakAloneRequest endRecordRequest, int recordJobType, String tag) {

        // The same early return also covers a missing view, so stopRecord and its end request are
        // skipped when no preview was started.
        if (PatchProxy.proxy(new Object[]{endRecordRequest, new Integer(recordJobType), tag}, this, changeQuickRedirect, false, 52351, new Class[]{SpeakAloneRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported || videoRecordView == null) {
            return;
        }
        videoRecordView.stopRecord(endRecordRequest, recordJobType, tag);
    }

    @Override
    public void killRecord(long delayTimeTime) {
        if (PatchProxy.proxy(new Object[]{new Long(delayTimeTime)}, this, changeQuickRedirect, false, 52352, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (videoRecordView != null) {
            videoRecordView.videoRecordRelease();
        }
        // Clearing the field after release means the next startPreviewAndUp creates a new view
        // rather than reusing the released one.
        videoRecordView = null;
    }

    /**
     * Called from SpeakAloneService.onResume; it does nothing while no view exists.
     */
    public void onLifeResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52349, new Class[0], Void.TYPE).isSupported || videoRecordView == null) {
            return;
        }
        videoRecordView.onViewResume();
    }

    /**
     * Called from SpeakAloneService.onStop before that service samples audio permission.
     */
    public void onLifeStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoRecordView != null) {
            videoRecordView.onViewStop();
        }
    }


    @Override
    public void startPreviewAndUp(StartPreviewAndUpBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 52353, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // checkView guarantees a non-null view for the next call, creating it with interact id 0
        // if needed.
        checkView(0);
        videoRecordView.startPreviewAndUp(bean);
    }

    @Override
    public void updatePreviewFrame(StartPreviewAndUpBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 52354, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored until startPreviewAndUp has created the view.
        if (videoRecordView == null) {
            return;
        }
        videoRecordView.updatePreviewFrame(bean);
    }

    @Override
    public void startRecord(String recordPath, int recordJobType, int PICTURE_NUM) {
        if (PatchProxy.proxy(new Object[]{recordPath, new Integer(recordJobType), new Integer(PICTURE_NUM)}, this, changeQuickRedirect, false, 52350, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A recording cannot begin before a preview has created the view; in that case the request
        // is dropped without notice.
        if (videoRecordView == null) {
            return;
        }
        videoRecordView.startRecord(recordPath, recordJobType, PICTURE_NUM);
    }
}
