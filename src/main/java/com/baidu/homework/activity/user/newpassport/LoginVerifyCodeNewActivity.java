/*
 * Logs a user in by phone and SMS code. Typing updates the shared phoneNumber, the code widget's
 * phone and the login button. login checks the input, then sends phone and code to phoneLogin. On
 * success it keeps the result, loads the profile in fetchUserInfo, stores it as the signed-in
 * user, and ends in finishLogin. A grey mask blocks the page while the two requests run. The mask
 * is hidden again on every failure, and on a profile response before anything else happens.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.livecommon.imp.IActivityLifecycleListener;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.newpassport.util.AgreementUtils;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
import com.baidu.homework.activity.user.newpassport.util.SimpleTextWatcher;
import com.baidu.homework.activity.user.newpassport.widget.PinCodeWidget;
import com.baidu.homework.activity.user.passport.LoginStateManager;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;

import app.log.AppLog;
import app.stat.NlogStat;
import event.LoginSuccessEvent;
import stats.StatsConstants;

/**
 * SMS login: the phone, a code sent to it ({@link PinCodeWidget}) and the agreement. The passport
 * checks the code; its session is kept, the profile is loaded and stored as the signed-in user.
 * Then the splash page behind (when there is one) finishes the login; otherwise this page goes home
 * when TO_INDEX asks for it. A refused code shows the passport's message under the fields.
 */
@Route(path = "/usercenter/passport/verifycodelogin")
public class LoginVerifyCodeNewActivity extends LoginNewBaseActivity implements View.OnClickListener {
    /**
     * Page id attached to every stat this page records.
     */
    public static String pageId = "YK_N309";

    private ClickableEditText phoneInput;
    private TextView phoneHint;
    private ImageView phoneClear;
    private PinCodeWidget pinCodeWidget;
    private TextView errorText;
    private Button loginButton;
    private CheckBox agreementCheckBox;
    private View maskView;
    /**
     * The code as the widget last reported it; "" until something is typed.
     */
    private String pinCode = "";
    /**
     * TO_INDEX: after a login with no splash page behind, open the home page.
     */
    private boolean toIndex;
    /**
     * SHOW_SKIP: back sends the user to the launcher instead of closing this page.
     */
    private boolean showSkip;

    /** The page as the splash and one-click pages open it; they add TO_INDEX, FROM_FE and the rest. */
    public static Intent createBackIntent(Context context) {
        return new Intent(context, LoginVerifyCodeNewActivity.class);
    }

