package com.baidu.homework.activity.user.livecommon.imp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The login pages' stored values: the last user, the typed phone, the register and login state. */
public interface ILoginLiveCommonPreference extends AbsServiceProvider {

    /** Keeps the uid of the user who logged in last. */
    void setSaveExistUser(String uid);

    String getSaveExistUser();

    /** Keeps the phone typed on the password page; empty forgets it. */
    void set_KEY_SAVE_PHONE_PASSWORD_NUM(String phone);

    String get_KEY_SAVE_PHONE_PASSWORD_NUM();

    /** True while an account made by this login still has to finish registering. */
    void set_KEY_LIVE_USER_REGISTER_STATE(boolean registering);

    /** How the user logged in last (0: by phone). */
    void set_KEY_LIVE_USER_LOGIN_STATE(int state);

    int get_KEY_LIVE_USER_LOGIN_STATE();
}
