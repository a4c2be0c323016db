/*
 * Implements the commit button for phone-and-password login. setData strips spaces from the phone,
 * stores both values and enables the button only when they pass the length checks. When the base
 * class calls onRequest, the password is hashed twice with MD5 and sent with the phone to
 * ApiCore.sessionLogin. On success the login result and phone are saved, the keyboard is hidden
 * and getUserInfo fetches the live user profile. The flow ends only when that second request
 * returns: success sets state 1 and calls onSuccess, while a failure in either step sets state 3
 * and calls onError.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.newpassport.util.PassportActivityUtil;
import com.baidu.homework.activity.user.passport.LoginStateManager;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

public class PswdLoginButton extends AbsCommitButton<PswdLoginButton.PswdLoginConfig> {
    /**
     * Patch hook: whenever PatchProxy reports a call as supported, its result replaces the method
     * body, and every method and callback here follows that pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Space-stripped phone from the latest setData call, read by onRequest and saved again by the
     * login success callback.
     */
    private String phone;
    /**
     * Raw password from setData; it is read only in onRequest, where it is hashed before sending.
     */
    private String pswd;

    public PswdLoginButton(@NonNull Context context) {
        this(context, null);
    }

    public PswdLoginButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PswdLoginButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this for chaining. For example, "123 4567 8901" becomes an 11-character phone, and
     * with the default minLength of 6 a six-character password enables the button; a ten-digit
     * phone or a null phone disables it whatever the password is.
     */
    public PswdLoginButton setData(String phone, String pswd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone, pswd}, this, changeQuickRedirect, false, 3971, new Class[]{String.class, String.class}, PswdLoginButton.class);
        if (proxyResult.isSupported) {
            return (PswdLoginButton) proxyResult.result;
        }
        // A null phone is stored unchanged, so the check below disables the button instead of
        // throwing.
        if (phone != null) {
            phone = phone.replace(" ", "");
        }
        this.phone = phone;
        this.pswd = pswd;
        // The checks are ordered so that isEmpty guards pswd.length() and the null test guards
        // phone.length().
        if (TextUtils.isEmpty(pswd) || pswd.length() < getConfig().minLength || phone == null || phone.length() != 11) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
        return this;
    }

    @Override
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base setup runs first, so btnCommit and the base layout exist before config applies
        // the labels.
        super.setupView();
        String text = getResources().getString(R.string.user_new_login_btn_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);
        // The login label is the idle text; the loading text and the "..." suffix are given to the
        // base class for the in-progress state.
        config((PswdLoginConfig) PswdLoginConfig.create().setText(text).setLoadingText(loadingText).setLoadingSuffix("..."));
    }

    @Override
    public void onRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class does its own request handling before the login call is sent.
        super.onRequest();
        // The password goes out as md5(md5(pswd)), never in plain form; the phone is the
        // normalized value from setData.
        ApiCore.getInstance().sessionLogin(getContext(), this.phone,
                TextUtil.md5(TextUtil.md5(pswd)), new Callback2() {

                    public static ChangeQuickRedirect changeQuickRedirect;


                    // Clears the registration flag, saves the phone and stores the login result,
                    // but does not call settingState; the button state and the callback are left
                    // to getUserInfo.
                    public void onLoginSuccess(CommonStatus result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3975, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_REGISTER_STATE(false);
                        ServiceProvider.get(PreferenceService.class).setPhoneNum(phone);
                        LoginStateManager.getInstance().setResult(result.result);
                        // The keyboard is hidden only when the context resolves to a valid
                        // activity.
                        Activity act = PassportActivityUtil.getActivity(getContext());
                        if (PassportActivityUtil.isActivityValid(act)) {
                            WindowUtils.hideInputMethod(act);
                        }
                        getUserInfo();
                    }

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3976, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            onLoginSuccess((CommonStatus) result);
                        }

                    }

                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3977, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A login failure sets state 3, as a profile failure does, and forwards
                        // the error to callback if one is set; unlike the profile path, it does
                        // not call logout.
                        settingState(3);
                        if (callback != null) {
                            callback.onError(error);
                        }

                    }
                });
    }

    /**
     * Second step after a successful login; a response sets state 1 and calls onSuccess with the
     * profile.
     */
    private void getUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        Net.post(getContext(), input, new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onResponse(LiveUserInfo result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3978, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The parent listener handles the response first, before the button state and
                // callback are updated.
                super.onResponse(result);
                settingState(1);
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3980, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                settingState(3);
                // Unlike a login failure, this path also calls logout(true), because
                // LoginStateManager already holds the login result.
                ServiceProvider.get(UserService.class).logout(true);
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
    }

    /**
     * Config for this button. minLength is the shortest password setData accepts, 6 by default,
     * and is public so callers can change it after create.
     */
    public static class PswdLoginConfig extends CommitButtonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int minLength = 6;

        /**
         * Factory used by setupView; the new config has minLength 6.
         */
        public static PswdLoginConfig create() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3981, new Class[0], PswdLoginConfig.class);
            if (proxyResult.isSupported) {
                return (PswdLoginConfig) proxyResult.result;
            }
            return new PswdLoginConfig();
        }
    }
}
