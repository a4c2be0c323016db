/*
 * Runs a full-screen login page that takes a phone number and a password. The page reads the phone
 * number and the toIndex and fromFe flags from its launching intent, builds its views, and keeps a
 * PswdLoginButton supplied with the current phone and password text through text watchers. When
 * the button commits, validateInput decides whether to go on, and a mask covers the form until the
 * button's callback reports onSuccess or onError. On success the user is stored through
 * UserService and the login preferences, then the page goes on to grade selection, a cube ad or
 * finishWithSuccess. Each method first hands its arguments to PatchProxy and returns the proxied
 * result instead of running its own body when the proxy reports it as supported.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.livecommon.imp.IActivityLifecycleListener;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.livecommon.widget.MaskWidget;
import com.baidu.homework.activity.user.newpassport.findpassword.FindPasswordNewActivity;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.LoginRequestHelper;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
import com.baidu.homework.activity.user.newpassport.util.AgreementUtils;
import com.baidu.homework.activity.user.newpassport.util.SimpleTextWatcher;
import com.baidu.homework.activity.user.newpassport.widget.AbsCommitButton;
import com.baidu.homework.activity.user.newpassport.widget.PswdLoginButton;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;
import app.stat.NlogStat;
import stats.StatsConstants;
import app.log.AppLog;
import event.IndexPage;

/**
 * Registers the activity under this ARouter path, so it can be opened by route as well as through
 * createIntent.
 */
@Route(path = "/usercenter/passport/passwordlogin")
public class LoginPasswordNewActivity extends LoginNewBaseActivity implements View.OnClickListener {
    /**
     * Static hook that PatchProxy receives on entry to every method of this class; each anonymous
     * class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag passed as the second argument to every NlogStat.recordStat call on this page, so all of
     * the page's events are grouped under one id.
     */
    public static String pageId = "YK_N310";

    private ImageView headImage;
    private ImageButton backButton;
    private ClickableEditText phoneInput;
    private TextView phoneHint;
    private ImageView phoneClear;
    private ClickableEditText passwordInput;
    private TextView passwordHint;
    private ImageView passwordClear;
    private ToggleButton passwordToggle;
    private TextView forgetPassword;
    private TextView verifyCodeLogin;
    private RelativeLayout agreementLayout;
    private TextView agreeTitle;
    private CheckBox agreementCheckBox;
    private TextView agreementLink;
    private ViewGroup containerLayout;
    private PswdLoginButton commitButton;

