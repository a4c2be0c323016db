/*
 * Runs the reset-password-by-phone screen: the user enters a phone number, a verification code and
 * a new password, and a ResetPswdCommitButton submits them. onCreate reads an optional phone
 * number from the Intent, then initView binds the views and installs the widget and button
 * callbacks, and only then does setupPhoneListeners attach the phone text watcher, which needs
 * those views. Every input change is copied into the fields phoneNumber, pinCode or password and
 * then pushed to the button through refreshCommitButton. The button's callbacks show or hide a
 * touch-blocking mask. On success they store the returned user through the service layer and route
 * to the next page. Each method first calls PatchProxy.proxy with its own integer; when that
 * reports isSupported, the method returns at once, giving back the proxy's result if it has a
 * return value.
 */
package com.baidu.homework.activity.user.newpassport.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.newpassport.LoginNewBaseActivity;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.LoginRequestHelper;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
import com.baidu.homework.activity.user.newpassport.util.SimpleTextWatcher;
import com.baidu.homework.activity.user.newpassport.widget.AbsCommitButton;
import com.baidu.homework.activity.user.newpassport.widget.AbsInputWidget;
import com.baidu.homework.activity.user.newpassport.widget.PinCodeWidget;
import com.baidu.homework.activity.user.newpassport.widget.PswdWidget;
import com.baidu.homework.activity.user.newpassport.widget.ResetPswdCommitButton;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;

import event.LoginFinishEvent;
import app.stat.NlogStat;
import stats.StatsConstants;
import app.log.AppLog;

/**
 * Registers the activity under this path with ARouter, so other modules can open it by path as
 * well as through createIntent.
 */
