/*
 * Drives the last step of password recovery: the user picks a new password for a phone number that
 * an earlier screen verified with an SMS code. createIntent packs the phone and code as extras,
 * onCreate reads them into fields, and then builds the views and listeners. Submitting hashes the
 * trimmed password and sends it through passwordSet, then through sessionLogin, then
 * fetchUserInfo, each step starting only from the previous step's success callback. Any failure
 * along this chain closes the waiting dialog and shows the message in errorText. Most methods
 * first ask PatchProxy.proxy and return early when it reports the call as supported.
 */
package com.baidu.homework.activity.user.newpassport.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.newpassport.LoginNewBaseActivity;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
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
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

import app.stat.NlogStat;
import event.LoginSuccessEvent;
import app.log.AppLog;
import stats.StatsConstants;

@Route(path = "/usercenter/passport/setpassword")
public class SettingPasswordNewActivity extends LoginNewBaseActivity implements View.OnClickListener {

    /**
     * Static hook that is passed to every PatchProxy.proxy call in this class, including the
     * anonymous listeners, which reach it as an outer static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ClickableEditText passwordEdit;

    private TextView passwordHint;
    private ImageView clearButton;

    private ToggleButton showPasswordToggle;
    private TextView errorText;

    private ImageButton backButton;
    private Button loginButton;

    /**
     * phoneNumber and verifyCode come only from the launching intent, and password only from the
     * submit click; loginWithSession reads these fields rather than taking parameters.
     */
    public String phoneNumber;
    public String verifyCode;
    public String password;

