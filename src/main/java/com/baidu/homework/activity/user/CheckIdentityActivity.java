/*
 * Texts a code to the phone the signed-in account is bound to, checks the code the user types, and
 * on success hands over to the new-phone page. The fields, buttons and dialogs come from the base
 * modify screen. initView turns its account field into a read-only display of the bound phone and
 * hides the password row. onSendVerifyCode and onConfirm override the base methods of those names.
 * Both always re-read the bound phone through boundPhone, so the send and the check use the same
 * number.
 */
package com.baidu.homework.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.homework.activity.user.passport.BaseModifyActivity;
import com.baidu.homework.activity.user.passport.ModifyPhoneActivity;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * The identity check before a phone change: an SMS code goes to the phone the account is bound
 * to, and only the right code leads on to entering the new phone (ModifyPhoneActivity).
 */
public class CheckIdentityActivity extends BaseModifyActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckIdentityActivity.class);
    }

    /** The phone the signed-in account is bound to; "" without one. */
    String boundPhone() {
        // The user is read again on each call rather than cached. A missing user or a missing
        // phone both give "", and surrounding spaces are trimmed off.
        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
        return user == null || user.phone == null ? "" : user.phone.trim();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.passport_check_identity_title);
        // Only the phone field and the code field remain on the screen; the password row of the
        // base layout is not needed here.
        findViewById(R.id.account_password_layout).setVisibility(android.view.View.GONE);
        ((TextView) confirmButton.findViewById(R.id.confirm_text)).setText(R.string.passport_check_identity_confirm);
        // The code can only go to the bound phone, so the number is shown and not typed.
        accountInput.setText(boundPhone());
        accountInput.setEnabled(false);
    }

    @Override
    public void onSendVerifyCode() {
        // The code is requested for the bound phone in the same way as the check in onConfirm. A
        // success only shows a toast, and a failure goes to the base screen's onRequestError.
        ApiCore.getInstance().sendPhoneToken(this, boundPhone(), ApiCore.CODE_TYPE_PHONE, new Callback2<CommonStatus>() {
            @Override
            public void callback(CommonStatus status) {
                DialogUtil.showToast(CheckIdentityActivity.this, R.string.passport_send_verify_code_success, false);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                onRequestError(error);
            }
        });
    }

    @Override
    public void onConfirm() {
        String code = verifyCodeInput.getText().toString().trim();
        // An empty code is refused here with the failure toast, and no request is made.
        if (TextUtils.isEmpty(code)) {
            DialogUtil.showToast(this, R.string.passport_check_identity_failed, false);
            return;
        }
        // The waiting dialog opened here is closed on both the success path and the error path
        // below.
        dialogUtil.showWaitingDialog(this, getString(R.string.modify_password_waiting));
        ApiCore.getInstance().checkPhoneToken(this, boundPhone(), code, ApiCore.CODE_TYPE_PHONE, new Callback2<CommonStatus>() {
            @Override
            public void callback(CommonStatus status) {
                dialogUtil.dismissWaitingDialog();
                startActivity(ModifyPhoneActivity.createIntent(CheckIdentityActivity.this));
                // This check page finishes once the new-phone page starts, so going back from that
                // page does not return here.
                finish();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                dialogUtil.dismissWaitingDialog();
                // The message shown is the text the request's error code carries.
                DialogUtil.showToast(CheckIdentityActivity.this, error.getErrorCode().getErrorInfo(), false);
            }
        });
    }
}
