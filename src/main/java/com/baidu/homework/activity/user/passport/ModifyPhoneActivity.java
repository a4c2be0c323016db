/*
 * Drives the change-phone screen. The caller's title, hint and jump flag travel as intent extras;
 * readIntentExtras copies them into fields during initView, and they are used again after success.
 * The overrides act as steps: shouldRequestVerifyCode blocks the number already on the account,
 * and onAccountReady checks the new number with checkPhoneStatus, enabling the code button only
 * when the number is usable. onSendVerifyCode then requests the code, and onConfirm submits phone
 * plus code through userPhoneSet. A successful change writes the number into the cached user and
 * the stored phone number, returns RESULT_OK and may open the more-settings screen before
 * finishing.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.ModifyPhoneIndexActivity;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;

@Route(path = "/usercenter/setting/modifyphone")
public class ModifyPhoneActivity extends BaseModifyActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Success toast text; when empty or null, a fixed success message is shown instead.
     */
    private String hint;
    /**
     * When true, a successful change also opens the more-settings screen before this one finishes.
     */
    private boolean jump;
    /**
     * Custom screen title; when empty or null, initView falls back to the default change-phone
     * title.
     */
    private String title;

    /**
     * Default entry: empty title and hint, so both defaults apply, with jump set to true.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4070, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, "", "", true);
    }

    /**
     * Custom title and hint with jump false, so success only finishes this screen.
     */
    public static Intent createIntent(Context context, String title, String hint) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, hint}, null, changeQuickRedirect, true, 4071, new Class[]{Context.class, String.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, title, hint, false);
    }

    /**
     * All three keys are always written, so readIntentExtras finds the values the caller passed,
     * including empty strings, rather than missing extras.
     */
    public static Intent createIntent(Context context, String title, String hint, boolean jump) {
        // The boolean is boxed as a Byte of 1 or 0 inside the patch argument array, with
        // Boolean.TYPE as its declared type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, hint, new Byte(jump ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 4072, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("INPUT_TITLE", title);
        intent.putExtra("INPUT_HINT", hint);
        intent.putExtra("INPUT_JUMP", jump);
        return intent;
    }

    /**
     * Fields are refreshed from the current intent each time this runs; a missing INPUT_JUMP reads
     * as false.
     */
    private void readIntentExtras() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4073, new Class[0], Void.TYPE).isSupported) {
            this.title = getIntent().getStringExtra("INPUT_TITLE");
            this.hint = getIntent().getStringExtra("INPUT_HINT");
            this.jump = getIntent().getBooleanExtra("INPUT_JUMP", false);
        }
    }

    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4074, new Class[0], Void.TYPE).isSupported) {
            super.initView();
            readIntentExtras();
            if (!TextUtils.isEmpty(this.title)) {
                setTitleText(this.title);
            } else {
                setTitleText(R.string.passport_change_phone);
            }
            // Hides the password row of the shared layout and relabels the confirm button, because
            // this screen collects only a phone and a code.
            findViewById(R.id.account_password_layout).setVisibility(View.GONE);
            ((TextView) confirmButton.findViewById(R.id.confirm_text)).setText(R.string.passport_verify_confirm);
            // verifyCodeFirst is a base-class field; this screen sets it to true on every initView
            // run.
            verifyCodeFirst = true;
        }
    }

    /**
     * Returns true to let the code be requested, false to block it. It blocks only when a cached
     * user exists and its phone equals the typed text exactly. With user.phone "13800000000" and
     * the same input, a same-phone toast is shown and false is returned; any other input, or no
     * cached user, returns true.
     */
    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public boolean shouldRequestVerifyCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4075, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String phone = accountInput.getText().toString();
        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
        if (user == null || !TextUtils.equals(user.phone, phone)) {
            return true;
        }
        dialogUtil.showToast(this, R.string.same_phone_error_tip, false);
        return false;
    }

    /**
     * Shows a waiting dialog and asks checkPhoneStatus about the typed number; the verify-code
     * button is enabled only from the success branch below.
     */
    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void onAccountReady() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4076, new Class[0], Void.TYPE).isSupported) {
            dialogUtil.showWaitingDialog(this, getString(R.string.modify_password_waiting));
            ApiCore.getInstance().checkPhoneStatus(this, accountInput.getText().toString(), new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCheckSuccess(CheckPhoneStatus response) {
                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4079, new Class[]{CheckPhoneStatus.class}, Void.TYPE).isSupported) {
                        dialogUtil.dismissWaitingDialog();
                        // A null response or loginType 1 counts as usable. Any other loginType
                        // leaves the button as it was and shows an account-exists toast whose
                        // wording depends on whether getAppId() equals "airclass".
                        if (response == null || response.loginType == 1) {
                            verifyCodeButton.setEnabled(true);
                        } else if (!ServiceProvider.get(UserCenterService.class).getAppId().equals("airclass")) {
                            dialogUtil.showToast(ModifyPhoneActivity.this.getString(R.string.modify_password_account_exist_content));
                        } else {
                            dialogUtil.showToast(ModifyPhoneActivity.this.getString(R.string.modify_password_account_exist_content_airclass));
                        }
                    }
                }

                @Override // com.baidu.homework.base.Callback2
                public void callback(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4080, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onCheckSuccess((CheckPhoneStatus) o);
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4081, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        dialogUtil.dismissWaitingDialog();
                        // PARAM_ERROR gets a local not-standard-number message; every other error
                        // shows the error code's own text.
                        if (error.getErrorCode() == ErrorCode.PARAM_ERROR) {
                            dialogUtil.showToast(ModifyPhoneActivity.this, ModifyPhoneActivity.this.getString(R.string.modify_password_phone_number_not_standard), false);
                        } else {
                            dialogUtil.showToast(ModifyPhoneActivity.this, error.getErrorCode().getErrorInfo(), false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike onAccountReady, no waiting dialog is opened here, and failures go to the base
     * onRequestError.
     */
    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void onSendVerifyCode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], Void.TYPE).isSupported) {
            ApiCore.getInstance().sendPhoneToken(this, accountInput.getText().toString(), 2, new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(CommonStatus netObject) {
                    if (!PatchProxy.proxy(new Object[]{netObject}, this, changeQuickRedirect, false, 4085, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                        DialogUtil.showToast(ModifyPhoneActivity.this, R.string.passport_send_verify_code_success, false);
                    }
                }

                @Override // com.baidu.homework.base.Callback2
                public void callback(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4086, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onSuccess((CommonStatus) o);
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4087, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        onRequestError(error);
                    }
                }
            });
        }
    }

    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void onConfirm() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4077, new Class[0], Void.TYPE).isSupported) {
            // phone is captured once so the success callback stores the exact text that was
            // submitted, even if the field changes while the request runs. The code is trimmed,
            // the phone is sent as typed, and the appeal id from preferences goes along.
            final String phone = accountInput.getText().toString();
            ApiCore.getInstance().userPhoneSet(this, phone, verifyCodeInput.getText().toString().trim(), ServiceProvider.get(PreferenceService.class).getAppealId(), new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(CommonStatus netObject) {
                    if (!PatchProxy.proxy(new Object[]{netObject}, this, changeQuickRedirect, false, 4082, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                        // Updates the cached user in place, clears needBindPhone and saves it
                        // back. The number is also stored as the preference phone, which
                        // ModifyPasswordActivity reads to prefill its account field.
                        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                        user.phone = phone;
                        user.needBindPhone = 0;
                        ServiceProvider.get(UserService.class).setUser(user);
                        ServiceProvider.get(PreferenceService.class).setPhoneNum(phone);
                        DialogUtil.showToast(ModifyPhoneActivity.this, TextUtils.isEmpty(hint) ? "修改成功" : hint, false);
                        // RESULT_OK is set before the optional jump and finish, so the caller
                        // receives it whichever way the screen closes.
                        setResult(RESULT_OK);
                        if (jump) {
                            ServiceProvider.get(ILoginInfoCallBack.class).startUserMoreSettingActivity(ModifyPhoneActivity.this);
                        }
                        finish();
                    }
                }

                @Override // com.baidu.homework.base.Callback2
                public void callback(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4083, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onSuccess((CommonStatus) o);
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4084, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        // Error number 21021 also launches ModifyPhoneIndexActivity with a
                        // clear-top intent. In every error case the error text is shown and finish
                        // is not called, so this screen stays open.
                        if (error.getErrorCode().getErrorNo() == 21021) {
                            startActivity(ModifyPhoneIndexActivity.createIntentClearTop(ModifyPhoneActivity.this));
                        }
                        DialogUtil.showToast(error.getErrorCode().getErrorInfo());
                    }
                }
            });
        }
    }
}
