/*
 * Wires the multi-praise feature into the plugin lifecycle. createView builds a
 * MultiPraiseController2 for the lesson context and zone provider, keeps it in praiseView, and
 * returns it wrapped in a MultiPraiseParser as the LcsConsumer. The other methods forward to that
 * kept object: updatePraise sets its callback, onPause calls onHidden, onResume calls onShown, and
 * hide and release both call its release. Before createView has run, praiseView is null, so these
 * calls do nothing. Every method first calls PatchProxy.proxy, and when that result reports
 * isSupported it returns the result instead of running its own body.
 */
package com.syronix.airclass.live.plugin.multipraise;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import app.lecture.callback.LectureZoneProvider;
import app.lecture.callback.ShowingListener;
import app.live.lesson.LiveLessonContext;
import app.livetest.praise.MultiPraiseController2;
import app.livetest.praise.MultiPraiseParser;

public class MultiPraiseController extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until createView assigns it. Neither hide nor release clears it, so later
     * lifecycle calls still reach the same, already released object.
     */
    private MultiPraiseController2 praiseView = null;

    public MultiPraiseController(LiveBaseActivity activity) {
        super(activity);
    }

    public LcsConsumer createView(LiveLessonContext context, LectureZoneProvider provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, provider}, this, changeQuickRedirect, false, 20018, new Class[]{LiveLessonContext.class, LectureZoneProvider.class}, LcsConsumer.class);
        if (proxy.isSupported) {
            return (LcsConsumer) proxy.result;
        } else {
            // Replaces any earlier instance without releasing it, so only the object from the
            // latest createView receives the forwarded calls.
            praiseView = new MultiPraiseController2(context, provider);
            return new MultiPraiseParser(praiseView);
        }
    }

    public void updatePraise(ShowingListener providerCallback) {

        if (PatchProxy.proxy(new Object[]{providerCallback}, this, changeQuickRedirect, false, 20019, new Class[]{ShowingListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (praiseView != null) {
            praiseView.setCallback(providerCallback);
        }
    }

    public void hide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20020, new Class[0], Void.TYPE).isSupported && this.praiseView != null) {
            this.praiseView.release();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.praiseView != null) {
            this.praiseView.onHidden();
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20021, new Class[0], Void.TYPE).isSupported) {
            if (this.praiseView != null) {
                this.praiseView.onShown();
            }
        }
    }

    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20023, new Class[0], Void.TYPE).isSupported) {
            if (this.praiseView != null) {
                this.praiseView.release();
            }
        }
    }
}