@Route(
        path = "/usercenter/passport/findpassword"
)
public class FindPasswordNewActivity extends LoginNewBaseActivity implements View.OnClickListener{
    /**
     * Static handle passed to every PatchProxy.proxy guard in this class and its anonymous
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ClickableEditText phoneEditText;
    private ImageButton backButton;
    private TextView phoneHintView;
    private ImageView phoneClearView;
    private View maskView;
    private TextView errorMsgView;
    private PinCodeWidget pinCodeWidget;
    /**
     * Latest code reported by pinCodeWidget's onInputChanged. It stays null until the first
     * change, and onCommitSuccess checks it before clearing the countdown.
     */
    private String pinCode;
    private PswdWidget pswdWidget;
    /**
     * Latest text reported by pswdWidget. It is null until the user types and is passed to the
     * commit button as is.
     */
    private String password;
    private ResetPswdCommitButton commitButton;
    private final int minPswdLength = 6;
    private final int maxPswdLength = 14;
    /**
     * Passed with every NlogStat.recordStat call here so the stats are tied to this page.
     */
    public static String pageId = "YK_N311";

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * must also run after readPhoneFromIntent, because pinCodeWidget is seeded with phoneNumber.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 3804, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        this.maskView = findViewById(R.id.view_mask);
        this.backButton = (ImageButton)findViewById(R.id.ib_title_left_image);
        this.backButton.setOnClickListener(this);
        this.phoneEditText = (ClickableEditText)findViewById(R.id.et_new_login_phone_number);
        this.phoneHintView = (TextView)findViewById(R.id.phone_hint_tv);
        this.phoneClearView = (ImageView)findViewById(R.id.iv_act_phone_clear);
        this.phoneClearView.setOnClickListener(this);
        // Shows the cursor again on tap, because onClick's container branch hides the keyboard and
        // drops focus from the other inputs.
        this.phoneEditText.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3813, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            NlogStat.recordStat(StatsConstants.PHONE_INPUT_CLICK.statId, pageId);
            this.phoneEditText.setCursorVisible(true);
        });
        this.errorMsgView = (TextView)findViewById(R.id.tv_error_msg);
        findViewById(R.id.ll_new_login_container_layout).setOnClickListener(this);
        // Each builder call's result is cast back to PinCodeWidget, because the chain returns a
        // more general type. The config's code length is what onInputChanged compares against.
        this.pinCodeWidget = (PinCodeWidget)((PinCodeWidget)((PinCodeWidget)findViewById(R.id.widget_pinCode)).setData(phoneNumber).config(PinCodeWidget.PinCodeConfig.create(getString(R.string.user_new_verify_login_code_hint), 4, 60))).setCallback(new PinCodeWidget.PinCodeCallback() {
            @Override
            public void onInputChanged(String pinCode) {
                if (PatchProxy.proxy(new Object[]{pinCode}, this, changeQuickRedirect, false, 3820, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.pinCode = pinCode;
                // Once the typed code is exactly the configured codeLength, focus jumps to the
                // password field. Shorter or empty input, or a missing config, leaves focus where
                // it is.
                if (!TextUtils.isEmpty(pinCode) && FindPasswordNewActivity.this.pinCodeWidget.getConfig() != null && pinCode.length() == FindPasswordNewActivity.this.pinCodeWidget.getConfig().codeLength) {
                    FindPasswordNewActivity.this.pswdWidget.switchToFocus(true, 0);
                }

                // Runs for partial codes too, so the button always holds the current code, not
                // only a complete one.
                FindPasswordNewActivity.this.refreshCommitButton();
            }

            @Override
            public void onErrorCleared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3822, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // INVISIBLE rather than GONE keeps the error line's space, so the inputs below
                // don't shift when the error clears.
                FindPasswordNewActivity.this.errorMsgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onGetCodeClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3821, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.GET_CODE_CLICK.statId, pageId);
            }

            @Override
            public void onInputClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.CODE_INPUT_CLICK.statId, pageId);
            }

            @Override
            public void onError(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 3823, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null message is dropped, so the error view is never made visible with stale or
                // empty text.
                if (errorMsg == null) {
                    return;
                }
                FindPasswordNewActivity.this.showErrorMessage(errorMsg);
            }
        });
        this.pswdWidget = (PswdWidget)((PswdWidget)((PswdWidget)findViewById(R.id.widget_pswd)).config(PswdWidget.PswdWidgetConfig.create(this.getResources().getString(R.string.passport_new_password), 14))).setCallback(new AbsInputWidget.InputCallback() {
            @Override
            public void onInputChanged(String password) {
                if (PatchProxy.proxy(new Object[]{password}, this, changeQuickRedirect, false, 3825, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.password = password;
                FindPasswordNewActivity.this.refreshCommitButton();
            }

            @Override
            public void onInputClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3824, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                NlogStat.recordStat(StatsConstants.PASSWORD_INPUT_CLICK.statId, pageId);
            }
        });
        // The activity sends no reset request itself. It only feeds data through
        // refreshCommitButton and reacts to these callbacks.
        this.commitButton = (ResetPswdCommitButton)findViewById(R.id.btn_resetPswdCommit);
        this.commitButton.setCallback(new AbsCommitButton.CommitCallback() {
            @Override
            public void onCommitError(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3828, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removes the mask shown by beforeCommit, so the user can edit and retry after a
                // failure.
                FindPasswordNewActivity.this.maskView.setVisibility(View.GONE);
                FindPasswordNewActivity.this.showNetError(error);
            }

            @Override
            public void onCommitSuccess(LiveUserInfo result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3827, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.maskView.setVisibility(View.GONE);
                // A null result counts as a failure. It is routed through onCommitError with a
                // locally built NetError, so the mask and error message follow the same path as a
                // network error.
                if (result != null) {
                    // The code countdown is cleared only when a code was entered.
                    if (FindPasswordNewActivity.this.pinCode != null) {
                        FindPasswordNewActivity.this.pinCodeWidget.clearCountDwonStatus();
                    }
                    NlogStat.recordStat(StatsConstants.RESET_SUCCESS.statId, pageId);
                    // Stores the returned user, marks the session as logged in, records that the
                    // account now has a password, and saves the uid as a string with login state
                    // 0.
                    ServiceProvider.get(UserService.class).setUser(result);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);
                    ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(result.uid + "");
                    ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_LOGIN_STATE(0);
                    PageRouter.dispatch(new LoginFinishEvent());
                    // In the login flow, proceedAfterLogin runs when the select-grade preference
                    // is false and a grade is already known. Otherwise showCubeAd runs, and it
                    // ends on the index page or finishes. Outside the login flow the index page
                    // opens directly.
                    if (FindPasswordNewActivity.this.isLoginFlow) {
                        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE) && LoginRequestHelper.getInstance().getUserGrade(null) != null) {
                            FindPasswordNewActivity.this.proceedAfterLogin();
                        } else {
                            FindPasswordNewActivity.this.showCubeAd();
                        }
                    } else {
                        FindPasswordNewActivity.this.navigateToIndex();
                    }

                    // Shown on every success branch after routing has started.
                    AppLog.showToast("登录成功");
                } else {
                    this.onCommitError(new NetError(ErrorCode.valueOf(333, "登录失败"), ""));
                }
            }

            // Returns true to block the commit when the password is invalid; otherwise shows the mask
            @Override
            public boolean beforeCommit() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // When validation passes, the mask goes up before the button proceeds. It stays
                // until onCommitSuccess or onCommitError hides it.
                if (!FindPasswordNewActivity.this.pswdWidget.checkPswdWidgetPassword()) {
                    return true;
                }
                FindPasswordNewActivity.this.maskView.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // The mask swallows all touches while a request is running
        this.maskView.setOnTouchListener((view, motionEvent) -> {
            return true;
        });
    }

    /**
     * Called from onCreate after initView, because the watcher touches phoneHintView,
     * phoneClearView and pinCodeWidget.
     */
    private void setupPhoneListeners() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 3802, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        this.addPhoneTextWatcher();
    }

    private void addPhoneTextWatcher() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 3811, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on every edit, including the setText calls in onResume and in the clear button's
        // branch of onClick.
        this.phoneEditText.addTextChangedListener(new SimpleTextWatcher(this.phoneEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3832, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Null and empty text are both treated as empty: the hint shows and the clear
                // button hides.
                String input = s == null ? null : s.toString();
                if (input != null && input.length() != 0) {
                    FindPasswordNewActivity.this.phoneHintView.setVisibility(View.GONE);
                    FindPasswordNewActivity.this.phoneClearView.setVisibility(View.VISIBLE);
                } else {
                    FindPasswordNewActivity.this.phoneClearView.setVisibility(View.GONE);
                    FindPasswordNewActivity.this.phoneHintView.setVisibility(View.VISIBLE);
                }

                // trim removes only leading and trailing spaces, so inner separators count toward
                // the 13-character check below.
                String resetNumber = FindPasswordNewActivity.this.phoneEditText.getText().toString().trim();
                if (FindPasswordNewActivity.this.pinCodeWidget != null) {
                    // Keeps the code widget's number in step with the field, so a code request
                    // uses the text currently shown.
                    FindPasswordNewActivity.this.pinCodeWidget.setData(resetNumber.toString());
                    if (resetNumber.length() == 13) {
                        FindPasswordNewActivity.this.pinCodeWidget.switchToFocus(true, 0);
                    }
                }

                if (resetNumber.length() == 13) {
                    phoneNumber = resetNumber;
                } else {
                    phoneNumber = resetNumber;
                }

                // Keeps the button's phone value current, since refreshCommitButton reads the
                // field text directly.
                FindPasswordNewActivity.this.refreshCommitButton();
                super.afterTextChanged(s);
            }
        });
    }

    /**
     * Does nothing for a null error or an error without an ErrorCode. Otherwise it shows the
     * code's errorInfo.
     */
    private void showNetError(NetError netError) {
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 3809, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        if (netError != null) {
            if (netError.getErrorCode() == null) {
                return;
            }
            this.showErrorMessage(netError.getErrorCode().getErrorInfo());
        }
    }

    /**
     * Only makes the view visible and sets its text. Hiding happens in pinCodeWidget's
     * onErrorCleared.
     */
    private void showErrorMessage(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 3810, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.errorMsgView != null) {
            if (this.errorMsgView.getVisibility() != View.VISIBLE) {
                this.errorMsgView.setVisibility(View.VISIBLE);
            }

            this.errorMsgView.setText(errorMsg);
        }
    }

    /**
     * Carries no phone extra, so phoneNumber keeps whatever value it already holds when
     * readPhoneFromIntent runs.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3798, new Class[]{Context.class}, Intent.class);
        if (patchResult.isSupported) {
            return (Intent) patchResult.result;
        }
        return new Intent(context, FindPasswordNewActivity.class);
    }

    public static Intent createIntent(Context context, String phoneNumber) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, phoneNumber}, null, changeQuickRedirect, true, 3799, new Class[]{Context.class, String.class}, Intent.class);
        if (patchResult.isSupported) {
            return (Intent) patchResult.result;
        } else {
            Intent intent = new Intent(context, FindPasswordNewActivity.class);
            // This key must match the one readPhoneFromIntent checks, or the number is silently
            // ignored.
            intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
            return intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3800, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Android rejects them once
        // content has been set.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_new_find_password);
        // Must come before initView, which seeds pinCodeWidget with phoneNumber.
        this.readPhoneFromIntent(this.getIntent());
        this.initView();
        this.setupPhoneListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3801, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Logs the phone number passed in.
        logger.e("setDataAndListener", "传入参数手机号:" + phoneNumber);
        // Refills the field on every resume. Because the watcher keeps phoneNumber in step with
        // edits, this restores the same text, and it fires the watcher again.
        this.phoneEditText.setText(phoneNumber);
        // Puts the cursor after the last character.
        this.phoneEditText.setSelection(this.phoneEditText.getText().length());
        this.checkPhoneAndFocus();
        NlogStat.recordStat(StatsConstants.PAGE_SHOW.statId, pageId);
    }

    private void checkPhoneAndFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3803, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (this.phoneEditText != null) {
            // 13 is the length of a complete, space-formatted phone number
            if (this.phoneEditText.getText().length() != 13) {
                this.phoneEditText.requestFocus();
                showSoftInputDelayed(this.phoneEditText, 300L);
                this.phoneEditText.setCursorVisible(true);
            } else if (this.pinCodeWidget != null) {
                this.pinCodeWidget.switchToFocus(true, 300);
            }

        }
    }

    private void readPhoneFromIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3807, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null Intent or a missing extra leaves phoneNumber unchanged.
        if (intent != null) {
            if (intent.hasExtra("INPUT_PHONE_NUMBER")) {
                phoneNumber = intent.getStringExtra("INPUT_PHONE_NUMBER");
            }
        }
    }

    private void navigateToIndex() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3805, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the index page for the inherited indexTarget, then finishes so Back does not
        // return here.
        this.startActivity(ServiceProvider.get(IndexService.class).createIntent(this.indexTarget));
        this.finish();
    }

    @Override
    public void showCubeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3806, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
            @Override
            public void close(String status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 3829, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.navigateToIndex();
            }

            @Override
            public void onError(String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3831, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.navigateToIndex();
            }

            @Override
            public void open(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3830, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                FindPasswordNewActivity.this.finish();
                PageRouter.dispatch(new LoginFinishEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3808, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the back button, the phone clear icon and taps on the blank container. Other ids
        // are ignored.
        int id = v.getId();
        if (id == R.id.ib_title_left_image) {
            this.finish();
        } else if (id == R.id.iv_act_phone_clear) {
            // Clearing the text fires the watcher, which resets the hint, the clear icon,
            // phoneNumber, the code widget's number and the button data.
            this.phoneEditText.setText("");
        } else if (id == R.id.ll_new_login_container_layout) {
            try {
                // "input_method" is the input method service name. Focus leaves both widgets only
                // if the manager is found, and any exception is printed and swallowed.
                InputMethodManager mInputMethodManager = (InputMethodManager)this.getSystemService("input_method");
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(this.phoneEditText.getWindowToken(), 0);
                    if (this.pinCodeWidget != null) {
                        this.pinCodeWidget.switchToFocus(false, 0);
                    }

                    if (this.pswdWidget != null) {
                        this.pswdWidget.switchToFocus(false, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes the untrimmed phone text together with pinCode and password, either of which may
     * still be null. Nothing is sent if commitButton is not yet bound.
     */
    private void refreshCommitButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3812, new Class[]{}, Void.TYPE).isSupported) {
            if (this.commitButton != null) {
                this.commitButton.setData(this.phoneEditText.getText().toString(), this.pinCode, this.password);
            }
        }
    }
}
