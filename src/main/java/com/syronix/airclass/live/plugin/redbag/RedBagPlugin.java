/*
 * Shows a red-bag view in live lessons and handles receiving it. The constructor builds a
 * RedBagAnimationView for LIVE_LESSON or a RedBagAnimationMath for MATH_LIVE, and leaves the view
 * null for other types; the view's callback triggers requestReceiveRedBag. The request result
 * either shows the comment and score through showResult or, on error, clears or closes the view
 * and toasts the reason. The signo and msgId fields, set by the message handler, tag the show,
 * close, success and failure reports, so they must be set before showRedBag or closeRedBag.
 */
package com.syronix.airclass.live.plugin.redbag;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Coursescorereceiveredenvelope;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import app.live.lesson.LessonType;

import live.popup.ActivityPopup;

import live.popup.PopupView;

import redbag.animation.RedBagAnimationMath;

import redbag.animation.RedBagAnimationView;

import redbag.animation.RedBagView;

import report.ErrorReporter;

import stat.StatLogger;

import adrequest.AdRequester;

public class RedBagPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the lesson and course ids used by stats, reports and the receive request; it is
     * package-private, so RedBagMessageHandler can pass it to its own reports.
     */
    ActivityPopup pluginParams;
    PopupView positionCallback;
    private RedBagView redBagView;

    public RedBagPlugin(ActivityPopup params, PopupView positionCallback) {
        super(params.mActivity);
        this.pluginParams = params;
        this.positionCallback = positionCallback;
        LessonType lessonType = params.mType;
        if(lessonType == LessonType.LIVE_LESSON) {
            this.redBagView = new RedBagAnimationView(getActivity(), positionCallback.getPositionView(), pluginParams);
        }else if(lessonType == LessonType.MATH_LIVE){
            this.redBagView = new RedBagAnimationMath(getActivity(), positionCallback.getPositionView(), pluginParams);
        }
        // Every invocation of the view's callback starts a receive request and its argument is
        // ignored; when no view is built, no callback is set.
        if (this.redBagView != null) this.redBagView.setCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 20283, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestReceiveRedBag();
            }
        });
    }

    public void showRedBag(String theme) {
        if (PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 20278, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // signo and msgId are read from this plugin's fields. RedBagMessageHandler sets them right
        // before calling this.
        // Only LIVE_LESSON and MATH_LIVE build a view; other lesson types show nothing.
        if (this.redBagView == null) {
            return;
        }
        // The show stat event and the position callback's beforeShow run before the view is given
        // its code, id and theme.
        StatisticsBase.onNlogStatEvent("LIVE_PACKTE_SHOW", new String[]{"lesson_id", "" + this.pluginParams.mLessonId});
        this.positionCallback.beforeShow();
        this.redBagView.setIndexAndId(signo, msgId);
        this.redBagView.showError(theme);
        StatLogger.log("KZ_N51_33_1");
    }

    public void closeRedBag(int closeType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(closeType)}, this, changeQuickRedirect, false, 20279, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Three outcomes: with no view a close failure is reported; closeType 1 clears the view
        // and reports a close with source tag "RedBagPlugin-closeRedBagView-lcs"; any other
        // closeType only clears the view. RedBagMessageHandler passes 1.
        RedBagView redBagView = this.redBagView;
        if (redBagView == null) {
            ErrorReporter.reportCloseFailure(this.pluginParams, signo, msgId, "关闭红包的时候出现问题", true);
        } else if (closeType == 1) {
            redBagView.clear();
            ErrorReporter.reportClose(this.pluginParams, signo, msgId, 3, "RedBagPlugin-closeRedBagView-lcs");
        } else {
            redBagView.clear();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a built view is destroyed, so release does nothing for other lesson types.
        RedBagView redBagView = this.redBagView;
        if (redBagView != null) {
            redBagView.destroy();
        }
    }

    private void requestReceiveRedBag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request carries the course id and lesson id, and one of the two listeners below
        // handles the outcome.
        AdRequester.request(getActivity(), Coursescorereceiveredenvelope.Input.buildInput(this.pluginParams.mCourseId, this.pluginParams.mLessonId), new Net.SuccessListener<Coursescorereceiveredenvelope>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Coursescorereceiveredenvelope input) {
                if (PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 20284, new Class[]{Coursescorereceiveredenvelope.class}, Void.TYPE).isSupported) {
                    return;
                }
                RedBagPlugin redBagPlugin = RedBagPlugin.this;
                // Success is reported before input is checked, so a null body still counts as
                // received but changes nothing on screen.
                ErrorReporter.reportReceiveSuccess(redBagPlugin.pluginParams, redBagPlugin.signo, redBagPlugin.msgId);
                if (input != null) {
                    // showResult gets the comment and the score as a string; for example, a score
                    // of 5 is passed as "5".
                    RedBagPlugin.this.redBagView.showResult(input.scoreInfo.comment, input.scoreInfo.score + "");
                    StatisticsBase.onNlogStatEvent("LIVE_PACKTE_RECEIVE", new String[]{"lesson_id", RedBagPlugin.this.pluginParams.mLessonId + ""});
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                String reason;
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20286, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                RedBagPlugin redBagPlugin = RedBagPlugin.this;
                ActivityPopup activityPopup = redBagPlugin.pluginParams;
                // The code and id are read when the error arrives, so they hold whatever the
                // message handler last set, which may be 0 after a close.
                int signo = redBagPlugin.signo;
                long msgId = redBagPlugin.msgId;
                // A null error or null error code falls back to a constant message, and that
                // message is both reported and shown as a toast.
                if (error == null || error.getErrorCode() == null) {
                    reason = "未获取到点击红包请求失败的原因";
                } else {
                    reason = error.getErrorCode().getErrorInfo();
                }
                ErrorReporter.reportReceiveFailure(activityPopup, signo, msgId, reason);
                // Error number 52001 removes the view with clear(). Any other error calls
                // closeBag(). Either way the reason is then shown as a toast.
                if (error != null && error.getErrorCode() != null && error.getErrorCode().getErrorNo() == 52001) {
                    RedBagPlugin.this.redBagView.clear();
                } else {
                    RedBagPlugin.this.redBagView.closeBag();
                }
                ToastUtil2.showToast(reason);
            }
        });
    }
}