    public static Intent createIntent(Context context, boolean fromFe, boolean toIndex) {
        Intent intent = createBackIntent(context);
        intent.putExtra("FROM_FE", fromFe);
        intent.putExtra("TO_INDEX", toIndex);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because it sets isNewStyle and registers the page, and
        // initView uses isNewStyle.
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android refuses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_verify_code_login);
        // The extras are read before initView, because initView puts phoneNumber into the field.
        readIntentExtras(getIntent());
        initView();
        NlogStat.recordStat(StatsConstants.PageEvents.PAGE_SHOW, pageId);
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        toIndex = intent.getBooleanExtra("TO_INDEX", false);
        fromFe = intent.getBooleanExtra("FROM_FE", false);
        showSkip = intent.getBooleanExtra("SHOW_SKIP", false);
        if (intent.hasExtra("INPUT_PHONE_NUMBER")) {
            // A passed phone replaces the shared value left by other login pages.
            phoneNumber = intent.getStringExtra("INPUT_PHONE_NUMBER");
        }
    }

    private void initView() {
        findViewById(R.id.ib_title_left_image).setOnClickListener(this);
        View title = findViewById(R.id.title_bg);
        if (title != null) {
            title.setBackgroundResource(DensityUtils.isPad(this) ? R.drawable.login_header_bg_pad : R.drawable.login_header_bg);
        }
        ImageView head = findViewById(R.id.iv_login_head);
        head.setImageResource(isNewStyle ? R.drawable.live_linkface_login_head_new : R.drawable.live_linkface_login_head);

        maskView = findViewById(R.id.view_mask);
        // Swallows every touch while the mask is visible, so a running login can't be tapped
        // again.
        maskView.setOnTouchListener((v, e) -> true);
        errorText = findViewById(R.id.tv_error_msg);
        phoneInput = findViewById(R.id.et_new_login_phone_number);
        phoneHint = findViewById(R.id.phone_hint_tv);
        phoneClear = findViewById(R.id.iv_act_phone_clear);
        phoneClear.setOnClickListener(this);
        phoneInput.setOnClickListener(v -> {
            NlogStat.recordStat(StatsConstants.PHONE_INPUT_CLICK.statId, pageId);
            phoneInput.setCursorVisible(true);
        });

        pinCodeWidget = findViewById(R.id.widget_pinCode);
        // The code length 4 given here is the same length refreshLoginButton and validateInput
        // demand.
        pinCodeWidget.config(PinCodeWidget.PinCodeConfig.create(getString(R.string.user_new_verify_login_code_hint), 4, 60)
                .setCodeType(ApiCore.CODE_TYPE_LOGIN));
        pinCodeWidget.setCallback(new PinCodeWidget.PinCodeCallback() {
            @Override
            public void onInputChanged(String code) {
                // Each change stores the code and re-evaluates the button.
                pinCode = code;
                refreshLoginButton();
            }

            @Override
            public void onErrorCleared() {
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onGetCodeClick() {
                NlogStat.recordStat(StatsConstants.GET_CODE_CLICK.statId, pageId);
            }

            @Override
            public void onInputClick() {
                NlogStat.recordStat(StatsConstants.CODE_INPUT_CLICK.statId, pageId);
            }

            @Override
            public void onError(String errorMsg) {
                if (errorMsg != null) {
                    showError(errorMsg);
                }
            }
        });

        loginButton = findViewById(R.id.btn_verify_code_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_password_login).setOnClickListener(this);
        findViewById(R.id.ll_new_login_container_layout).setOnClickListener(this);

        agreementCheckBox = findViewById(R.id.act_login_agreement_tg);
        agreementCheckBox.setChecked(false);
        TextView agreeTitle = findViewById(R.id.act_login_agree_title);
        agreeTitle.setText(AgreementUtils.getAgreementText(this));
        agreeTitle.setMovementMethod(AgreementUtils.AgreementLinkHelper.getMovementMethod());
        ILoginInfoCallBack info = ServiceProvider.get(ILoginInfoCallBack.class);
        if (info != null) {
            info.getTryTip(this, agreementCheckBox);
        }

        phoneInput.addTextChangedListener(new SimpleTextWatcher(phoneInput) {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s == null ? "" : s.toString();
                phoneHint.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
                phoneClear.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                // phoneNumber is static and shared by the login pages, so the password page opened
                // from here gets the same phone. It keeps the spaces the field shows.
                phoneNumber = text.trim();
                // The widget receives the phone as shown in the field, spaces included.
                pinCodeWidget.setData(phoneNumber);
                refreshLoginButton();
                super.afterTextChanged(s);
            }
        });
        // The watcher is already attached, so a preset phone goes through it: the hint, the clear
        // button, the widget's phone and the button state all follow it.
        phoneInput.setText(phoneNumber);
        refreshLoginButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        phoneInput.setSelection(phoneInput.getText().length());
        // 13 characters is a full phone in the field's spaced form, for example "138 0000 0000"
        // (11 digits and 2 spaces). In that case focus moves to the code after 300 ms. Otherwise
        // the phone field takes focus and the keyboard opens after 300 ms.
        if (phoneInput.getText().length() == 13) {
            pinCodeWidget.switchToFocus(true, 300);
        } else {
            phoneInput.requestFocus();
            showSoftInputDelayed(phoneInput, 300L);
        }
    }

    /** The phone without spaces. */
    private String phoneDigits() {
        // Example: "138 0000 0000" becomes "13800000000", which is 11 characters.
        return phoneNumber == null ? "" : phoneNumber.replace(" ", "");
    }

    private void refreshLoginButton() {
        // Enabled only for exactly 11 phone digits and a 4-character code. The agreement is not
        // checked here; validateInput checks it.
        loginButton.setEnabled(phoneDigits().length() == 11 && pinCode != null && pinCode.length() == 4);
    }

    /** Refused input gets its reason: agreement, phone, code. */
    private boolean validateInput() {
        // The agreement is checked first and reported as a toast. Phone and code problems go to
        // the error line instead.
        if (!agreementCheckBox.isChecked()) {
            AppLog.toast("同意下方协议才可继续登录哦~");
            return false;
        }
        String phone = phoneDigits();
        // A phone must be 11 digits and start with "1". For example, "23800000000" has 11 digits
        // but is refused.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            showError("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(pinCode)) {
            showError("请输入验证码");
            return false;
        }
        if (pinCode.length() != 4) {
            showError("请输入4位验证码");
            return false;
        }
        return true;
    }

    private void login() {
        // The click is recorded before validation, so refused taps are counted too.
        NlogStat.recordStat(StatsConstants.CommitButton.CLICK, pageId);
        if (!validateInput()) {
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        // The phone is fixed here, so the number stored after success is the one that was sent,
        // even if the field changes meanwhile.
        final String phone = phoneDigits();
        ApiCore.getInstance().phoneLogin(this, phone, pinCode, (CommonStatus status) -> {
            // The passport's result is kept before the profile request, which follows in
            // fetchUserInfo.
            LoginStateManager.getInstance().setResult(status.result);
            PreferenceService preferences = ServiceProvider.get(PreferenceService.class);
            if (preferences != null) {
                preferences.setPhoneNum(phone);
            }
            fetchUserInfo();
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                maskView.setVisibility(View.GONE);
                // A null error shows the generic login failure text; otherwise the error code's
                // own message is shown.
                showError(error == null ? "登录失败" : error.getErrorCode().getErrorInfo());
            }
        });
    }

    private void fetchUserInfo() {
        Net.post(this, LiveUserInfo.Input.buildInput(), new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo info) {
                super.onResponse(info);
                maskView.setVisibility(View.GONE);
                if (info == null) {
                    // A response with no profile ends the session, the same as a failed request.
                    ServiceProvider.get(UserService.class).logout(true);
                    showError("登录失败");
                    return;
                }
                NlogStat.recordStat(StatsConstants.Success.EVENT, pageId);
                UserService userService = ServiceProvider.get(UserService.class);
                userService.setUser(info);
                userService.onLoginStatusChange(true);
                ILoginLiveCommonPreference preference = ServiceProvider.get(ILoginLiveCommonPreference.class);
                // The uid is stored as the last user, and login state 0 marks a phone login.
                preference.setSaveExistUser(String.valueOf(info.uid));
                preference.set_KEY_LIVE_USER_LOGIN_STATE(0);
                finishLogin();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                maskView.setVisibility(View.GONE);
                // The session was kept above; without a profile it is dropped again.
                ServiceProvider.get(UserService.class).logout(true);
                showError(error == null ? "登录失败" : error.getErrorCode().getErrorInfo());
            }
        });
    }

    /** True when a splash page behind this one will finish the login (and go home). */
    private boolean hasSplashBehind() {
        IActivityLifecycleListener pages = ServiceProvider.get(IActivityLifecycleListener.class);
        if (pages == null) {
            return false;
        }
        for (Activity page : pages.getActivityList()) {
            // A splash page that is already finishing doesn't count.
            if (page instanceof LoginSplashNewActivity && !page.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    private void finishLogin() {
        // This is checked before the event is sent, because the event closes login pages behind
        // this one, and the splash could then already be finishing.
        boolean splashBehind = hasSplashBehind();
        // Login pages behind this one close or run onLoginComplete. This page is in front, so it
        // ignores the event and finishes itself below.
        PageRouter.route(new LoginSuccessEvent());
        if (!splashBehind) {
            // With a splash page behind, that page goes home. Here the home page opens only when
            // TO_INDEX asked for it.
            if (toIndex) {
                startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(this));
            }
            AppLog.toast("登录成功");
        }
        // The result is set before finish, so whoever started this page receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void showError(String msg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    @Override
    public void onBackPressed() {
        if (showSkip) {
            // Opened with the skip option: back leaves the login for the launcher, as the one-click
            // page does.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // This page is not finished, so it is still there when the app comes back.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (RuntimeException ignored) {
                // no launcher to go to
            }
            return;
        }
        // A plain back reports RESULT_CANCELED to whoever started the page.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_title_left_image) {
            onBackPressed();
        } else if (id == R.id.iv_act_phone_clear) {
            phoneInput.setText("");
        } else if (id == R.id.btn_verify_code_login) {
            login();
        } else if (id == R.id.tv_password_login) {
            NlogStat.recordStat(StatsConstants.OtherLogin.eventId, pageId);
            // The password page receives the shared phone and the same TO_INDEX and FROM_FE flags.
            startActivity(LoginPasswordNewActivity.createIntent(this, phoneNumber, toIndex, fromFe));
        } else if (id == R.id.ll_new_login_container_layout) {
            // A tap on the empty area takes focus away from both the code and the phone field.
            pinCodeWidget.switchToFocus(false, 0);
            phoneInput.clearFocus();
        }
    }
}
