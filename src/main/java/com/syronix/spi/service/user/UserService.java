package com.syronix.spi.service.user;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.airclass.services.abs.AbsServiceProvider;

import org.json.JSONObject;

/**
 * The signed-in user: the stored user record, its session and login state, and the login screens.
 */
public interface UserService extends AbsServiceProvider {

    /** Told whether the signed-in account has finished its profile (bound phone, grade). */
    interface OnUserInfoCompleteListener {
        void onCompleted(boolean isCompleted);
    }

    boolean isLogin();

    /** The stored user, or null when nobody is signed in. */
    LiveUserInfo getUser();

    void setUser(LiveUserInfo user);

    long getUid();

    String getUserZybduss();

    /** Keeps the session token the passport answers at login; empty clears it. */
    void setUserZybduss(String zybduss);

    void login(Context context);

    void login(Activity activity, int requestCode);

    void login(Activity activity, int requestCode, int flags);

    void login(Fragment fragment, int requestCode);

    void logout(boolean notify);

    void onLoginStatusChange(boolean isLogin);

    boolean hasAgreeTeenagerTips();

    boolean isEyeProtectOpened();

    void updatePassLoginStatus(OnUserInfoCompleteListener listener);

    void reLoginDialog(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback);
}
