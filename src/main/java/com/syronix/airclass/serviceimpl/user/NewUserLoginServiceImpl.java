package com.syronix.airclass.serviceimpl.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.INewUserLoginService;

import prefs.DebugPrefs;

/**
 * Keeps the new-user mark across restarts.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/newuserloginserviceimpl")
public class NewUserLoginServiceImpl implements INewUserLoginService {

    static final String KEY_NEW_USER_LOGIN = "KEY_NEW_USER_LOGIN";

    @Override
    public void init(Context context) {
    }

    @Override
    public void updateNewUserLogin(boolean isNewUserLogin) {
        DebugPrefs.putBoolean(KEY_NEW_USER_LOGIN, isNewUserLogin);
    }
}
