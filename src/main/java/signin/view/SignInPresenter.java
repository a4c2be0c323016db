/*
 * Drives the sign-in panel of a live lesson by holding the lesson data, the web-page controller
 * and the host, and forwarding show, dismiss, listener and entrance calls to one SignInView. The
 * constructor builds that view, and ensureView rebuilds it when destroy has cleared it. The view
 * calls back into reportFailed when it cannot show. Each public method except the plain setters
 * and the empty lifecycle hooks first asks the Robust PatchProxy whether a redirect handles the
 * call, and returns early if so.
 */
package signin.view;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.plugin.AlriLixController;

import app.context.BelvoZoManager;

import app.live.lesson.LessonType;

import signindata.SignInData;

import stat.StatLogger;

import signin.callback.SignInHost;
import signin.callback.SignInListener;

public class SignInPresenter {
    /**
     * Robust redirect hook read by every PatchProxy guard in this class; while it holds no
     * redirect, each guard reports unsupported and the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 云课堂SDK上下文
     */
    private SignInData lessonContext;

    /**
     * 负责WebView的展示、隐藏等操作
     */
    private AlriLixController controller;

    private SignInView signInView;

    private SignInHost host;


    public SignInPresenter(AlriLixController controller, SignInData lessonContext, SignInHost host) {
        this.lessonContext = lessonContext;
        this.controller = controller;
        // The view gets this presenter so that a failed show can call reportFailed on it.
        this.signInView = new SignInView(lessonContext, controller, this, host);
        this.host = host;
    }

    /**
     * Builds a view only when none exists, which happens after destroy, using the presenter's
     * current fields; after destroy the context is null unless setLessonContext ran again, and the
     * new view's show then returns without showing.
     */
    private void ensureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20343, new Class[0], Void.TYPE).isSupported || signInView != null) {
            return;
        }
        signInView = new SignInView(lessonContext, controller, this, host);
    }

    /**
     * 设置一些事件的监听器
     */
    public void setListener(SignInListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20348, new Class[]{SignInListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read into a local once, so the null check and the call see the same view.
        SignInView signInView = this.signInView;
        if (signInView != null) {
            signInView.setListener(listener);
        }
    }

    /**
     * 隐藏签到框
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureView();
        signInView.dismiss();
    }

    public SignInData getLessonContext() {
        return this.lessonContext;
    }

    /**
     * 当前签到框是否正在展示中
     */
    public boolean isShowing() {
        // When a redirect handles the call, its boxed Boolean result is returned instead of the
        // view's state.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20346, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        SignInView signInView = this.signInView;
        // False once destroy has dropped the view.
        return signInView != null && signInView.isShowing();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Inverted guard: the body runs only when no redirect handled the call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20350, new Class[0], Void.TYPE).isSupported) {
            SignInView signInView = this.signInView;
            if (signInView != null) {
                signInView.destroy();
                this.signInView = null;
            }
            this.controller = null;
            this.lessonContext = null;
        }
    }

    /**
     * 设置云课堂的一些上下文数据
     */
    public void setLessonContext(SignInData lessonContext) {
        // Only the presenter's field changes; an existing SignInView keeps the context it was
        // built with, and only a view built later by ensureView picks this one up.
        this.lessonContext = lessonContext;
    }

    /**
     * 显示签到框
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureView();
        signInView.show();
    }

    public void showRightBottomEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entrance is offered only for MATH_LIVE lessons; other types only log an error, and a
        // destroyed view makes the call a no-op.
        if (this.lessonContext.mType != LessonType.MATH_LIVE) {
            LogcatHelper.e("SignInPresenter.showRightBottomEntrance mType is not primary math business");
        } else if (this.signInView != null) {
            StatLogger.logEvent("KZ_N51_31_2");
            this.signInView.showEntrance();
        }
    }

    /**
     * 上报签到失败统计事件
     */
    public void reportFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Key and value alternate in the array: "lessonid", id, "uid", uid.
        String[] strArr = new String[4];
        strArr[0] = "lessonid";
        // A null context reports "0"; a lesson id of 1234 becomes "1234" by string concatenation.
        strArr[1] = this.lessonContext == null ? "0" : "" + this.lessonContext.mLessonId;
        strArr[2] = "uid";
        strArr[3] = "" + BelvoZoManager.getInstance().getUid2();
        StatisticsBase.onNlogStatEvent("LIVE_SIGN_IN_FAILED", strArr);
    }
}
