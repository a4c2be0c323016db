/*
 * Base screen for changing account credentials: it binds account, password, verification-code,
 * new-password and repeat-password fields from one layout, enables the confirm and get-code
 * buttons only when their inputs allow, and checks new passwords before subclasses submit.
 * onCreate sets the layout, creates verifyTimer and then calls initView, which attaches text
 * watchers and one shared click listener. Tapping the code button starts the countdown and calls
 * the subclass's onSendVerifyCode. Ticks and the finish event feed updateVerifyButton, and
 * onRequestError stops the countdown and restores the button. Most methods first ask
 * PatchProxy.proxy and, when it reports the call as supported, skip their own body or return its
 * result instead.
 */
package com.baidu.homework.activity.user.passport;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.homework.activity.user.WeakCountDownTimer;
import com.baidu.homework.activity.user.livecommon.base.BaseUserActivity;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;

import java.util.regex.Pattern;

public abstract class BaseModifyActivity extends BaseUserActivity {
    /**
     * Redirect consulted by this class's PatchProxy.proxy calls; each anonymous listener below
     * declares its own, so their checks are looked up separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View confirmButton;
    protected EditText verifyCodeInput;
    protected Button verifyCodeButton;
    protected EditText passwordInput;
    protected EditText accountInput;
    View clearAccountView;
    protected LinearLayout ensurePassLayout1;
    protected LinearLayout ensurePassLayout2;
    protected View passwordLayout;
    protected View verifyCodeLayout;
    protected View accountLayout;
    protected DialogUtil dialogUtil;
    protected Button clearNewPassButton;
    protected EditText rePassInput;
    protected Button clearRePassButton;
    protected EditText newPassInput;
    View clearPasswordView;
    /**
     * When true, a valid account with an idle countdown calls onAccountReady instead of enabling
     * the code button directly.
     */
    protected boolean verifyCodeFirst;

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty, then
     * length, then the character-class pattern. Lengths of exactly 8 and 14 pass the length check.
     * Example: "12345678" passes the length check but fails the all-digits lookahead, "abcdEFGH"
     * fails the all-letters one, and "abcd1234" matches and returns true.
     */
    private boolean isValidPassword(String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 4014, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showToast(this, "新密码不能为空", false);
            return false;
        } else if (password.length() < 8 || password.length() > 14) {
            DialogUtil.showToast(this, "密码长度要多于8位，少于14位哦~", false);
            return false;
        // 8-14 characters without whitespace or CJK, not made of only digits, only letters or only symbols
        } else if (Pattern.compile("^(?!\\d+$)(?![a-zA-Z]+$)(?!([^\\u4E00-\\uFFFF\\s\\w]|_)+$)([^\\u4E00-\\uFFFF\\s]){8,14}$").matcher(password).matches()) {
            return true;
        } else {
            DialogUtil.showToast(this, "密码要至少包含字母、数字、符号中的2种", false);
            return false;
        }
    }

    /**
     * Hook with an empty default, called from the account watcher only when verifyCodeFirst is
     * set, the account is valid and the countdown exists and is idle.
     */
    public void onAccountReady() {
    }

    /**
     * Returns true only if newPass passes isValidPassword, reNewPass is non-empty and both strings
     * are equal; only the first failing check shows a toast. Example: "abcd1234" with "abcd1235"
     * passes validation and then fails the equality check.
     */
    public boolean isPasswordConfirmed(String newPass, String reNewPass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newPass, reNewPass}, this, changeQuickRedirect, false, 4013, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!isValidPassword(newPass)) {
            return false;
        } else {
            if (TextUtils.isEmpty(reNewPass)) {
                DialogUtil.showToast(this, "确认密码不能为空", false);
                return false;
            } else if (!newPass.equals(reNewPass)) {
                DialogUtil.showToast(this, "亲，两次密码填的不一致哦~", false);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Layout passed to setContentView in onCreate; an override must still contain every id that
     * initView looks up, because those results are cast and used without null checks.
     */
    public int getLayoutId() {
        return R.layout.passport_activity_modify_password;
    }

    /**
     * Stopping the countdown before updateVerifyButton(0) sends the button into its idle branch,
     * so the user can ask for a new code straight away; the error code's info text becomes the
     * toast.
     */
    public void onRequestError(NetError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4011, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        verifyTimer.stopCountDown();
        updateVerifyButton(0L);
        DialogUtil.showToast(this, error.getErrorCode().getErrorInfo(), false);
    }

    public abstract void onConfirm();

    public abstract void onSendVerifyCode();

    /**
     * While the countdown runs with time left, disables the button and shows whole seconds,
     * truncated by integer division: 45999 ms shows 45. Otherwise it restores the get-code label
     * and enables the button only for a valid account; an invalid account leaves the enabled state
     * as it was.
     */
    void updateVerifyButton(long remainingTimeInMillis) {
        if (!PatchProxy.proxy(new Object[]{new Long(remainingTimeInMillis)}, this, changeQuickRedirect, false, 4012, new Class[]{Long.TYPE}, Void.TYPE).isSupported && verifyCodeButton != null) {
            if (verifyTimer.isRunning() && remainingTimeInMillis > 0) {
                verifyCodeButton.setEnabled(false);
                verifyCodeButton.setText(getString(R.string.passport_verify_code_remaining_time, Long.valueOf(remainingTimeInMillis / 1000L)));
            } else if (accountInput != null) {
                String account = accountInput.getText().toString();
                if (AccountValidator.isValidAccount(account)) {
                    verifyCodeButton.setEnabled(true);
                }
                verifyCodeButton.setText(getString(R.string.passport_get_verify_code));
            }
        }
    }

    /**
     * Gate read by the code-button click; returning false skips both the countdown and
     * onSendVerifyCode.
     */
    public boolean shouldRequestVerifyCode() {
        return true;
    }

    /**
     * Created in onCreate before initView, so the account watcher's null check and the click
     * handler find it set.
     */
    WeakCountDownTimer verifyTimer;
    /**
     * Routes each tick's remaining time, and a final 0 on finish, into updateVerifyButton, which
     * redraws the code button.
     */
    WeakCountDownTimer.CountDownListener timerListener = new WeakCountDownTimer.CountDownListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (!PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 4024, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                updateVerifyButton(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4023, new Class[0], Void.TYPE).isSupported) {
                updateVerifyButton(0L);
            }
        }
    };


    /**
     * Looks up every view from the current layout and attaches the watchers and clickListener.
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensurePassLayout1 = (LinearLayout) findViewById(R.id.ensurepass1);
        ensurePassLayout2 = (LinearLayout) findViewById(R.id.ensurepass2);
        passwordLayout = findViewById(R.id.account_password_layout);
        accountLayout = findViewById(R.id.account_layout);
        verifyCodeLayout = findViewById(R.id.account_verify_code_layout);
        accountInput = (EditText) findViewById(R.id.account);
        // This watcher reads passwordInput, verifyCodeInput, clearAccountView and the buttons, all
        // assigned later in this method, so the account text must not change before initView
        // returns.
        accountInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4016, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(accountInput.getText())) {
                        clearAccountView.setVisibility(View.GONE);
                        verifyCodeButton.setEnabled(false);
                        confirmButton.setEnabled(false);
                    } else {
                        clearAccountView.setVisibility(View.VISIBLE);
                        if (AccountValidator.isValidAccount(accountInput.getText().toString())) {
                            // While the countdown runs, the code button stays disabled even for a
                            // valid account; a null timer also takes this branch.
                            if (verifyTimer != null && !verifyTimer.isRunning()) {
                                if (verifyCodeFirst) {
                                    onAccountReady();
                                } else {
                                    verifyCodeButton.setEnabled(true);
                                }
                            } else {
                                verifyCodeButton.setEnabled(false);
                            }

                        } else {
                            verifyCodeButton.setEnabled(false);
                        }

                        // Confirm is enabled when all three fields hold text, or when account and
                        // code hold text and the password field is not shown. Neither branch
                        // disables it, so an earlier enabled state is kept.
                        if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText())) {
                            confirmButton.setEnabled(true);
                        } else if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText()) && !passwordInput.isShown()) {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            }
        });
        passwordInput = (EditText) findViewById(R.id.account_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4017, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(passwordInput.getText())) {
                        clearPasswordView.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                    } else {
                        clearPasswordView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText())) {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            }
        });
        verifyCodeInput = (EditText) findViewById(R.id.verifycode);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4018, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    // Unlike the other watchers, this one re-evaluates confirm completely and
                    // disables it when neither condition holds.
                    if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText())) {
                        confirmButton.setEnabled(true);
                    } else if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText()) && !passwordInput.isShown()) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                }
            }
        });
        newPassInput = (EditText) findViewById(R.id.edit_pass);
        clearNewPassButton = (Button) findViewById(R.id.clear_newpass);
        newPassInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4019, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(newPassInput.getText())) {
                        clearNewPassButton.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                    } else {
                        clearNewPassButton.setVisibility(View.VISIBLE);
                        // The new-password flow needs four fields (repeat, account, code and new
                        // password); the plain password field is not checked here.
                        if (!TextUtils.isEmpty(rePassInput.getText()) && !TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText()) && !TextUtils.isEmpty(newPassInput.getText())) {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            }
        });
        // On losing focus with text present, runs isValidPassword only for its toast; the boolean
        // is discarded and focus is not held back.
        newPassInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFocusChange(View v, boolean hasFocus) {
                if (!PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4020, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    EditText newPassInput = (EditText) v;
                    if (!hasFocus && !TextUtils.isEmpty(newPassInput.getText().toString())) {
                        isValidPassword(newPassInput.getText().toString());
                    }
                }
            }
        });

        clearRePassButton = (Button) findViewById(R.id.clear_renewpass);
        rePassInput = (EditText) findViewById(R.id.edit_repass);
        rePassInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4021, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    if (TextUtils.isEmpty(rePassInput.getText())) {
                        clearRePassButton.setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                    } else {
                        clearRePassButton.setVisibility(View.VISIBLE);
                        // Same four-field test as the new-password watcher, so whichever of the
                        // two fields is filled last can enable confirm.
                        if (!TextUtils.isEmpty(rePassInput.getText()) && !TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(verifyCodeInput.getText()) && !TextUtils.isEmpty(newPassInput.getText())) {
                            confirmButton.setEnabled(true);
                        }
                    }
                }
            }
        });

        confirmButton = findViewById(R.id.modify_confirm);
        // Both buttons start disabled, and the watchers and updateVerifyButton enable them as
        // input arrives.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(clickListener);

        verifyCodeButton = (Button) findViewById(R.id.change_verifycode);
        verifyCodeButton.setEnabled(false);
        verifyCodeButton.setOnClickListener(clickListener);

        clearAccountView = findViewById(R.id.clear_account);
        clearAccountView.setOnClickListener(clickListener);

        clearPasswordView = findViewById(R.id.account_clear_password);
        clearPasswordView.setOnClickListener(clickListener);

        clearNewPassButton.setOnClickListener(clickListener);
        clearRePassButton.setOnClickListener(clickListener);
    }

    /**
     * Instance field, assigned before onCreate runs, so initView can attach it. It dispatches on
     * view id for confirm, get-code and the four clear buttons. Clearing a field also fires that
     * field's watcher, which disables confirm and hides the clear view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4022, new Class[]{View.class}, Void.TYPE).isSupported) {
                int id = v.getId();
                if (id == R.id.modify_confirm) {
                    onConfirm();
                } else if (id == R.id.change_verifycode) {
                    if (shouldRequestVerifyCode()) {
                        // The countdown starts before the request is sent, so a failure reported
                        // through onRequestError can stop it and reset the button.
                        verifyTimer.startCountDown();
                        onSendVerifyCode();
                    }
                } else if (id == R.id.clear_account) {
                    if (accountInput != null) {
                        accountInput.setText("");
                        v.setVisibility(View.GONE);
                    }
                } else if (id == R.id.account_clear_password) {
                    if (passwordInput != null) {
                        passwordInput.setText("");
                        v.setVisibility(View.GONE);
                    }
                } else if (id == R.id.clear_newpass) {
                    if (newPassInput != null) {
                        newPassInput.setText("");
                        v.setVisibility(View.GONE);
                    }
                } else if (id == R.id.clear_renewpass) {
                    if (rePassInput != null) {
                        rePassInput.setText("");
                        v.setVisibility(View.GONE);
                    }
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4006, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The content view must be set before initView, whose findViewById calls depend on it.
            setContentView(getLayoutId());
            // The timer is created with 60000 and 1000 ms values and given its listener before
            // initView attaches the views that consult it.
            verifyTimer = new WeakCountDownTimer(60000L, 1000L);
            verifyTimer.setListener(timerListener);
            initView();
            dialogUtil = new DialogUtil();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4010, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Stops a countdown that is still running when the screen is destroyed.
            if (verifyTimer.isRunning()) {
                verifyTimer.stopCountDown();
            }
        }
    }

    @Override
    public void onStart() {
        // Only delegates to the superclass unless the redirect handles the call; onStop below
        // works the same way.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4007, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4008, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
        }
    }
}
