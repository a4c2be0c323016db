/*
 * Drives the screen where the user enters a verification code to bind the phone number passed in
 * the intent. onCreate reads that number and calls initViews, which wires the resend and bind
 * buttons and starts a 60-second countdown. ResendCountDownTimer updates the countdown text and
 * turns the resend button back on when time runs out. Both button handlers post through Net and
 * store the call in the shared request field, so cancelling either waiting dialog aborts whichever
 * request was posted last. A successful bind writes the number into the stored user, sets a result
 * and closes the screen.
 */
package com.baidu.homework.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.baidu.homework.activity.user.livecommon.base.BaseUserActivity;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.UserBindPhone;
import com.baidu.homework.common.net.model.v1.UserGetBindVcode;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * Registered under this router path, so it can also be opened by path; either way the phone_number
 * extra must be supplied for the number to be shown and sent.
 */
@Route(path = "/usercenter/setting/bindverificationcode")

public class UserBindVerificationCodeActivity extends BaseUserActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText codeInput;
    private TextView countdownText;
    private TextView resendButton;
    /**
     * Holds the most recently posted request, whether resend or bind; both waiting dialogs cancel
     * through this one field, so a newer post replaces the older one as the cancel target.
     */
    private Request<?> request;
    /**
     * Stays null when the activity starts without an intent, and is then passed as-is to both the
     * code request and the bind request.
     */
    private String phoneNumber;
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Created and first started in initViews; a successful resend restarts it and onDestroy
     * cancels it.
     */
    private ResendCountDownTimer resendTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the PatchProxy redirect reports isSupported, its result replaces this method's body
        // and the method returns at once; every guarded method here follows the same pattern.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3531, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            phoneNumber = intent.getStringExtra("phone_number");
        }
        setContentView(R.layout.user_activity_bind_input_verification_code);
        TextView phoneNumberText = (TextView) findViewById(R.id.user_tv_validated_phone_number);
        // The layout must be set before any findViewById call; the string resource formats the
        // number into the prompt text.
        phoneNumberText.setText(getString(R.string.user_phone_number_enter_content, phoneNumber));
        initViews();
    }

    /**
     * Puts the number under the same phone_number key that onCreate reads, so the two keys must
     * change together.
     */
    public static Intent createIntent(Context context, String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phone}, null, changeQuickRedirect, true, 3530, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, UserBindVerificationCodeActivity.class);
        intent.putExtra("phone_number", phone);
        return intent;
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleText(R.string.user_verify_code_complete_title);
        codeInput = (EditText) findViewById(R.id.user_et_input_verified_code);
        countdownText = (TextView) findViewById(R.id.user_tv_remaining_time_cnt_down);
        resendButton = (TextView) findViewById(R.id.user_tv_resend_code);
        resendButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3536, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Disables resend before posting, so repeated taps cannot send several code
                // requests while one is pending.
                updateResendButton(true);
                dialogUtil.showWaitingDialog(UserBindVerificationCodeActivity.this, null,
                        getString(R.string.user_phone_number_resend_verify_message_waiting), true, false, new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Aborts whatever request was posted last, which is this resend
                                // unless a bind has been started since.
                                if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 3537, new Class[]{DialogInterface.class}, Void.TYPE).isSupported && request != null) {
                                    request.cancel();
                                }
                            }
                        });

                UserGetBindVcode.Input vcodeInput = UserGetBindVcode.Input.buildInput(phoneNumber);
                // The handle is kept so the dialog's cancel listener can reach it.
                request = Net.post(UserBindVerificationCodeActivity.this, vcodeInput, new Net.SuccessListener<UserGetBindVcode>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(UserGetBindVcode response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3538, new Class[]{UserGetBindVcode.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On success the dialog closes and the countdown restarts from the full 60
                        // seconds, because CountDownTimer.start begins again from its whole
                        // duration; resend stays disabled until onFinish.
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast(UserBindVerificationCodeActivity.this, getString(R.string.user_phone_number_update_verify_code_get_success), false);
                        // 倒计时的逻辑
                        resendTimer.start();
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3540, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failure closes the dialog and re-enables resend at once, without
                        // restarting the countdown, so the user can retry immediately.
                        dialogUtil.dismissWaitingDialog();

                        // 错误提示，恢复重发按钮
                        updateResendButton(false);
                        dialogUtil.showToast(UserBindVerificationCodeActivity.this, getString(R.string.user_phone_number_get_verification_code_failed), false);
                    }
                });
            }
        });
        // The screen opens in the countdown state: resend stays disabled until the timer started
        // below finishes.
        resendButton.setEnabled(false);
        Button bindComplete = (Button) findViewById(R.id.user_bt_bind_confirm);
        bindComplete.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3541, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Editable codeStr = codeInput.getText();
                // A null Editable is treated the same as empty input.
                String code = codeStr == null ? null : codeStr.toString();
                if (TextUtils.isEmpty(code)) {
                    dialogUtil.showToast(UserBindVerificationCodeActivity.this, getString(R.string.user_phone_number_bind_input_empty), false);
                    return;
                } else if (TextUtil.isNumeric(code)) {
                    dialogUtil.showWaitingDialog(UserBindVerificationCodeActivity.this, null, getString(R.string.user_phone_number_update_bind_waiting), true, false, new DialogInterface.OnCancelListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 3542, new Class[]{DialogInterface.class}, Void.TYPE).isSupported && request != null) {
                                request.cancel();
                            }
                        }
                    });

                    // The typed code and the phone number from the intent are sent together.
                    UserBindPhone.Input input = UserBindPhone.Input.buildInput(code, phoneNumber);
                    request = Net.post(UserBindVerificationCodeActivity.this, input, new Net.SuccessListener<UserBindPhone>() {
                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void onResponse(UserBindPhone response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3543, new Class[]{UserBindPhone.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The statistics event is logged before any UI change.
                            StatisticsBase.onNlogStatEvent("USER_PHONE_BIND");
                            dialogUtil.dismissWaitingDialog();

                            dialogUtil.showToast(UserBindVerificationCodeActivity.this, getString(R.string.user_phone_number_update_bind_success), false);

                            // 本地持久化
                            LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
                            // The locally stored user gets the new number, so later reads through
                            // UserService return the bound phone.
                            user.phone = phoneNumber;
                            ServiceProvider.get(UserService.class).setUser(user);
                            // Result code 8738 with this intent is what a caller that started this
                            // screen for a result receives on success; the screen then closes.
                            Intent intent = new Intent(UserBindVerificationCodeActivity.this, UserBindPhoneNumberActivity.class);
                            setResult(8738, intent);
                            finish();
                        }
                    }, new Net.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3545, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialogUtil.dismissWaitingDialog();
                            // The message shown comes from the error code's info rather than a
                            // fixed string, unlike the resend failure.
                            dialogUtil.showToast(UserBindVerificationCodeActivity.this, error.getErrorCode().getErrorInfo(), false);
                        }
                    });
                } else {
                    dialogUtil.showToast(UserBindVerificationCodeActivity.this, getString(R.string.user_phone_number_update_verify_code_input_failed), false);
                }
            }
        });
        // 60000 ms in total with a tick every 1000 ms, so the text counts down about once per
        // second.
        resendTimer = new ResendCountDownTimer(60000L, 1000L);
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling removes pending ticks, which would otherwise keep updating this activity's
        // views after it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The flag means disabled: true disables the button and false enables it, each with its own
     * text color, so the color always matches the enabled state.
     */
    private void updateResendButton(boolean disabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3533, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!disabled) {
            resendButton.setEnabled(true);
            resendButton.setTextColor(Color.parseColor("#1CD0f7"));
        } else {
            resendButton.setEnabled(false);
            resendButton.setTextColor(Color.parseColor("#B1B1B1"));
        }
    }

    /**
     * An inner, non-static class so its callbacks can reach countdownText and updateResendButton
     * of the enclosing activity.
     */
    public class ResendCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;


        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 3547, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division drops the fraction: 59400 ms left shows as 59.
            countdownText.setText(getString(R.string.user_phone_number_verify_code_remaning_time, millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            countdownText.setText(getString(R.string.user_phone_number_verify_code_receive_timeout));
            // Only this timeout or a failed resend turns the resend button back on.
            updateResendButton(false);
        }
    }

}
