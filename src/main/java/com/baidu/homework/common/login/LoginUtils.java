package com.baidu.homework.common.login;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.user.newpassport.LoginSplashNewActivity;
import com.baidu.homework.activity.user.newpassport.QuickApproveNewActivity;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * The passport entry: whether someone is logged in, who, and the login screens to go to.
 */
public class LoginUtils {

    private static final LoginUtils INSTANCE = new LoginUtils();

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    private UserService userService() {
        return ServiceProvider.get(UserService.class);
    }

    public boolean isLogin() {
        return userService().isLogin();
    }

    public LiveUserInfo getUser() {
        return isLogin() ? userService().getUser() : null;
    }

    /** The logged-in user's id; 0 when no one is logged in. */
    public long getUid() {
        LiveUserInfo user = getUser();
        return user == null ? 0L : user.uid;
    }

    /** The user's school system (学制); the user info carries none, so 0 (unknown). */
    public int getUserEduSystem() {
        return 0;
    }

    /**
     * Login from the start: the one-click page, which falls back to the SMS page.
     */
    public void login(Activity activity, boolean fromFe, boolean toIndex) {
        activity.startActivity(QuickApproveNewActivity.createSkipIntent(activity, toIndex, false, "", fromFe));
    }

    public void login(Activity activity) {
        login(activity, false, false);
    }

    /**
     * Login straight on the SMS page, used after a splash was shown.
     */
    public void loginWithoutQuick(Activity activity, boolean toIndex) {
        Intent intent = LoginSplashNewActivity.createIntent(activity, false, toIndex);
        activity.startActivity(intent);
    }

    /**
     * Refreshes the logged-in user's passport state; the listener hears whether the profile is
     * complete.
     */
    public void updatePassLoginStatus(UserService.OnUserInfoCompleteListener listener, boolean silent) {
        userService().updatePassLoginStatus(listener);
    }
}