    /**
     * Overlay shown over containerLayout only after onCommit passes validation, and hidden again
     * in both onSuccess and onError, so it covers the form exactly while a request is in flight.
     */
    private MaskWidget.MaskHelper maskWidget = MaskWidget.MaskHelper.create();
    /**
     * Set only from the TO_INDEX extra; when true, finishWithSuccess and a last-activity back
     * press also start the live index intent.
     */
    private boolean toIndex = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3621, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_password_login);
        // Extras are read before initView because initView uses fromFe to choose the header image,
        // and onResume later reads the phone number stored here.
        readIntentExtras(this.getIntent());
        initView();
        setupAgreementAndToggle();
        // Runs after initView, so agreementCheckBox already refers to the inflated view rather
        // than null when it is handed to the service.
        ServiceProvider.get(ILoginInfoCallBack.class).getTryTip(this, this.agreementCheckBox);
    }

    /**
     * Builds the launch intent using the same three extra keys that readIntentExtras looks for.
     * The two booleans are boxed as Byte 1 or 0 only for PatchProxy's argument array; the extras
     * themselves are stored as booleans.
     */
    public static Intent createIntent(Context context, String phoneNumber, boolean toIndex, boolean fromFe) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phoneNumber, new Byte(toIndex ? (byte) 1 : (byte) 0), new Byte(fromFe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3620, new Class[]{Context.class, String.class, boolean.class, boolean.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        
        Intent intent = new Intent(context, LoginPasswordNewActivity.class);
        intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
        intent.putExtra("TO_INDEX", toIndex);
        intent.putExtra("FROM_FE", fromFe);
        return intent;
    }

    /**
     * Looks up every view, wires the click listeners and sets up the commit button callback. It
     * must run before setupAgreementAndToggle and onResume, which use the fields assigned here.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3625, new Class[0], void.class).isSupported) {
            return;
        }
        backButton = findViewById(R.id.ib_title_left_image);
        backButton.setOnClickListener(this);
        headImage = findViewById(R.id.iv_login_head);
        // The header image depends on the app id, with a separate variant for each id when
        // fromFe is set.
        if (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang")) {
            headImage.setImageResource(fromFe ? R.drawable.live_login_verify_password_head_linghang_new : R.drawable.live_login_verify_password_head_linghang);
        } else if (ServiceProvider.get(UserCenterService.class).getAppId().equals("youxue")) {
            headImage.setImageResource(fromFe ? R.drawable.live_login_verify_password_head_youxue_new : R.drawable.live_login_verify_password_head_youxue);
        } else {
            headImage.setImageResource(fromFe ? R.drawable.live_login_verify_password_head_new : R.drawable.live_login_verify_password_head);
        }

        // The title background view is looked up defensively and may be missing; tablets get the
        // pad header drawable and phones get the regular one.
        View title = this.findViewById(R.id.title_bg);
        if (title != null) {
            title.setBackgroundResource(DensityUtils.isPad(this) ? R.drawable.login_header_bg_pad : R.drawable.login_header_bg);
        }
        phoneInput = findViewById(R.id.et_new_login_phone_number);
        phoneHint = findViewById(R.id.phone_hint_tv);
        phoneClear = findViewById(R.id.iv_act_phone_clear);
        phoneClear.setOnClickListener(this);
        // Tapping the phone field records a click and shows the cursor again, since a tap on the
        // container hides both cursors.
        phoneInput.setOnClickListener(new View.OnClickListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3640, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.PhoneInput.CLICK, LoginPasswordNewActivity.pageId);
                phoneInput.setCursorVisible(true);
            }
        });
        passwordInput = findViewById(R.id.et_new_login_password_input);
        // The password starts masked through the transformation method; the toggle later switches
        // masking through the input type instead.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordHint = findViewById(R.id.tv_password_new_hint);
        passwordClear = findViewById(R.id.act_password_clear);
        passwordClear.setOnClickListener(this);
        passwordToggle = findViewById(R.id.act_password_hint_tg);
        passwordInput.setOnClickListener(new View.OnClickListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3641, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.PasswordInput.CLICK, LoginPasswordNewActivity.pageId);
                passwordInput.setCursorVisible(true);
            }
        });
        forgetPassword = findViewById(R.id.tv_forget_new_password);
        verifyCodeLogin = findViewById(R.id.tv_verify_code_new_login);
        forgetPassword.setOnClickListener(this);
        verifyCodeLogin.setOnClickListener(this);

        agreementLayout = findViewById(R.id.act_login_aggrement_ll);
        agreeTitle = findViewById(R.id.act_login_agree_title);
        agreementCheckBox = findViewById(R.id.act_login_agreement_tg);
        agreementLink = findViewById(R.id.tv_a);
        
        // For the linghang app id, the checkbox, link and title inside the agreement row are each
        // centered vertically; the other ids keep the layout's own rules.
        if (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang")) {
            RelativeLayout.LayoutParams paramsAgreementCheckBox = (RelativeLayout.LayoutParams) agreementCheckBox.getLayoutParams();
            paramsAgreementCheckBox.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreementCheckBox.setLayoutParams(paramsAgreementCheckBox);

            RelativeLayout.LayoutParams paramsAgreementLink = (RelativeLayout.LayoutParams) agreementLink.getLayoutParams();
            paramsAgreementLink.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreementLink.setLayoutParams(paramsAgreementLink);

            RelativeLayout.LayoutParams paramsAgreementTitle = (RelativeLayout.LayoutParams) agreeTitle.getLayoutParams();
            paramsAgreementTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreeTitle.setLayoutParams(paramsAgreementTitle);
        }

        // The box is cleared on every creation, and validateInput refuses to go on until it is
        // checked.
        agreementCheckBox.setChecked(false);
        agreementLayout.setVisibility(View.VISIBLE);

        containerLayout = findViewById(R.id.ll_passport_container_layout);
        containerLayout.setOnClickListener(this);

        NlogStat.recordStat(StatsConstants.PageInit.EVENT, LoginPasswordNewActivity.pageId);

        commitButton = findViewById(R.id.btn_commit);
        // The callback ties the commit button to this page: onCommit validates the form and shows
        // the mask, then onSuccess or onError hides the mask and handles the result.
        commitButton.setCallback(new AbsCommitButton.CommitButtonCallback() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onCommit() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                
                // The click is recorded before validation, so failed attempts are counted too.
                NlogStat.recordStat(StatsConstants.CommitButton.CLICK, LoginPasswordNewActivity.pageId);
                boolean valid = validateInput();
                if (valid) {
                    maskWidget.show(containerLayout);
                }

                // Returns the inverse of the validation result: true when the input was rejected
                // and false when it passed and the mask is showing.
                return !valid;
            }

            @Override
            public void onSuccess(LiveUserInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 3643, new Class[]{LiveUserInfo.class}, void.class).isSupported) {
                    return;
                }
                maskWidget.hide();
                // A null user info counts as a failure: the user is logged out and a login-failed
                // toast is shown, and the page stays open.
                if (info != null) {
                    NlogStat.recordStat(StatsConstants.Success.EVENT, LoginPasswordNewActivity.pageId);
                    ServiceProvider.get(UserService.class).setUser(info);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    // The uid is stored as a string through concatenation; for example, uid 42 is
                    // saved as "42". The saved phone/password preference is then cleared to an
                    // empty string.
                    ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser("" + info.uid);
                    ServiceProvider.get(ILoginLiveCommonPreference.class).get_KEY_LIVE_USER_LOGIN_STATE();
                    ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_SAVE_PHONE_PASSWORD_NUM("");
                    // With fromFe set, grade selection comes first if the show-select-grade
                    // preference is false and LoginRequestHelper has grade info; otherwise the
                    // cube ad flow decides how to leave. Without fromFe, the page finishes at
                    // once.
                    if (fromFe) {
                        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE)
                                && LoginRequestHelper.getInstance().getGradeInfo(null) != null) {
                            navigateToSelectGrade();
                        } else {
                            showCubeAd();
                        }
                    } else {
                        finishWithSuccess(false);
                    }
                } else {
                    ServiceProvider.get(UserService.class).logout(true);
                    showToast("登录失败");
                }
            }

            @Override
            public void onError(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 3644, new Class[]{NetError.class}, void.class).isSupported) {
                    return;
                }
                maskWidget.hide();
                // A missing error code, an empty error message or a message containing the
                // password-error text all produce the generic wrong-account-or-password toast. Any
                // other server message is shown as it is by handleLoginError.
                if (netError.getErrorCode() == null
                    || TextUtils.isEmpty(netError.getErrorCode().getErrorInfo())
                    || netError.getErrorCode().getErrorInfo().contains("密码错误")) {
                    AppLog.toast("账号或密码错误");
                } else {
                    handleLoginError(netError);
                }
            }
        });
    }

    /**
     * Requests a cube ad, and every outcome closes this page. Opening the ad finishes and routes
     * to IndexPage directly, while closing it or an error goes through finishWithSuccess(false).
     */
    @Override
    public void showCubeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], void.class).isSupported) {
            return;
        }
        ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void open(String userId) {
                if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 3650, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // This path skips finishWithSuccess, so it shows no success toast, sets no
                // RESULT_OK and does not check toIndex.
                finish();
                PageRouter.navigate(new IndexPage());
            }

            @Override
            public void close(String userId) {
                if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 3649, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                finishWithSuccess(false);
            }

            @Override
            public void onError(String errMsg) {
                if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 3651, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                finishWithSuccess(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3627, new Class[0], void.class).isSupported) {
            return;
        }
        // When toIndex is set and the lifecycle listener tracks only this activity, the live index
        // is started before the default back handling finishes the page.
        if (toIndex && ServiceProvider.get(IActivityLifecycleListener.class).getActivityList().size() == 1) {
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(mContext));
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3622, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs after onCreate has installed the text watchers, so the setText below goes through
        // the phone watcher, which updates the phone number and the commit button data.
        super.onResume();
        log.e("setDataAndListener", "传入参数手机号:" + LoginNewBaseActivity.phoneNumber);
        // Fills the field from the static phone number, which may have been set by the intent or
        // by an earlier visit to this page.
        phoneInput.setText(LoginNewBaseActivity.phoneNumber);
        Editable etext = phoneInput.getText();
        // Moves the cursor to the end of the restored number, so that typing continues after it.
        phoneInput.setSelection(etext.length());
        focusInputField();
        NlogStat.recordStat(StatsConstants.PageShow.EVENT, LoginPasswordNewActivity.pageId);
    }

    /**
     * Closes the page after a login. All three callers here pass false, so the success toast and
     * RESULT_OK are always set before finish. The page then routes to IndexPage, and also starts
     * the live index intent first when toIndex is set.
     */
    private void finishWithSuccess(boolean isCancelled) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCancelled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3626, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (toIndex) {
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(mContext));
        }
        if (!isCancelled) {
            AppLog.toast("登录成功");
            setResult(RESULT_OK);
        }
        finish();
        PageRouter.navigate(new IndexPage());
    }

    /**
     * Dispatches all clicks registered with this activity by view id. The phone and password
     * fields use their own anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3629, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_title_left_image) {
            finish();
        } else if (id == R.id.iv_act_phone_clear) {
            phoneInput.setText("");
        } else if (id == R.id.act_password_clear) {
            passwordInput.setText("");
        } else if (id == R.id.tv_forget_new_password) {
            NlogStat.recordStat(StatsConstants.ForgetPassword.CLICK, LoginPasswordNewActivity.pageId);
            // The forgot-password page receives the current static phone number, which the phone
            // watcher keeps up to date as the user types.
            startActivity(FindPasswordNewActivity.createIntent(mContext, LoginNewBaseActivity.phoneNumber));
        } else if (id == R.id.tv_verify_code_new_login) {
            NlogStat.recordStat(StatsConstants.VerifyCode.CLICK, LoginPasswordNewActivity.pageId);
            // Switching to verification-code login only records the click and finishes this page.
            finish();
        } else if (id == R.id.ll_passport_container_layout) {
            // A tap on the empty container hides the keyboard for both fields, clears their focus
            // and hides their cursors. Any exception during this is only printed.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                }
                phoneInput.clearFocus();
                phoneInput.setCursorVisible(false);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                }
                passwordInput.clearFocus();
                passwordInput.setCursorVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses which field gets the keyboard on resume. A full formatted number sends focus to the
     * password field; anything else keeps focus on the phone field. Either way the keyboard is
     * requested after a 300 ms delay.
     */
    private void focusInputField() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3624, new Class[0], void.class).isSupported) {
            return;
        }
        // Returns without doing anything if initView has not yet assigned both fields.
        if (phoneInput == null || passwordInput == null) {
            return;
        }
        // A formatted phone number with separators is 13 characters long
        if (phoneInput.getText().length() == 13) {
            passwordInput.requestFocus();
            showSoftInputDelayed(passwordInput, 300L);
            passwordInput.setCursorVisible(true);
            // The phone clear button is hidden because focus has left the phone field.
            phoneClear.setVisibility(View.GONE);
        } else {
            phoneInput.requestFocus();
            showSoftInputDelayed(phoneInput, 300L);
            phoneInput.setCursorVisible(true);
        }
    }

    /**
     * Sets the clickable agreement text, installs the text and focus watchers, and wires the
     * show/hide password toggle.
     */
    private void setupAgreementAndToggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3623, new Class[0], void.class).isSupported) {
            return;
        }
        agreeTitle.setText(AgreementUtils.getAgreementText(mContext));
        // The movement method from AgreementLinkHelper is set on the title so that the links
        // inside the agreement text can handle taps.
        agreeTitle.setMovementMethod(AgreementUtils.AgreementLinkHelper.getMovementMethod());
        setupTextWatchers();
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3639, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
                    return;
                }

                // A checked toggle means masked input and an unchecked toggle means visible input.
                // Only the input type changes; the transformation method set in initView is not
                // touched here.
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // After the input type changes, the cursor is moved back to the end of any
                // existing password.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordInput.setSelection(passwordInput.getText().length());
                }
            }
        });
    }

    /**
     * Each value is overwritten only when its extra is present. A missing INPUT_PHONE_NUMBER
     * leaves the static phone number as it was, and the two flags keep their current values.
     */
    private void readIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3628, new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        if (intent != null && intent.hasExtra("INPUT_PHONE_NUMBER")) {
            LoginNewBaseActivity.phoneNumber = intent.getStringExtra("INPUT_PHONE_NUMBER");
        }
        if (intent != null && intent.hasExtra("TO_INDEX")) {
            this.toIndex = intent.getBooleanExtra("TO_INDEX", false);
        }
        if (intent != null && intent.hasExtra("FROM_FE")) {
            fromFe = intent.getBooleanExtra("FROM_FE", false);
        }
    }

    /**
     * Installs four listeners: two text watchers that keep the hints, the clear buttons and the
     * commit button data in step with the fields, and two focus listeners that show a clear button
     * only on a focused, non-empty field.
     */
    private void setupTextWatchers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], void.class).isSupported) {
            return;
        }
        phoneInput.addTextChangedListener(new SimpleTextWatcher(phoneInput) {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3645, new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                CharSequence text = s == null ? null : s.toString();
                // An empty phone field shows the hint and hides the clear button; any text
                // reverses both.
                if (text == null || text.length() == 0) {
                    phoneClear.setVisibility(View.GONE);
                    phoneHint.setVisibility(View.VISIBLE);
                } else {
                    phoneHint.setVisibility(View.GONE);
                    phoneClear.setVisibility(View.VISIBLE);
                }
                String num = phoneInput.getText().toString().trim();
                // A trimmed 13-character entry starting with '1' is a complete formatted number
                // (for example "1xx xxxx xxxx"). If the cursor is at position 13, at the very end,
                // focus and the keyboard jump to the password field. Both branches store the
                // trimmed text as the static phone number.
                if (num.length() == 13 && num.charAt(0) == '1') {
                    phoneNumber = num;
                    if (phoneInput.getSelectionEnd() == 13) {
                        passwordInput.requestFocus();
                        showSoftInput(passwordInput);
                        passwordInput.setCursorVisible(true);
                        phoneClear.setVisibility(View.GONE);
                    }
                } else {
                    phoneNumber = num;
                }
                if (commitButton != null) {
                    // The commit button gets the trimmed phone text together with the current
                    // password on every phone edit.
                    commitButton.setData(num, passwordInput.getText().toString());
                }
                // The base SimpleTextWatcher built around phoneInput runs after this page's own
                // handling.
                super.afterTextChanged(s);
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3646, new Class[]{View.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                EditText editText = (EditText) v;
                // The clear button appears only when the field both has focus and is non-empty, so
                // leaving the field always hides it.
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    phoneClear.setVisibility(View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3647, new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                String text = s == null ? null : s.toString();
                // Mirrors the phone watcher: an empty password shows the hint and hides the clear
                // button.
                if (text == null || text.length() == 0) {
                    passwordClear.setVisibility(View.GONE);
                    passwordHint.setVisibility(View.VISIBLE);
                } else {
                    passwordClear.setVisibility(View.VISIBLE);
                    passwordHint.setVisibility(View.GONE);
                }
                if (commitButton != null) {
                    // On password edits, the phone text is passed to the commit button as it is,
                    // not trimmed.
                    commitButton.setData(phoneInput.getText().toString(), text);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3648, new Class[]{View.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                EditText editText = (EditText) v;
                // Same rule as the phone field: the clear button shows only while the password
                // field is focused and non-empty.
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    passwordClear.setVisibility(View.VISIBLE);
                } else {
                    passwordClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Gates onCommit. It checks the agreement box first, then the phone number, and shows a toast
     * and returns false at the first failure.
     */
    private boolean validateInput() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
        if (!agreementCheckBox.isChecked()) {
            AppLog.toast("同意下方协议才可继续登录哦~");
            return false;
        }

        // The phone text is trimmed and all spaces are removed, so a formatted 13-character entry
        // with two spaces is checked as its 11 digits.
        String phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        }
        // The only format check is that the first character is '1'; the length is not checked
        // here.
        if (!phone.startsWith("1")) {
            showToast("请输入正确的手机号");
            return false;
        }

        return true;
    }

    /**
     * Shows a toast through AppLog.toast, keeping its own PatchProxy entry point.
     */
    private void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 3632, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        AppLog.toast(message);
    }

    /**
     * Shows the server's error message. It does nothing when the error or its error code is null.
     */
    private void handleLoginError(NetError netError) {
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 3631, new Class[]{NetError.class}, void.class).isSupported) {
            return;
        }
        if (netError != null && netError.getErrorCode() != null) {
            showToast(netError.getErrorCode().getErrorInfo());
        }
    }
}
