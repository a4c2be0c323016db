package com.syronix.airclass.live.plugin.signin;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.plugin.AlriLixController;

import signin.view.SignInPresenter;

import signindata.SignInData;

import signinevent.ActivityNavigator;
import signinevent.SignInListener;

/**
 * Holds at most one sign-in session, created by startSignIn. Every other call forwards to that
 * session and does nothing until one exists.
 */
public class SignInController extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SignInPresenter signInSession;
    private AlriLixController h5Controller;
    private SignInListener signInListener;

    public SignInController(LiveBaseActivity activity, AlriLixController h5Controller, SignInListener signInListener) {
        super(activity);
        this.h5Controller = h5Controller;
        this.signInListener = signInListener;
    }

    public void startSignIn(SignInData data) {
        // When PatchProxy reports the call as supported, its result replaces this body and nothing
        // below runs.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20333, new Class[]{SignInData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new session replaces the field, so every later call reaches only this session.
        signInSession = new SignInPresenter(h5Controller, data, signInListener);
        signInSession.start();
    }

    public void stopSignIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.stop();
        }
    }

    public void refreshSignIn(SignInData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20336, new Class[]{SignInData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            // Non-null data is always passed on. Null data is passed on only when the session is
            // not active.
            if (data != null || !signInSession.isSessionActive()) {
                signInSession.update(data);
            }
        }
    }

    public SignInData getSignInData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20335, new Class[0], SignInData.class);
        if (result.isSupported) {
            return (SignInData) result.result;
        }
        // Returns null until startSignIn has run.
        if (signInSession != null) {
            return signInSession.getData();
        }
        return null;
    }

    public void handleSignInMessage(ActivityNavigator msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 20339, new Class[]{ActivityNavigator.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.handleMessage(msg);
        }
    }

    public void finishSignIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.finish();
        }
    }

    /**
     * Lifecycle calls are forwarded only when a session exists.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.pause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.resume();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.release();
        }
    }
}
