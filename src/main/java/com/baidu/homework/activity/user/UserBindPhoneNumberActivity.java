/*
 * Lets a logged-in user enter a phone number to bind, checks it locally, and posts a request for a
 * verification code. On success it opens the code entry page for a result. If the user already has
 * a phone, the title switches to the rebind text and re-entering that same number is rejected. A
 * cancelable waiting dialog covers the request, and cancelling it cancels the stored request. When
 * the code page returns result code 8738, this page finishes too.
 */
package com.baidu.homework.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.homework.common.net.model.v1.UserGetBindVcode;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

@Route(path = "/usercenter/setting/bindphonenumber")
public class UserBindPhoneNumberActivity extends BaseUserActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText phoneEditText;
    /**
     * Holds the most recent code request so the waiting dialog's cancel listener can stop it; each
     * send overwrites it.
     */
    private Request bindRequest;
    /**
     * Starts as an empty string and is replaced in onCreate by the user's current phone; the
     * duplicate check compares against it.
     */
    private String boundPhone = "";

    private DialogUtil dialogUtil = new DialogUtil();

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3521, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, UserBindPhoneNumberActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3522, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Finishing before setContentView means no views are created; the return also keeps the
        // code from reading a user when not logged in.
        if (!ServiceProvider.get(UserService.class).isLogin()) {
            finish();
            return;
        }

        setContentView(R.layout.user_activity_bind_input_phone_number);

        // 初次绑定与换绑文案不同
        TextView titleTextView = findViewById(R.id.user_tv_phone_number_complete_prompt);
        UserService userService = ServiceProvider.get(UserService.class);
        boundPhone = userService.getUser().phone;
        if (!TextUtils.isEmpty(boundPhone)) {
            titleTextView.setText(R.string.user_phone_number_bind_another_prompt);
        }

        initView();
    }

    /**
     * Wires the send button. Clicking it validates the input, shows a cancelable waiting dialog
     * and posts the code request, whose callbacks close the dialog.
     */
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3523, new Class[0], Void.TYPE).isSupported) {
            // 初始化界面;监听按钮点击发送验证码,跳到输入验证码界面(用activityForResult进行回调自动关闭)
            setTitleText(R.string.user_phone_number_complete_title);

            phoneEditText = (EditText) findViewById(R.id.user_et_phone_number);
            Button sendVerifyMessageBtn = (Button) findViewById(R.id.user_bt_phone_number_send_verify_message);

            sendVerifyMessageBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3525, new Class[]{View.class}, Void.TYPE).isSupported) {
                        Editable phoneNumberEditable = phoneEditText.getText();
                        // A null Editable becomes null here, which the isEmpty check below treats
                        // the same as empty text.
                        final String phoneNumber = phoneNumberEditable == null ? null : phoneNumberEditable.toString();
                        // Checks run in order: empty, then numeric, then same as the bound phone.
                        // Only input that passes all three reaches the network request.
                        if (TextUtils.isEmpty(phoneNumber)) {
                            dialogUtil.showToast(UserBindPhoneNumberActivity.this, getString(R.string.user_phone_number_input_empty), false);
                        } else if (!TextUtil.isNumeric(phoneNumber)) {
                            dialogUtil.showToast(UserBindPhoneNumberActivity.this, getString(R.string.user_phone_number_update_input_invalid), false);
                        } else if (phoneNumber.equals(boundPhone)) {
                            dialogUtil.showToast(UserBindPhoneNumberActivity.this, getString(R.string.user_phone_number_bind_another_duplicate), false);
                        } else {
                            dialogUtil.showWaitingDialog(UserBindPhoneNumberActivity.this, null, getString(R.string.user_phone_number_send_verify_message_waiting), true, false, new DialogInterface.OnCancelListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // The null check covers a cancel that arrives before any
                                    // request has been stored.
                                    if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3526, new Class[]{DialogInterface.class}, Void.TYPE).isSupported && bindRequest != null) {
                                        bindRequest.cancel();
                                    }
                                }
                            });

                            // get vcode
                            UserGetBindVcode.Input input = UserGetBindVcode.Input.buildInput(phoneNumber);
                            // Net.post returns the request, which is kept so the dialog's cancel
                            // listener can cancel it.
                            bindRequest = Net.post(UserBindPhoneNumberActivity.this, input, new Net.SuccessListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResponse(Object response) {
                                    if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3528, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        onVcodeReceived((UserGetBindVcode) response);
                                    }
                                }

                                public void onVcodeReceived(UserGetBindVcode vcodeResponse) {
                                    if (!PatchProxy.proxy(new Object[]{vcodeResponse}, this, changeQuickRedirect, false, 3527, new Class[]{UserGetBindVcode.class}, Void.TYPE).isSupported) {
                                        dialogUtil.dismissWaitingDialog();
                                        dialogUtil.showToast(UserBindPhoneNumberActivity.this, getString(R.string.user_phone_number_send_verify_message_success), false);
                                        // 跳转到下一个页面
                                        Intent intent = UserBindVerificationCodeActivity.createIntent(UserBindPhoneNumberActivity.this, phoneNumber);
                                        // Request code 0 is not checked in onActivityResult; only
                                        // the result code decides whether this page closes.
                                        startActivityForResult(intent, 0);
                                    }
                                }
                            }, new Net.ErrorListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onErrorResponse(NetError volleyError) {
                                    if (!PatchProxy.proxy(new Object[]{volleyError}, this, changeQuickRedirect, false, 3529, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                        dialogUtil.dismissWaitingDialog();
                                        // The toast text comes from the error code carried by the
                                        // NetError. The user stays on this page and can edit the
                                        // number and send again.
                                        dialogUtil.showToast(UserBindPhoneNumberActivity.this, volleyError.getErrorCode().getErrorInfo(), false);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3524, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            // 8738: the verification code page asks this page to close as well
            if (resultCode == 8738) {
                // Any other result code, including a plain back from the code page, leaves this
                // page open so the user can try another number.
                finish();
            }
            // Runs for every result, whether or not this page is finishing.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
