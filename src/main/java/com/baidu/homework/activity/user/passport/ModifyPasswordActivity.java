/*
 * Builds the launch intents for the password screen, then reads their extras in initView to pick
 * one of three layouts: set a password, change it from an old password carried in the intent, or
 * reset it with phone and verification code. The input views, buttons and dialogUtil come from
 * BaseModifyActivity, and this class overrides initView, onConfirm and onSendVerifyCode. onConfirm
 * passes the two new-password fields to isPasswordConfirmed. setPassword then enforces a minimum
 * length, double-hashes the passwords with MD5 and sends them through ApiCore.passwordSet. On
 * success the activity returns the plain new password to its caller and finishes; each non-empty
 * method first offers the call to PatchProxy and returns early when a patch handles it.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

@Route(path = "/usercenter/setting/modifypassword")
public class ModifyPasswordActivity extends BaseModifyActivity {
    /**
     * Handle that PatchProxy consults for the static and instance methods of this class; each
     * anonymous listener below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intent with no extras, which initView treats as the default case: phone prefilled from
     * preferences, new-password rows shown, modify-password title.
     */
    public static Intent createIntent(Context context) {
        // When a patch reports isSupported, its result replaces the normal intent; the same
        // early-return guard opens the other methods here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4052, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return new Intent(context, ModifyPasswordActivity.class);
    }

    /**
     * Intent for the forgotten-password flow: INPUT_PHONE makes initView prefill the account field
     * with this number instead of the stored one. Since initView tests hasExtra, the key counts as
     * present even when phone is null.
     */
    public static Intent createForgetIntent(Context context, String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone}, null, changeQuickRedirect, true, 4053, new Class[]{Context.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_PHONE", phone);
        return intent;
    }

    /**
     * Only the presence of INPUT_SET_PASSWORD is checked in initView, so the stored true value
     * itself is never read.
     */
    public static Intent createSetIntent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4054, new Class[]{Context.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_SET_PASSWORD", true);
        return intent;
    }

    /**
     * OLD_PASSWORD selects the change-password layout in initView and is read again in onConfirm,
     * where it is hashed into the request.
     */
    public static Intent createModifyPassWordIntent(Context context, String oldPassword) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, oldPassword}, null, changeQuickRedirect, true, 4055, new Class[]{Context.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("OLD_PASSWORD", oldPassword);
        return intent;
    }

    /**
     * The base setup runs before accountInput or any layout row is touched.
     */
    @Override  // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initView();
        // Phone source order: the explicit INPUT_PHONE extra, else the stored phone number if it
        // is non-empty, else the field is left as the base set it.
        if (getIntent().hasExtra("INPUT_PHONE")) {
            accountInput.setText(getIntent().getStringExtra("INPUT_PHONE"));
        } else if (!TextUtils.isEmpty(ServiceProvider.get(PreferenceService.class).getPhoneNum())) {
            accountInput.setText(ServiceProvider.get(PreferenceService.class).getPhoneNum());
        }
        // The layout is chosen by the first matching extra: INPUT_SET_PASSWORD, then OLD_PASSWORD,
        // then the default. For example, an intent from createModifyPassWordIntent carries only
        // OLD_PASSWORD, so it reaches the change-password branch.
        if (getIntent().hasExtra("INPUT_SET_PASSWORD")) {
            showSetPasswordLayout();
            setTitleText(R.string.passport_set_password);
        } else if (getIntent().hasExtra("OLD_PASSWORD")) {
            showChangePasswordLayout();
            setTitleText(R.string.user_change_password);
        } else {
            // With no extras the set-password rows are shown, but under the modify-password title
            // rather than the set-password one.
            showSetPasswordLayout();
            setTitleText(R.string.passport_modify_password);
        }
    }

    /**
     * Shows both new-password rows and hides the single password row; the account and verify-code
     * rows keep the visibility the base gave them.
     */
    private void showSetPasswordLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensurePassLayout1.setVisibility(View.VISIBLE);
        ensurePassLayout2.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
    }

    /**
     * Same rows as showSetPasswordLayout, but it also hides the account and verification-code
     * rows, leaving only the two new-password entries visible.
     */
    private void showChangePasswordLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4058, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensurePassLayout1.setVisibility(View.VISIBLE);
        ensurePassLayout2.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);
        // The confirm button is enabled only once both password fields are filled
        newPassInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                // Emptying this field hides its clear button and disables confirm at once. Filling
                // it enables confirm only if rePassInput already has text, so typing into both
                // fields in either order ends with confirm enabled.
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4062, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(newPassInput.getText().toString())) {
                        clearNewPassButton.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                        return;
                    }
                    clearNewPassButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(rePassInput.getText().toString())) {
                        confirmButton.setEnabled(true);
                    }
                }
            }
        });
        // Mirror of the watcher above with the two fields swapped, so clearing either field
        // disables confirm.
        rePassInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4063, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(rePassInput.getText().toString())) {
                        clearRePassButton.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                        return;
                    }
                    clearRePassButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(newPassInput.getText().toString())) {
                        confirmButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent unless isPasswordConfirmed accepts the two entries. rePassInput's text is
     * sent as the new password, and the verify code and the OLD_PASSWORD extra (null when absent)
     * go along in every mode, whichever rows are visible.
     */
    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void onConfirm() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4059, new Class[0], Void.TYPE).isSupported && isPasswordConfirmed(newPassInput.getText().toString(), rePassInput.getText().toString())) {
            setPassword(accountInput.getText().toString(), rePassInput.getText().toString(), verifyCodeInput.getText().toString(), getIntent().getStringExtra("OLD_PASSWORD"));
        }
    }

    /**
     * Validates the length, hashes, shows a waiting dialog and issues passwordSet; both listeners
     * close that dialog whatever the outcome.
     */
    private void setPassword(String phone, final String newPass, String token, String passwordOld) {
        if (PatchProxy.proxy(new Object[]{phone, newPass, token, passwordOld}, this, changeQuickRedirect, false, 4060, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Length is counted in chars of the plain text: "abc12345" (8) passes, while "abc1234" (7)
        // shows the too-short toast and sends no request.
        if (newPass.length() < 8) {
            DialogUtil.showToast(this, R.string.pass_too_short_tip, false);
            return;
        }
        // The request carries md5(md5(newPass)), never newPass itself; the plain value stays in
        // newPass for the result intent.
        String newMd5 = TextUtil.md5(TextUtil.md5(newPass));
        // An absent or empty old password is sent as an empty string rather than as a hash of
        // nothing.
        String oldMd5 = "";
        if (!TextUtils.isEmpty(passwordOld)) {
            oldMd5 = TextUtil.md5(TextUtil.md5(passwordOld));
        }
        dialogUtil.showWaitingDialog(this, "请稍候...");
        ApiCore.getInstance().passwordSet(this, phone, newMd5, token, oldMd5, 0, 1, new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(CommonStatus netObject) {
                if (!PatchProxy.proxy(new Object[]{netObject}, this, changeQuickRedirect, false, 4064, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                    dialogUtil.dismissWaitingDialog();
                    DialogUtil.showToast(ModifyPasswordActivity.this, R.string.passport_change_password_success, false);
                    // On success the saved phone/password value is blanked and the account is
                    // marked as having a password before the result is returned.
                    ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_SAVE_PHONE_PASSWORD_NUM("");
                    ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);
                    Intent output = new Intent();
                    // The caller gets the plain, unhashed new password under OUTPUT_PASSWORD
                    // together with RESULT_OK.
                    output.putExtra("OUTPUT_PASSWORD", newPass);
                    setResult(RESULT_OK, output);
                    finish();
                }
            }

            @Override // com.baidu.homework.base.Callback2
            public void callback(Object o) {
                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4065, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    onSuccess((CommonStatus) o);
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                // Failure keeps the screen open: the waiting dialog is closed and the error code's
                // own text is shown, so the user can try again.
                if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4066, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    dialogUtil.dismissWaitingDialog();
                    DialogUtil.showToast(ModifyPasswordActivity.this, error.getErrorCode().getErrorInfo(), false);
                }
            }
        });
    }

    /**
     * Requests a verification code for the number in accountInput, without a waiting dialog.
     * Failures go to the base onRequestError, unlike setPassword, which shows its own toast.
     */
    @Override // com.baidu.homework.activity.user.passport.BaseModifyActivity
    public void onSendVerifyCode() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4061, new Class[0], Void.TYPE).isSupported) {
            ApiCore.getInstance().passwordToken(this, accountInput.getText().toString(), 1, new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(CommonStatus netObject) {
                    if (!PatchProxy.proxy(new Object[]{netObject}, this, changeQuickRedirect, false, 4067, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                        DialogUtil.showToast(ModifyPasswordActivity.this, R.string.passport_send_verify_code_success, false);
                    }
                }

                @Override // com.baidu.homework.base.Callback2
                public void callback(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4068, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onSuccess((CommonStatus) o);
                    }
                }
            }, new Net.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4069, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        onRequestError(error);
                    }
                }
            });
        }
    }
}
