/*
 * Connects lesson recommendations to a display handler. The constructor gives a RankingPresenter
 * this object as its RecommendCallback and chooses the handler by lesson type, and onRecommend
 * passes received data to that handler's show. refreshRecommend dismisses the handler,
 * showRecommend asks the ranking presenter to show its panel, updateSelectedCourse forwards a
 * message string, release releases the handler, and updateAttr goes to the ActivityNavigator given
 * at construction.
 */
package com.syronix.airclass.live.plugin.recommendcourse;

import com.baidu.homework.common.net.model.v1.Getrecommend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import app.live.lesson.LessonType;

import playbackrecommend.PlaybackRecommendPresenter;

import recommendcallback.RecommendCallback;

import recommendparams.ActivityNavigator;

import recommendparams.LessonInfo;

import recommendpresenter.RankingPresenter;

import live.recommend2.RecommendCourseView;

public class RecommendCoursePlugin extends BasePluginPresenter implements RecommendCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    LessonInfo pluginParams;
    RecommendCourseView liveHandler;
    ActivityNavigator positionCallback;

    RankingPresenter rankingPresenter;

    public RecommendCoursePlugin(LessonInfo params, ActivityNavigator positionCallback) {
        super(params.mActivity);
        this.pluginParams = params;
        this.positionCallback = positionCallback;
        this.rankingPresenter = new RankingPresenter(params, this);
        // Playback types get a PlaybackRecommendPresenter; MATH_LIVE, LIVE_LESSON and every other
        // type get a RecommendCourseView placed in the navigator's position view. A null mType
        // makes the enum switch throw NullPointerException.
        LessonType lessonType = params.mType;
        switch (lessonType) {
            case PLAY_BACK:
            case MATH_PLAY_BACK:
                this.liveHandler = new PlaybackRecommendPresenter(getActivity(), this.pluginParams, positionCallback);
                break;
            case MATH_LIVE:
            case LIVE_LESSON:
                this.liveHandler = new RecommendCourseView(getActivity(), this.positionCallback.getPositionView(), this.pluginParams);
                break;
            default:
                this.liveHandler = new RecommendCourseView(getActivity(), this.positionCallback.getPositionView(), this.pluginParams);
                break;
        }

    }

    /**
     * 收到推荐列表
     */
    @Override
    public void onRecommend(Getrecommend input) {
        if (PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 20249, new Class[]{Getrecommend.class}, Void.TYPE).isSupported) {
            return;
        }
        this.liveHandler.show(input);
    }

    public void refreshRecommend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only dismisses the handler; it requests no new data.
        this.liveHandler.dismiss();
    }

    public void showRecommend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.rankingPresenter.showPanel();
    }

    public void updateSelectedCourse(String message) {
        RecommendCourseView handler;
        // The constructor always assigns liveHandler, so the null check only drops the message if
        // the field is later cleared.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 20244, new Class[]{String.class}, Void.TYPE).isSupported || (handler = this.liveHandler) == null) {
            return;
        }
        handler.onMessage(message);
    }

    /**
     * Resume and pause do nothing; the handler is driven only by the other methods.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases only the display handler and leaves the ranking presenter untouched.
        this.liveHandler.release();
    }

    public void updateAttr() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.positionCallback.updateAttr();
    }

}
