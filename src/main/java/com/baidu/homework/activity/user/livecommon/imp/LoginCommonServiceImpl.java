/*
 * Backs several of the login pages' services with one object, reached through its route. Account
 * flags and the typed phone go to preferences under a "LoginPreference" namespace. The last user,
 * the register state and the login state go to the live preferences. init starts tracking live
 * pages: it registers one set of lifecycle callbacks on the Application that add a page when it is
 * created and remove it when it is destroyed. getActivityList hands out a copy of that list.
 */
package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app side of the login pages' services: account flags and typed values in the preferences,
 * the agreement tip, the settings page, and the list of live pages (kept from the application's
 * lifecycle callbacks from the moment this service is first asked for; the login pages ask for it
 * before they are made).
 */
@Route(path = "/usercenter/passport/logincommonservice")
public class LoginCommonServiceImpl implements ILoginInfoCallBack, ILoginLiveCommonPreference, IActivityLifecycleListener {

    /** The login pages' own stored values. */
    enum LoginPreference implements PreferenceUtils.DefaultValueInterface {
        /**
         * Defaults: an empty saved phone, and an account that has no password of its own.
         */
        KEY_SAVE_PHONE_PASSWORD_NUM(""),
        KEY_ACCOUNT_IS_SET_PASSWORD(false);

        private final Object defaultValue;

        LoginPreference(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public Object getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String getNameSpace() {
            // Both keys are stored under this namespace, apart from the live preferences used
            // further down.
            return "LoginPreference";
        }
    }

    /**
     * Kept in creation order, with each page appearing at most once. A page leaves the list only
     * when it is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set once the callbacks are registered, so a second init does not register them again and
     * pages are not counted twice.
     */
    private boolean tracking;

    @Override
    public void init(Context context) {
        // With a null context the app's Application is used; otherwise the given context's
        // application context. If neither is an Application, nothing is tracked and the list stays
        // empty.
        Context app = context == null ? BaseAppContext.getApplication() : context.getApplicationContext();
        if (tracking || !(app instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Guards against adding the same page twice if created is reported again for it.
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    // ILoginInfoCallBack

    @Override
    public void getSetAccountIsSetPassword(boolean isSet) {
        PreferenceUtils.setBoolean(LoginPreference.KEY_ACCOUNT_IS_SET_PASSWORD, isSet);
    }

    @Override
    public boolean isAccountSetPassword() {
        return PreferenceUtils.getBoolean(LoginPreference.KEY_ACCOUNT_IS_SET_PASSWORD);
    }

    @Override
    public void getTryTip(Activity activity, final CheckBox agreementCheckBox) {
        if (agreementCheckBox == null) {
            return;
        }
        final CharSequence tip = "请先阅读并勾选同意协议";
        // The tip is set from the box's current state first, then kept in step on each toggle.
        // Ticked clears it; unticked restores it. Setting this listener replaces any checked
        // listener the box had before.
        setTip(agreementCheckBox, agreementCheckBox.isChecked() ? null : tip);
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setTip(agreementCheckBox, isChecked ? null : tip));
    }

    private static void setTip(CheckBox box, CharSequence tip) {
        box.setContentDescription(tip);
        // The content description is always set. The tooltip only on API 26 and up, where CheckBox
        // has setTooltipText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            box.setTooltipText(tip);
        }
    }

    @Override
    public void startUserMoreSettingActivity(Context context) {
        // A null context opens nothing.
        if (context == null) {
            return;
        }
        // UserMoreSettingActivity, by its route.
        ARouter.getInstance().build("/app/setting/moresetting").navigation(context);
    }

    // ILoginLiveCommonPreference

    @Override
    public void setSaveExistUser(String uid) {
        // A null uid is stored as "", so the stored value is never null.
        LivePreferenceUtils.setString(LiveCommonPreference.KEY_LIVE_USER_ID, uid == null ? "" : uid);
    }

    @Override
    public String getSaveExistUser() {
        return LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_USER_ID);
    }

    @Override
    public void set_KEY_SAVE_PHONE_PASSWORD_NUM(String phone) {
        // A null phone is stored as "", which the interface treats as forgetting it.
        PreferenceUtils.setString(LoginPreference.KEY_SAVE_PHONE_PASSWORD_NUM, phone == null ? "" : phone);
    }

    @Override
    public String get_KEY_SAVE_PHONE_PASSWORD_NUM() {
        return PreferenceUtils.getString(LoginPreference.KEY_SAVE_PHONE_PASSWORD_NUM);
    }

    @Override
    public void set_KEY_LIVE_USER_REGISTER_STATE(boolean registering) {
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, registering);
    }

    @Override
    public void set_KEY_LIVE_USER_LOGIN_STATE(int state) {
        LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, state);
    }

    @Override
    public int get_KEY_LIVE_USER_LOGIN_STATE() {
        return LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE);
    }

    // IActivityLifecycleListener

    @Override
    public List<Activity> getActivityList() {
        // A copy is returned, so callers can iterate it while pages are being created or
        // destroyed.
        return new ArrayList<>(activities);
    }
}
