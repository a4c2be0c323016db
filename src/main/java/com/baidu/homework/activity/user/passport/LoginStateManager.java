package com.baidu.homework.activity.user.passport;

import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * The passport session on this device: the session (ZYBUSS) a sign-in answered is kept with the
 * user service, which sends it with every request; the user record follows from the profile
 * request the login pages make next.
 */
public class LoginStateManager {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private boolean needRefresh;

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    private UserService userService() {
        return ServiceProvider.get(UserService.class);
    }

    /** Keeps a session; an empty one ends it. */
    public void setToken(String session) {
        UserService service = userService();
        if (service != null) {
            service.setUserZybduss(session);
        }
        Net.TOKEN = session == null ? "" : session;
    }

    /** The session of a one-click login. */
    public void setLoginToken(String session) {
        setToken(session);
    }

    /** The session of a password or SMS-code sign-in. */
    public void setResult(String session) {
        setToken(session);
    }

    /** Same as {@link #setResult}: the session of a sign-in after a new password was set. */
    public void saveLogin(String session) {
        setToken(session);
    }

    public String getToken() {
        UserService service = userService();
        return service == null ? "" : service.getUserZybduss();
    }

    /** Signed in: a session is kept and the user service has the user. */
    public boolean isLogin() {
        UserService service = userService();
        return service != null && service.isLogin() && !TextUtils.isEmpty(service.getUserZybduss());
    }

    /** Asks the pages that show the account to load it again (after a phone was bound). */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
