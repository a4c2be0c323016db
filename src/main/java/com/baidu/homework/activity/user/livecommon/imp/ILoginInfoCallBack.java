package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** What the login pages ask of the app around a login: account flags, tips, the settings page. */
public interface ILoginInfoCallBack extends AbsServiceProvider {

    /** Records whether the signed-in account has a password of its own. */
    void getSetAccountIsSetPassword(boolean isSet);

    /** Whether the signed-in account has a password of its own. */
    boolean isAccountSetPassword();

    /** Puts the agreement tip on the page's agreement box (shown until the box is ticked). */
    void getTryTip(Activity activity, CheckBox agreementCheckBox);

    /** Opens the settings page. */
    void startUserMoreSettingActivity(Context context);
}
