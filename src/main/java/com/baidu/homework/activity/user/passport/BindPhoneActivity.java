/*
 * Drives a phone-binding screen where the user enters a phone number, a verification code and a
 * password. onSendVerifyCode requests a code and sets needRegister from the reply, and onConfirm
 * posts a bind-login request whose reply can also set it. savePhoneAndProceed stores the phone
 * number and token, then either registers an account first or goes straight to bindBzAccount.
 * bindBzAccount sets result 200, refreshes the login-completeness status and finishes. The waiting
 * dialog opened in onConfirm stays up across this chain and is closed by the final completion
 * callback or by one of the three error handlers.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Bindlogin;
import com.baidu.homework.common.net.model.v1.Sessionmagictoken;
import com.baidu.homework.common.net.model.v1.UserRegister;
import com.baidu.homework.common.net.model.v1.Userbzbind;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.sapi2.social.config.Sex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;

/**
 * 绑定手机动作页
 */
@Route(path = "/usercenter/setting/bindphone")
public class BindPhoneActivity extends BaseModifyActivity {
    /**
     * Read by every PatchProxy guard in this class: when PatchProxy.proxy reports the call as
     * supported, the method skips its own body, and createIntent returns the proxy's result
     * instead of a new intent.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否需要注册账号
    private boolean needRegister = false;

    /**
     * Builds an explicit intent for this screen; a caller may add a "tip" string extra, which
     * initView shows in the prompt.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4025, new Class[]{Context.class}, Intent.class);
        return proxy.isSupported ? (Intent) proxy.result : new Intent(context, BindPhoneActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4026, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Logged on every onCreate, after the base class has run, so a recreated activity logs the
        // page view again.
        StatisticsBase.onNlogStatEvent("BIND_PHONE_PAGE_SHOW");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initView();
        setTitleText(R.string.passport_bind_phone);
        // Both views are made visible; the prompt keeps its layout text unless the launching
        // intent carries a non-null "tip" extra.
        findViewById(R.id.bind_prompt).setVisibility(View.VISIBLE);
        findViewById(R.id.bind_tip).setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            String tip = bundle.getString("tip");
            if (tip != null)
                ((TextView) findViewById(R.id.bind_prompt)).setText(tip);
        }
        ((TextView) confirmButton.findViewById(R.id.confirm_text)).setText(R.string.passport_bind_phone_confirm);
        passwordInput.setHint(R.string.passport_bind_phone_new_password);
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String pwd = passwordInput.getText().toString();
        // Short passwords stop here with a toast and no request, for example "abc12" (5
        // characters) is rejected while "abc123" (6) goes on.
        if (pwd == null || pwd.length() < 6) {
            DialogUtil.showToast(BindPhoneActivity.this, R.string.pass_too_short_tip, false);
            return;
        }
        final String account = accountInput.getText().toString();
        // The password goes through TextUtil.md5 twice, and only that digest is put into the
        // bind-login request; pwd itself is not sent.
        String cryptPassword = TextUtil.md5(TextUtil.md5(pwd));
        final String verify = verifyCodeInput.getText().toString();
        // This dialog is not closed on the bind-login success path; it stays up until a later step
        // ends or fails.
        dialogUtil.showWaitingDialog(this, "请稍候……");
        Net.post(BindPhoneActivity.this, Bindlogin.Input.buildInput(account, cryptPassword, verify), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4035, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleBindLoginSuccess((Bindlogin) response);
            }

            private void handleBindLoginSuccess(Bindlogin bindLogin) {
                if (PatchProxy.proxy(new Object[]{bindLogin}, this, changeQuickRedirect, false, 4034, new Class[]{Bindlogin.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a "register" login type (any letter case) sets the flag; nothing here sets
                // it back to false, so a true value left by onSendVerifyCode also stands.
                if (bindLogin.loginType != null && bindLogin.loginType.equalsIgnoreCase("register"))
                    needRegister = true;
                // account is the phone text read when confirm was pressed, and zybuss from the
                // reply becomes the token for the next steps.
                savePhoneAndProceed(account, bindLogin.zybuss);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4036, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The server's error info is shown and the flow stops; needRegister and the stored
                // phone number are unchanged.
                dialogUtil.dismissWaitingDialog();
                DialogUtil.showToast(BindPhoneActivity.this, error.getErrorCode().getErrorInfo(), false);
            }
        });
        // Reached only when the password check passed and the request was posted; the responses
        // arrive later on the listeners above.
        StatisticsBase.onNlogStatEvent("BIND_PHONE_PAGE_CONFIRM_CLICK");
    }

    private void savePhoneAndProceed(final String account, final String token) {
        if (PatchProxy.proxy(new Object[]{account, token}, this, changeQuickRedirect, false, 4029, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The phone number and token are saved before either follow-up request is posted, and they
        // stay saved even if those requests fail.
        ServiceProvider.get(PreferenceService.class).setPhoneNum(account);
        LoginStateManager.getInstance().setToken(token);
        if (needRegister) {// 先注册账号
            // The registration arguments are fixed values; on success the reply is passed to
            // handleRegisterSuccess, which does not read it and moves on to bindBzAccount with the
            // same token.
            Net.post(BindPhoneActivity.this, UserRegister.Input.buildInput(Sex.MALE, 11, 0),
                    new Net.SuccessListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4038, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleRegisterSuccess((UserRegister) response);
                        }

                        private void handleRegisterSuccess(UserRegister register) {
                            if (PatchProxy.proxy(new Object[]{register}, this, changeQuickRedirect, false, 4037, new Class[]{UserRegister.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            bindBzAccount(token);
                        }
                    },
                    new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4039, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialogUtil.dismissWaitingDialog();
                            // A registration failure shows a generic bind-failed message rather
                            // than the server's error text, and the screen stays open.
                            DialogUtil.showToast(BindPhoneActivity.this, BindPhoneActivity.this.getString(R.string.passport_bind_failed), false);
                        }
                    });
        } else {// 直接关联该手机账号
            // With needRegister false, the registration request is skipped and the account is
            // bound at once.
            bindBzAccount(token);
        }
    }

    /**
     * 绑定手机帐号，并获得返回信息
     */
    private void bindBzAccount(final String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 4030, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bind request is built without arguments, so what it binds depends on state stored
        // earlier, such as the token saved in savePhoneAndProceed.
        Net.post(BindPhoneActivity.this, Userbzbind.Input.buildInput(), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4041, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleBindSuccess((Userbzbind) response);
            }

            private void handleBindSuccess(Userbzbind bind) {
                if (PatchProxy.proxy(new Object[]{bind}, this, changeQuickRedirect, false, 4040, new Class[]{Userbzbind.class}, Void.TYPE).isSupported) {
                    return;
                }
                DialogUtil.showToast(BindPhoneActivity.this, R.string.passport_bind_success, false);
                // The result code is set before the completeness check, so the caller receives 200
                // even when the token is cleared below.
                setResult(200);
                //校验是否完成个人信息登录
                ServiceProvider.get(UserService.class).updatePassLoginStatus(new UserService.OnUserInfoCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted(boolean isCompleted) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isCompleted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4042, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An incomplete profile empties the stored token; in both cases the dialog
                        // is closed and the screen finishes.
                        if (!isCompleted) {
                            LoginStateManager.getInstance().setToken("");
                        }

                        dialogUtil.dismissWaitingDialog();
                        finish();
                    }
                });

            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4043, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogUtil.dismissWaitingDialog();
                DialogUtil.showToast(BindPhoneActivity.this, error.getErrorCode().getErrorInfo(), false);
                // A bind failure marks the login state as needing a refresh and leaves the screen
                // open for another try.
                LoginStateManager.getInstance().setNeedRefresh(true);
            }
        });
    }

    @Override
    public void onSendVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The account text is sent as typed, with no local format or length check.
        Net.post(this, Sessionmagictoken.Input.buildInput(accountInput.getText().toString()),
                new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4045, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleVerifyCodeSent((Sessionmagictoken) response);
                    }

                    private void handleVerifyCodeSent(Sessionmagictoken tokenInfo) {
                        if (PatchProxy.proxy(new Object[]{tokenInfo}, this, changeQuickRedirect, false, 4044, new Class[]{Sessionmagictoken.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DialogUtil.showToast(BindPhoneActivity.this, R.string.passport_send_verify_code_success, false);
                        // isRegister 0 sets needRegister to true and any other value sets it to
                        // false; a later bind-login reply of type "register" can still turn it on.
                        needRegister = tokenInfo.isRegister == 0;
                    }
                },
                new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4046, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Verify-code failures are handed to the base class's onRequestError
                        // instead of being shown here.
                        onRequestError(error);
                    }
                });
    }
}