    /**
     * Builds the launch intent; the extra keys must match the ones readIntentExtras looks up, or
     * both fields stay null.
     */
    public static Intent createIntent(Context context, String phoneNumber, String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phoneNumber, code}, null, changeQuickRedirect,
                true, 3833, new Class[]{Context.class, String.class, String.class},
                Intent.class);
        // When the proxy handles the call, its result is returned as the intent and the body below
        // is skipped.
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, SettingPasswordNewActivity.class);
        intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
        intent.putExtra("INPUT_VERIFY_CODE", code);
        return intent;
    }

    /**
     * Looks up and wires the views; it must run after setContentView, because every findViewById
     * here depends on the inflated layout.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3837,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton = (ImageButton) findViewById(R.id.ib_title_left_image);
        backButton.setOnClickListener(this);
        passwordEdit = (ClickableEditText) findViewById(R.id.et_new_login_password_input);
        // The field starts masked; the toggle in initListeners later switches masking by changing
        // the input type.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordHint = (TextView) findViewById(R.id.tv_password_new_hint);
        clearButton = (ImageView) findViewById(R.id.act_password_clear);
        clearButton.setOnClickListener(this);
        showPasswordToggle = (ToggleButton) findViewById(R.id.act_password_hint_tg);
        // Clicking the field logs a stat and brings the cursor back, which the background tap in
        // onClick hides.
        passwordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3849,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.ClickStat.CLICK_PASSWORD_INPUT, statPageId);
                passwordEdit.setCursorVisible(true);
            }
        });
        errorText = (TextView) findViewById(R.id.tv_verify_code_show_error);
        loginButton = (Button) findViewById(R.id.btn_user_passport_login);
        loginButton.setOnClickListener(this);
        // The outer container is a click target so that tapping empty space reaches the
        // keyboard-dismiss branch of onClick.
        findViewById(R.id.ll_new_login_container_layout).setOnClickListener(this);
    }

    /**
     * Routes clicks by view id: back finishes, clear empties the field, submit starts the save
     * chain, and the container dismisses the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3839,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ib_title_left_image) {
            finish();
        } else if (viewId == R.id.act_password_clear) {
            passwordEdit.setText("");
        } else if (viewId == R.id.btn_user_passport_login) {
            NlogStat.recordStat(StatsConstants.SubmitStat.SUBMIT_LOGIN, statPageId);
            // The old error is hidden before a new attempt, so showError later makes it visible
            // only for this attempt's failure.
            errorText.setVisibility(View.INVISIBLE);
            // The trimmed text is kept in the password field because loginWithSession hashes it
            // again after passwordSet succeeds.
            password = passwordEdit.getText().toString().trim();
            setPassword(phoneNumber, password, verifyCode);
        } else if (viewId == R.id.ll_new_login_container_layout) {
            // A failure in hiding the keyboard is only printed, so the click never throws.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                passwordEdit.clearFocus();
                passwordEdit.setCursorVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the no-title feature is requested before setContentView, the extras are read
     * before any request can use them, and the views exist before initListeners attaches to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3834,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_setting_password);
        readIntentExtras(getIntent());
        initView();
        initListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3835,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        NlogStat.recordStat(StatsConstants.ResumeStat.PAGE_RESUME, statPageId);
    }

    /**
     * Page id attached to every stat recorded on this screen, including those from the anonymous
     * listeners.
     */
    public static String statPageId = "YK_N312";

    /**
     * Each extra is read only when present; a missing intent or key leaves the field null, and
     * that null is then passed on to the network calls.
     */
    private void readIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3838,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null && intent.hasExtra("INPUT_PHONE_NUMBER")) {
            phoneNumber = intent.getStringExtra("INPUT_PHONE_NUMBER");
        }
        if (intent != null && intent.hasExtra("INPUT_VERIFY_CODE")) {
            verifyCode = intent.getStringExtra("INPUT_VERIFY_CODE");
        }
    }

    /**
     * Keeps the clear icon, hint and submit button in step with the field; only afterTextChanged
     * does any work.
     */
    private void bindPasswordWatcher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3844,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3859,
                        new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Empty text shows the hint and hides the clear icon, and any text does the
                // reverse.
                String text = s == null ? null : s.toString();
                if (text == null || text.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    passwordHint.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    passwordHint.setVisibility(View.GONE);
                }
                // The button is enabled only for lengths 6 through 14 inclusive, so 5 characters
                // leave it disabled and 14 enable it. This counts the raw text, including any
                // spaces that onClick trims away on submit.
                if (passwordEdit.getText().length() >= 6 && passwordEdit.getText().length() <= 14) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Attaches the text watcher and the visibility toggle, then focuses the field and opens the
     * keyboard after a 300 ms delay, so the user can type right away.
     */
    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3836,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bindPasswordWatcher();

        // 点击按钮切换密码可见
        showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 3848,
                        new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Checked selects the masked password type and unchecked the visible one.
                if (isChecked) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end
                // whenever there is text.
                if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
            }
        });
        passwordEdit.requestFocus();
        showKeyboard(passwordEdit, 300L);
        passwordEdit.setCursorVisible(true);
    }

    /**
     * Last step of the chain: it loads the user profile after the session login succeeded and
     * finishes the sign-in from it.
     */
    private void fetchUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3842,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        Net.post(context, input, new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
                        3856, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(response);
                loadingDialog.dismissWaitingDialog();
                // A non-null profile is stored, login status is set to true, the account is marked
                // as having a password, a login event is routed, and the index screen opens before
                // this activity finishes.
                if (response != null) {
                    NlogStat.recordStat(StatsConstants.LoginStat.LOGIN_SUCCESS, statPageId);
                    ServiceProvider.get(UserService.class).setUser(response);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);
                    PageRouter.route(new LoginSuccessEvent());
                    startActivity(ServiceProvider.get(IndexService.class).createIntent(context));
                    AppLog.show("登录成功");
                    finish();
                } else {
                    // Both failure paths here call logout, since loginWithSession has already
                    // saved the login result before this request.
                    ServiceProvider.get(UserService.class).logout(true);
                    showError("登录失败");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                        3858, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                ServiceProvider.get(UserService.class).logout(true);
                loadingDialog.dismissWaitingDialog();
                showError(error.getErrorCode().getErrorInfo());
            }
        });
    }

    /**
     * First network step: shows a waiting dialog and submits the phone, hashed password and
     * verification code. On success it goes on to loginWithSession, and on error it shows the
     * server's message.
     */
    private void setPassword(String phone, String pwd, String code) {
        if (PatchProxy.proxy(new Object[]{phone, pwd, code}, this, changeQuickRedirect,
                false, 3840, new Class[]{String.class, String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The password is MD5-hashed twice; loginWithSession must apply the same double hash, or
        // the login would not match the password just set.
        String md5Pwd = TextUtil.md5(TextUtil.md5(pwd));
        loadingDialog.showWaitingDialog(context, "请稍候…");
        ApiCore.getInstance().passwordSet(context, phone, md5Pwd, code, "", 0, 1, new Callback2<CommonStatus>() {
            @Override
            public void callback(CommonStatus commonStatus) {
                if (PatchProxy.proxy(new Object[]{commonStatus}, this, changeQuickRedirect,
                        false, 3850, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is closed here, and loginWithSession opens its own dialog with a
                // different message.
                loadingDialog.dismissWaitingDialog();
                loginWithSession();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                        3852, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadingDialog.dismissWaitingDialog();
                showError(error.getErrorCode().getErrorInfo());
            }
        });
    }

    /**
     * Second step: logs in with the stored phone number and the same double-MD5 password. On
     * success it saves the phone number and the login result, hides the keyboard, and then calls
     * fetchUserInfo.
     */
    private void loginWithSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3841,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingDialog.showWaitingDialog(context, "正在登录…");
        ApiCore.getInstance().sessionLogin(context, phoneNumber, TextUtil.md5(TextUtil.md5(password)), new Callback2<CommonStatus>() {
            @Override
            public void callback(CommonStatus commonStatus) {
                if (PatchProxy.proxy(new Object[]{commonStatus}, this, changeQuickRedirect,
                        false, 3853, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                ServiceProvider.get(PreferenceService.class).setPhoneNum(phoneNumber);
                // commonStatus.result is read without a null check, so this assumes the success
                // callback always carries a result.
                LoginStateManager.getInstance().saveLogin(commonStatus.result);
                loadingDialog.dismissWaitingDialog();
                WindowUtils.hideInputMethod(context);
                fetchUserInfo();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                        3855, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A login failure after a successful passwordSet leaves the new password set on
                // the server and only shows the error here.
                loadingDialog.dismissWaitingDialog();
                showError(error.getErrorCode().getErrorInfo());
            }
        });
    }

    /**
     * Shows a message in the error label; it does nothing if the views have not been looked up
     * yet, that is, before initView ran.
     */
    private void showError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3843,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (errorText != null) {
            if (errorText.getVisibility() != View.VISIBLE) {
                errorText.setVisibility(View.VISIBLE);
            }
            errorText.setText(msg);
        }
    }
}
