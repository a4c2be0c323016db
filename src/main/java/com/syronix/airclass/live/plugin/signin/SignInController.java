/*
 * Keeps at most one SignInPresenter session for a live lesson activity and forwards start,
 * refresh, stop, finish, listener and lifecycle calls to it. Each session is built from the
 * AlriLixController and SignInHost given to the constructor. Each startSignIn destroys the
 * previous session and creates a new one from the given data. Until the first startSignIn, every
 * other method does nothing, and getSignInData returns null.
 */
package com.syronix.airclass.live.plugin.signin;

import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.plugin.AlriLixController;

import signin.view.SignInPresenter;

import signindata.SignInData;

import signin.callback.SignInHost;
import signin.callback.SignInListener;

public class SignInController extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SignInPresenter signInSession;
    private AlriLixController h5Controller;
    private SignInHost signInListener;

    public SignInController(LiveBaseActivity activity, AlriLixController h5Controller, SignInHost signInListener) {
        super(activity);
        this.h5Controller = h5Controller;
        this.signInListener = signInListener;
    }

    public void startSignIn(SignInData data) {
        // Every method first asks the Robust PatchProxy. When the returned result is supported,
        // the replacement runs instead and this body is skipped; getSignInData then returns the
        // proxied result.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20333, new Class[]{SignInData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            // The same page opened again stays open: the new session only lays it out again.
            SignInData old = signInSession.getLessonContext();
            // The old page is dismissed when either context is null, the url strings differ, or
            // pageName differs under !=. Only a matching url and pageName keeps it on screen.
            if (old == null || data == null || !TextUtils.equals(old.url, data.url) || old.pageName != data.pageName) {
                signInSession.dismiss();
            }
            // The old presenter is destroyed in every case before the field is overwritten, so no
            // two sessions exist at once.
            signInSession.destroy();
        }
        signInSession = new SignInPresenter(h5Controller, data, signInListener);
        signInSession.show();
    }

    public void stopSignIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.dismiss();
        }
    }

    public void refreshSignIn(SignInData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20336, new Class[]{SignInData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            // Non-null data is always applied. A null context only replaces the current one while
            // the page is not showing, so a visible page keeps its data.
            if (data != null || !signInSession.isShowing()) {
                signInSession.setLessonContext(data);
            }
        }
    }

    public SignInData getSignInData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20335, new Class[0], SignInData.class);
        if (result.isSupported) {
            return (SignInData) result.result;
        }
        if (signInSession != null) {
            return signInSession.getLessonContext();
        }
        return null;
    }

    public void handleSignInMessage(SignInListener msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 20339, new Class[]{SignInListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.setListener(msg);
        }
    }

    public void finishSignIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            // Unlike stopSignIn, this does not dismiss; it calls showRightBottomEntrance on the
            // current session.
            signInSession.showRightBottomEntrance();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (signInSession != null) {
            signInSession.onResume();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field keeps its reference, so a later startSignIn still calls dismiss or destroy on
        // this presenter first.
        if (signInSession != null) {
            signInSession.destroy();
        }
    }
}
