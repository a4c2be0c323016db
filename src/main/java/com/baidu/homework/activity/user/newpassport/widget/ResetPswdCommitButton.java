/*
 * Drives the commit button of the reset-password form. setData takes the phone, SMS code and new
 * password, and enables the button only when all three fit the config's lengths. onRequest then
 * sets the password, signs in with the same hash and loads the profile, each step starting from
 * the success callback of the one before. Any failure puts the button back in STATE_NORMAL and
 * passes the NetError to the callback; a profile failure after sign-in also logs the user out.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.user.passport.LoginStateManager;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;

/**
 * The find-password page's button: sets the new password with the SMS code, signs in with it and
 * loads the profile, which goes to the callback. Enabled once the phone is complete, the code has
 * its length and the password at least 6 characters.
 */
public class ResetPswdCommitButton extends AbsCommitButton<ResetPswdCommitButton.ResetPswdConfig> {
    /**
     * Kept from the last setData call and read by the request chain, so setData must run before
     * onRequest.
     */
    private String phone;
    private String code;
    private String pswd;

    public ResetPswdCommitButton(@NonNull Context context) {
        super(context);
    }

    public ResetPswdCommitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResetPswdCommitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        super.setupView();
        config((ResetPswdConfig) new ResetPswdConfig()
                .setText(getResources().getString(R.string.passport_reset_password_commit))
                .setLoadingText(getResources().getString(R.string.user_new_login_btn_content_ing))
                .setLoadingSuffix("..."));
        // Starts disabled until setData finds the input complete.
        setEnabled(false);
    }

    public ResetPswdCommitButton setData(String phone, String code, String pswd) {
        // Spaces are stripped, so a formatted number such as "138 0013 8000" counts as 11
        // characters and is sent without spaces.
        this.phone = phone == null ? null : phone.replace(" ", "");
        this.code = code;
        this.pswd = pswd;
        ResetPswdConfig config = getConfig();
        // With the default config this needs an 11-character phone, a 4-character code and a
        // password of at least 6 characters; a 5-character password keeps the button disabled.
        boolean ready = this.phone != null && this.phone.length() == 11
                && !TextUtils.isEmpty(code) && code.length() == config.codeLength
                && pswd != null && pswd.length() >= config.minLength;
        setEnabled(ready);
        return this;
    }

    @Override
    public void onRequest() {
        super.onRequest();
        // The password is hashed with MD5 twice, and that one hash is used both to set the
        // password and to sign in.
        final String md5 = TextUtil.md5(TextUtil.md5(pswd));
        ApiCore.getInstance().passwordSet(getContext(), phone, md5, code, "", 0, 0,
                (CommonStatus status) -> login(md5), failListener());
    }

    private void login(String md5) {
        ApiCore.getInstance().sessionLogin(getContext(), phone, md5, (CommonStatus status) -> {
            PreferenceService preferences = ServiceProvider.get(PreferenceService.class);
            if (preferences != null) {
                preferences.setPhoneNum(phone);
            }
            // The returned session is stored before the profile request is posted.
            LoginStateManager.getInstance().setResult(status.result);
            Net.post(getContext(), LiveUserInfo.Input.buildInput(), new LiveUserInfoSuccessListener() {
                @Override
                public void onResponse(LiveUserInfo info) {
                    super.onResponse(info);
                    settingState(STATE_SUCCESS);
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    // The account is already signed in here, so a failed profile load signs it out
                    // again before the error is reported.
                    ServiceProvider.get(UserService.class).logout(true);
                    fail(error);
                }
            });
        }, failListener());
    }

    private Net.ErrorListener failListener() {
        return new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                fail(error);
            }
        };
    }

    /**
     * Shared end of every failure: the button leaves the loading state so the user can try again.
     */
    private void fail(NetError error) {
        settingState(STATE_NORMAL);
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * The lengths setData checks; change them on the config to accept another code or password
     * length.
     */
    public static class ResetPswdConfig extends CommitButtonConfig {
        public int codeLength = 4;
        public int minLength = 6;
    }
}
