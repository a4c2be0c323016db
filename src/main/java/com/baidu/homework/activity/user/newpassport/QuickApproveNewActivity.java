/*
 * One-tap phone-number login screen: each time it resumes without a login token, it shows a
 * loading section, arms a 6 s timeout and initializes the quick-login SDK. On success the SDK is
 * asked for the masked phone number, which is shown together with operator-specific agreement
 * text. Pressing the login button with the agreement ticked verifies through the SDK, stores the
 * returned token and fetches the user profile, then goes to grade selection, an ad or straight to
 * finishing. Any SDK failure, empty token or timeout sends the user to the splash page or the
 * verification-code login instead. loginTokenReady, inPauseState, verifyResult and the shared mask
 * overlay tie the asynchronous callbacks to the activity lifecycle.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.toolbox.RoundCornerTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.livecommon.widget.MaskWidget;
import com.baidu.homework.activity.user.newpassport.util.AgreementUtils;
import com.baidu.homework.activity.user.newpassport.util.AgreementUtils.AgreementLinkHelper;
import com.baidu.homework.activity.user.newpassport.util.LoginRequestHelper;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
import com.baidu.homework.activity.user.newpassport.util.QuickLoginHelper;
import com.baidu.homework.activity.user.newpassport.widget.AbsCommitButton;
import com.baidu.homework.activity.user.newpassport.widget.QuickLoginButton;
import com.baidu.homework.activity.user.passport.LoginStateManager;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickRequestCallback;
import com.dradenor.approve.VerifyResult;
import com.dradenor.approve.YKLog;

import com.baidu.homework.eventbus.ThreadMode;

import event.FinishEvent;
import stats.StatsConstants;
import logging.Logger;
import app.log.AppLog;
import eventbus.Subscribe;
import app.stat.NlogStat;

/**
 * Registered under this route path so the router can open the screen without a direct class
 * reference.
 */
@Route(path = "/usercenter/passport/quicklogin")
public class QuickApproveNewActivity extends ZybBaseActivity implements View.OnClickListener {

    /**
     * Passed as the page identifier to every page-level stat recorded in this class.
     */
    public static String pageId = "YK_N308";
    private TextView phoneNumText;
    private TextView simServiceText;
    private RecyclingImageView headerIcon;
    /**
     * Rounded-corner transformer built in onCreate before initView, so the grade-info callback
     * that binds the header image always finds it set.
     */
    BitmapTransformer imageConfig;
    private QuickLoginButton loginButton;
    ViewGroup sectionLoading;
    ViewGroup sectionNumber;
    /**
     * Set true only in quickApprove once a non-empty token arrives; while false, onResume restarts
     * SDK init and the timeout, and the timeout runnable redirects away.
     */
    private boolean loginTokenReady;
    private DialogUtil dialogUtil = new DialogUtil();
    Logger logger = new Logger("log_quick_login", true);

    private TextView chinaMobileHintOne;
    private TextView chinaMobileHintTwo;
    private LinearLayout agreementLayout;
    private ViewGroup rootView;
    private CheckBox agreementCheckBox;
    /**
     * Last successful phone-number lookup; showPhoneNumberView reads it, so it must be assigned
     * before that method runs.
     */
    private VerifyResult verifyResult;
    /**
     * Copied from the phone-number lookup and reported in the one-key success and failure stats.
     */
    private int operator;
    /**
     * Overwritten in initView with isTeenagerTipsPending(); it drives the grade-select step, the
     * header icon choice, the button text and whether grade info is loaded at all.
     */
    private boolean gradeSelectEnabled = true;

    /**
     * Posted on sectionLoading with a 6000 ms delay in onResume; removed when SDK init fails, when
     * the number lookup answers, when the lookup is skipped while paused, and in onDestroy.
     */
    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (maskWidget != null) {
                maskWidget.dismiss();
            }
            // 如果并没有获取到登录密钥，在post后6s，自动跳转回登录页面
            if (!loginTokenReady) {
                // Going back to the splash page also finishes this activity.
                navigateAfterLogin(true, true);
            }
        }
    };
    private boolean showSkip;
    private boolean toIndex = false;
    private boolean fromFe;
    private boolean newUser;

    /**
     * Gate for the login button: returns the checkbox state and toasts a prompt to accept the
     * agreement when it is unticked.
     */
    private boolean isAgreementChecked() {
        if (!agreementCheckBox.isChecked()) {
            AppLog.toast("同意下方协议才可继续登录哦~");
            return false;
        }
        return true;
    }

    /**
     * Shows a waiting dialog while an ad is requested; error or close ends the login normally,
     * while open finishes this page and posts FinishEvent, without the success toast or RESULT_OK,
     * so every subscribed page (this one too, via onEvent) closes.
     */
    private void showAdBeforeLogin() {
        dialogUtil.showWaitingDialog(this, "正在加载...");
        ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
            @Override
            public void onError(String errorMsg) {
                dialogUtil.dismissWaitingDialog();
                finishLogin();
            }

            @Override
            public void close(String errorMsg) {
                dialogUtil.dismissWaitingDialog();
                finishLogin();
            }

            @Override
            public void open(String errorMsg) {
                dialogUtil.dismissWaitingDialog();
                finish();
                PageRouter.post(new FinishEvent());
            }
        });
    }

    /**
     * Passes false so the success toast is shown and RESULT_OK is set.
     */
    private void finishLogin() {
        finishLoginFlow(false);
    }

    /**
     * One overlay controller shared by all paths: shown over rootView when the button commits,
     * dismissed on every result path and again in onResume so a mask never survives a return to
     * the page.
     */
    final MaskWidget.Controller maskWidget = MaskWidget.Controller.obtain();

    /**
     * Posts the user-info request, which relies on the token that quickApprove stored in
     * LoginStateManager just before; loginType 1 records the one-key stat, 2 the auto-login stat,
     * any other value neither. In this class only quickApprove calls it, with 1.
     */
    private void fetchUserInfo(final int loginType) {
        Net.post(this, LiveUserInfo.Input.buildInput(), new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo info) {
                super.onResponse(info);
                maskWidget.dismiss();

                // A null body is treated like a request error: button state 3, the same state
                // every failure path here sets.
                if (info != null) {
                    loginButton.settingState(1);

                    NlogStat.recordStat(StatsConstants.QuickLogin.eventId, pageId);

                    // Stores the phone number and user, flags the login, clears the quick-login
                    // cache and remembers the uid as an existing user.
                    ServiceProvider.get(PreferenceService.class).setPhoneNum(info.phone);
                    ServiceProvider.get(UserService.class).setUser(info);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    QuickLoginHelper.clearCache();
                    // The uid is turned into a string by concatenation with an empty string.
                    ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(info.uid + "");


                    // 一键登录
                    if (loginType == 1) {
                        StatisticsBase.onNlogStatEvent(StatsConstants.OneKeyLogin.eventId,
                                "UID", info.uid + "",
                                "OPERATOR", operator + "",
                                "LOGIN_SUCCESS_TIME", DateUtils.revertToDateHourMinute(System.currentTimeMillis()));
                    } else if (loginType == 2) {
                        NlogStat.recordStat(StatsConstants.AutoLogin.eventId, pageId);
                    }

                    // With grade selection enabled, an unselected grade plus available grade info
                    // opens the grade page, whose OK result continues in onActivityResult;
                    // otherwise the ad is shown. With it disabled the login finishes at once,
                    // skipping the ad.
                    if (gradeSelectEnabled) {
                        boolean isSelectedGrade = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE);
                        // getGradeInfo(null) is used here only as an availability check; initView
                        // already started loading it.
                        if (!isSelectedGrade && LoginRequestHelper.getInstance().getGradeInfo(null) != null) {
                            gotoGradeSelect();
                        } else {
                            showAdBeforeLogin();
                        }
                    } else {
                        finishLogin();
                    }
                } else {
                    loginButton.settingState(3);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // Failure dismisses the mask, puts the button in its failure state, toasts the
                // error text and logs out, so the token stored before the request does not leave a
                // half-finished login.
                maskWidget.dismiss();
                loginButton.settingState(3);
                AppLog.toast(error.getErrorCode().getErrorInfo());

                ServiceProvider.get(UserService.class).logout(true);
            }
        });
    }

    /**
     * Guarded again by gradeSelectEnabled because onBackPressed also calls it; started for result
     * so onActivityResult can continue the flow.
     */
    private void gotoGradeSelect() {
        if (!gradeSelectEnabled) return;
        ServiceProvider.get(GradeService.class).gotoGradeSelectedPage(this, "login", LoginNewBaseActivity.REQUEST_SELECT_GRADE);
    }

    /**
     * Initializes the SDK with the team app key and records the init time from elapsedRealtime,
     * which is unaffected by wall-clock changes; success continues to the number lookup, failure
     * hides the page and redirects.
     */
    private void initQuickSdk() {
        YKLog.i("Onepass#Login", "initQuickSDk start>>>>>");
        final long t1 = SystemClock.elapsedRealtime();
        String key = TeamConfig.getAppKey();
        QuickLoginHelper.initSdk(BaseAppContext.getApplication(), key, new QuickRequestCallback() {
            @Override
            public void onResult(int code, String msg) {
                StatisticsBase.onNlogStatEvent("H49_001",  "initTime", String.valueOf(SystemClock.elapsedRealtime() - t1),
                        "code", String.valueOf(code), "msg", msg);
                YKLog.i("Onepass#Login", "initQuickSDk end>>>>>");
                logger.e("initQuickSDk", "code:" + code + " msg:" + msg);
                YKLog.i("Onepass#Login", "initQuickSDk result, code:" + code + " msg:" + msg);
                if (code == QuickLoginHelper.CODE_SUCCESS) {
                    loadPhoneNumber(true);
                } else {
                    sectionLoading.removeCallbacks(timeoutRunnable);
                    maskWidget.dismiss();
                    // The visibility changes are posted to the UI thread because the SDK result
                    // may arrive on another thread.
                    runOnUiThread(() -> {
                        sectionLoading.setVisibility(View.GONE);
                        sectionNumber.setVisibility(View.INVISIBLE);
                    });

                    // While paused no redirect happens; onResume will restart init because
                    // loginTokenReady is still false.
                    if (!inPauseState) {
                        navigateAfterLogin(true, true);
                    }
                }

            }
        });
    }

    /**
     * With toIndex the index page is started before finishing; RESULT_OK and the success toast are
     * only given when not called from a back press.
     */
    private void finishLoginFlow(boolean isBackPressed) {
        if (toIndex) {
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(this));
        }
        if (!isBackPressed) {
            AppLog.toast("登录成功");
            setResult(RESULT_OK);
        }

        finish();
    }

    private void onOneKeyLoginFailed() {
        showToast("一键登录失败");
    }

    /**
     * Each field is overwritten only when its extra is present, so missing extras or a null intent
     * keep the false defaults.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("SHOW_SKIP")) {
            showSkip = intent.getBooleanExtra("SHOW_SKIP", false);
        }

        if (intent.hasExtra("TO_INDEX")) {
            toIndex = intent.getBooleanExtra("TO_INDEX", false);
        }

        if (intent.hasExtra("FROM_FE")) {
            fromFe = intent.getBooleanExtra("FROM_FE", false);
        }
    }

    private void showToast(String msg) {
        AppLog.toast(msg);
    }

    /**
     * Skipped while paused, and the timeout is cancelled so it cannot redirect from the
     * background; onResume restarts the chain. isInit only appears in the log.
     */
    final void loadPhoneNumber(boolean isInit) {
        YKLog.i("Onepass#Login", "proLoginPhoneNum start, isInit:" + isInit + " isInPauseState:" + inPauseState);
        if (inPauseState) {
            sectionLoading.removeCallbacks(timeoutRunnable);
            return;
        }

        final long t1 = SystemClock.elapsedRealtime();
        QuickLoginHelper.getPhoneNumber(BaseAppContext.getApplication(), new QuickCallback() {
            @Override
            public void loginResult(final VerifyResult result) {
                StatisticsBase.onNlogStatEvent("H49_004", "initTime", String.valueOf(SystemClock.elapsedRealtime() - t1));
                String msg = "获取掩码结果 getContent:" + result.getContent() + ", getOperator:" + result.getOperator() +
                        ", getSecureNum:" + result.getSecureNum() + ", getCode:" + result.getCode();
                logger.e("proLoginPhoneNum", msg);
                YKLog.i("Onepass#Login", "proLoginPhoneNum loginResult, " + msg);

                // Any answer, success or not, cancels the timeout; the failure branch does its own
                // redirect.
                sectionLoading.removeCallbacks(timeoutRunnable);
                maskWidget.dismiss();

                operator = result.getOperator();

                // Success keeps the result and shows the number; any other code goes back to the
                // splash page unless the page is paused.
                if (result.getCode() == QuickLoginHelper.CODE_SUCCESS) {
                    StatisticsBase.onNlogStatEvent("H49_003", "msg", msg);

                    verifyResult = result;
                    showPhoneNumberView();
                } else {
                    StatisticsBase.onNlogStatEvent("H49_002", "msg", msg);

                    if (!inPauseState) {
                        navigateAfterLogin(true, true);
                    }
                }
            }
        });
    }

    /**
     * Runs SDK verification with the button in state 2; a non-empty token leads to
     * fetchUserInfo(1), while an empty token or a null result ends in state 3, a failure toast and
     * the verification-code login page, which also finishes this one.
     */
    private void quickApprove() {
        YKLog.i("Onepass#Login", "quickApprove start>>>>>>>");
        loginButton.settingState(2);
        QuickLoginHelper.verifyLogin(this, new QuickCallback() {
            @Override
            public void loginResult(VerifyResult result) {
                YKLog.i("Onepass#Login", "quickApprove loginResult>>>" + result);
                if (result != null) {
                    String msg = "验证结果 Zybss:" + result.getZybss() +
                            "getContent" + result.getContent() +
                            "getOperator" + result.getOperator() +
                            "getSecureNum" + result.getSecureNum() +
                            "getCode" + result.getCode() +
                            "isNewUser:" + result.isNewUser();
                    logger.e("proLoginPhoneNum", msg);
                    YKLog.i("Onepass#Login", "quickApprove loginResult, " + msg);
                    String token = result.getZybss();
                    if (!TextUtils.isEmpty(token)) {
                        // Set before the profile fetch so that a later onResume, such as after the
                        // grade page, does not restart the SDK and the timeout does not redirect.
                        loginTokenReady = true;
                        newUser = result.isNewUser();
                        LoginStateManager.getInstance().setLoginToken(token);
                        fetchUserInfo(1);
                        StatisticsBase.onNlogStatEvent("H49_005", "msg", msg);
                    } else {
                        StatisticsBase.onNlogStatEvent(StatsConstants.OneKeyFailed.eventId,
                                "OPERATOR", operator + "",
                                "LOGIN_FAILED_TIME", DateUtils.revertToDateHourMinute(System.currentTimeMillis()),
                                "ERROR", result.getCode() + "");

                        maskWidget.dismiss();
                        loginButton.settingState(3);
                        onOneKeyLoginFailed();
                        // Finishing variant: the code page receives the skip flag and a fixed
                        // source extra.
                        navigateToLogin(true);
                        StatisticsBase.onNlogStatEvent("H49_006", "msg", msg);
                    }
                } else {
                    maskWidget.dismiss();
                    loginButton.settingState(3);
                    onOneKeyLoginFailed();
                    navigateToLogin(true);
                    StatisticsBase.onNlogStatEvent("H49_006", "msg", "VerifyResult is NULL");
                }
            }
        }, "");
    }

    /**
     * True while the user has not agreed to the teenager tips; initView stores this as
     * gradeSelectEnabled.
     */
    private boolean isTeenagerTipsPending() {
        return !ServiceProvider.get(UserService.class).hasAgreeTeenagerTips();
    }

    /**
     * Needs verifyResult set; re-enables the button that onResume disabled, swaps the loading
     * section for the number section, fills the masked number and operator texts, and reveals the
     * agreement row.
     */
    private void showPhoneNumberView() {
        VerifyResult result = verifyResult;
        loginButton.setEnabled(true);
        sectionLoading.setVisibility(View.GONE);
        sectionNumber.setVisibility(View.VISIBLE);

        phoneNumText.setText(result.getSecureNum());
        // This local shadows the field but holds the same value, since loadPhoneNumber copied the
        // field from this same result.
        int operator = result.getOperator();
        simServiceText.setText(AgreementUtils.getSimServiceText(this, operator));
        chinaMobileHintOne.setText(AgreementUtils.getChinaMobileHint(this, operator));
        // The link movement method makes the agreement links inside the hint text clickable.
        chinaMobileHintOne.setMovementMethod(AgreementLinkHelper.getMovementMethod());

        chinaMobileHintTwo.setText(AgreementUtils.getTeenagerHint(this));
        chinaMobileHintTwo.setMovementMethod(AgreementLinkHelper.getMovementMethod());


        agreementLayout.setVisibility(View.VISIBLE);
        // Lets the login-info service attach its tip to the agreement checkbox once the number is
        // visible.
        ServiceProvider.get(ILoginInfoCallBack.class).getTryTip(this, agreementCheckBox);
    }

    /**
     * 创建登录界面Intent
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, QuickApproveNewActivity.class);
        return intent;
    }

    public static Intent createSkipIntent(Context context, boolean toIndex
            , boolean showSkip, String fr, boolean fromFe) {
        // These extras are the keys readIntentExtras looks for when the page starts.
        Intent intent = new Intent(context, QuickApproveNewActivity.class);
        intent.putExtra("SHOW_SKIP", showSkip);
        intent.putExtra("TO_INDEX", toIndex);
        intent.putExtra("fr", fr);
        intent.putExtra("FROM_FE", fromFe);
        return intent;
    }

    /**
     * Looks up the views, picks the header icon from device type, app id and gradeSelectEnabled,
     * starts the grade-info request and wires the login button.
     */
    private void initView() {

        boolean isPad = DensityUtils.isPad(this);
        sectionNumber = (ViewGroup) findViewById(R.id.section_number);
        sectionLoading = (ViewGroup) findViewById(R.id.section_loading);
        phoneNumText = (TextView) findViewById(R.id.tv_quick_phone_num);
        simServiceText = (TextView) findViewById(R.id.tv_quick_sim_service);

        headerIcon = (RecyclingImageView) findViewById(R.id.iv_header_icon);
        // Computed before the icon choice because the phone-sized icon depends on it.
        gradeSelectEnabled = isTeenagerTipsPending();
        loginButton = (QuickLoginButton) findViewById(R.id.btn_login);
        int iconRes;
        if (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang")) {
            // 凌行版
            if (isPad) {
                iconRes = R.drawable.live_linkface_login_head_pad_linghang;
            } else {
                if (gradeSelectEnabled) {
                    iconRes = R.drawable.live_linkface_login_head_new;
                } else {
                    iconRes = R.drawable.live_linkface_login_head;
                }
            }
        } else {
            if (isPad) {
                iconRes = R.drawable.live_linkface_login_head_pad;
            } else {
                if (gradeSelectEnabled) {
                    iconRes = R.drawable.live_linkface_login_head_new;
                } else {
                    iconRes = R.drawable.live_linkface_login_head;
                }
            }

            // This button text override applies only in the non-matching branch of the first
            // app-id check, and only while grade selection is enabled.
            if (ServiceProvider.get(UserCenterService.class).getAppId().equals("airclass")) {
                if (gradeSelectEnabled) {
                    loginButton.config((QuickLoginButton.QuickLoginConfig) loginButton.getConfig()
                            .setText("一键登录享新人礼"));
                }
            }
        }
        headerIcon.setImageResource(iconRes);
        View viewBan = findViewById(R.id.title_bg);
        if (viewBan != null) {
            viewBan.setBackgroundResource(DensityUtils.isPad(this) ? R.drawable.login_header_bg_pad : R.drawable.login_header_bg);
        }

        findViewById(R.id.tv_quick_other_login).setOnClickListener(this);
        findViewById(R.id.ib_title_left_image).setOnClickListener(this);

        NlogStat.recordStat(StatsConstants.PageShow.eventId, pageId);

        agreementLayout = (LinearLayout) findViewById(R.id.ll_quick_agreement_layout);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_quick_checkbox_selector);
        // Reset on every creation, so the agreement has to be ticked again before each login
        // attempt.
        agreementCheckBox.setChecked(false);
        chinaMobileHintOne = (TextView) findViewById(R.id.tv_china_mobile_hint_content_one);
        chinaMobileHintTwo = (TextView) findViewById(R.id.tv_china_mobile_hint_content_two);
        rootView = (ViewGroup) findViewById(R.id.vg_root);

        // The callback is registered first and getGradeInfo(null) called after, so a result
        // arriving from that call reaches this listener.
        if (gradeSelectEnabled) {
            LoginRequestHelper.getInstance().addCallback(new LoginRequestHelper.LoginInfoCallback() {
                @Override
                public void onSuccess(LoginRequestHelper.LoginInfoCallback.LoginInfo loginInfo) {
                    // Drops results that arrive after the activity is closing or that carry no
                    // data.
                    if (isFinishing() || isDestroyed() || loginInfo == null) {
                        return;
                    }
                    String imgUrl = loginInfo.imageUrl;
                    String buttonText = loginInfo.buttonText;

                    // This is the same fallback choice as the icon logic above. It is used as
                    // placeholder and error image while imgUrl loads.
                    int res = DensityUtils.isPad(QuickApproveNewActivity.this) ? (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang") ?
                            R.drawable.live_linkface_login_head_pad_linghang : R.drawable.live_linkface_login_head_pad) :
                            (gradeSelectEnabled ?
                                    R.drawable.live_linkface_login_head_new : R.drawable.live_linkface_login_head);

                    headerIcon.bind(imgUrl, res, res, imageConfig);

                    // An empty button text keeps the current label.
                    if (!TextUtils.isEmpty(buttonText)) {
                        loginButton.config((QuickLoginButton.QuickLoginConfig) loginButton.getConfig()
                                .setText(buttonText));
                    }
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onError() {
                }
            });
            LoginRequestHelper.getInstance().getGradeInfo(null);
        }

        // onBeforeCommit records the click stats and, only with the agreement ticked, shows the
        // mask and starts verification; it returns true either way. onFailed and onSuccess only
        // remove the mask.
        loginButton.setCallback(new AbsCommitButton.CommitButtonCallback() {
            @Override
            public boolean onBeforeCommit() {
                String commitBtnName = loginButton.getConfig().text;
                if ("一键登录享好礼".equals(commitBtnName)) {
                    StatisticsBase.onNlogStatEvent(StatsConstants.GiftButton.eventId);
                }
                NlogStat.recordStat(StatsConstants.CommitButton.eventId, pageId);
                if (isAgreementChecked()) {
                    maskWidget.show(rootView);
                    quickApprove();
                }
                return true;
            }

            @Override
            public void onFailed(NetError err) {
                maskWidget.dismiss();
            }

            @Override
            public void onSuccess(LiveUserInfo data) {
                maskWidget.dismiss();
            }
        });
    }

    /**
     * 跳转到登录页面
     *
     * @param shouldFinish 是否finish当前页面
     */
    public void navigateToLogin(boolean shouldFinish) {
        navigateAfterLogin(shouldFinish, false);
    }

    /**
     * shouldBackToLaunch picks the splash page with fromFe and toIndex; otherwise the
     * verification-code page gets toIndex, fromFe and the arrow flag, plus skip and source extras
     * when finishing. Example: the other-login link calls navigateToLogin(false), which opens the
     * code page and keeps this one.
     */
    public void navigateAfterLogin(boolean shouldFinish, boolean shouldBackToLaunch) {
        Intent intent;
        if (shouldBackToLaunch) {
            intent = LoginSplashNewActivity.createIntent(this, fromFe, toIndex);
        } else {
            if (!shouldFinish) {
                intent = LoginVerifyCodeNewActivity.createBackIntent(this);
                intent.putExtra("TO_INDEX", toIndex);
                intent.putExtra("FROM_FE", fromFe);
            } else {
                intent = LoginVerifyCodeNewActivity.createBackIntent(this);
                intent.putExtra("TO_INDEX", toIndex);
                intent.putExtra("SHOW_SKIP", showSkip);
                intent.putExtra("FROM_FE", fromFe);
                intent.putExtra("fr", "jiguan");
            }
            intent.putExtra("SHOW_ARROW_OR_X", true);
        }
        startActivity(intent);

        if (shouldFinish) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from grade selection moves on to the ad; a cancelled grade page leaves
        // the user here.
        if (requestCode == LoginNewBaseActivity.REQUEST_SELECT_GRADE && resultCode == RESULT_OK) {
            showAdBeforeLogin();
        }
    }

    /**
     * Clears the SDK cache, then: with toIndex, either opens grade selection (which counts as
     * handled) or starts the index page; with showSkip, goes to the home screen without finishing;
     * otherwise default back. Example: toIndex true, showSkip false, grade already selected opens
     * the index and then finishes here.
     */
    @Override
    public void onBackPressed() {
        QuickLoginHelper.clearCache();
        boolean handled = false;
        if (toIndex) {
            boolean isSelectedGrade = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE);
            if (gradeSelectEnabled && !isSelectedGrade && LoginRequestHelper.getInstance().getGradeInfo(null) != null) {
                gotoGradeSelect();
                handled = true;
            } else {
                startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(this));
            }
        }
        if (showSkip) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_title_left_image) {
            // The title back button shares the hardware back logic.
            onBackPressed();
        } else if (id == R.id.tv_quick_other_login) {
            NlogStat.recordStat(StatsConstants.OtherLogin.eventId, pageId);
            // Keeps this page in the stack under the verification-code page.
            navigateToLogin(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Corner radius of 20 dp converted to pixels for the header image.
        imageConfig = new RoundCornerTransformer(DensityUtils.dp2px(20.0F));

        // Registration is what lets onEvent receive the FinishEvent posted after an ad opens.
        PageRouter.register(this);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(DensityUtils.isPad(this) ? R.layout.activity_quick_approve_pad : R.layout.activity_quick_approve);
        setSwapBackEnabled(false);
        readIntentExtras(getIntent());

        initView();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timeout first keeps it from navigating from a destroyed page; unregister
        // pairs with the register in onCreate.
        sectionLoading.removeCallbacks(timeoutRunnable);
        super.onDestroy();

        PageRouter.unregister(this);
    }

    /**
     * Delivered on the main thread when showAdBeforeLogin posts FinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

    /**
     * Set in onPause and cleared in onResume; SDK callbacks check it so redirects do not fire
     * while the page is not in the foreground.
     */
    boolean inPauseState = false;
    @Override
    public void onPause() {
        super.onPause();
        inPauseState = true;
    }

    /**
     * Resets the page to its loading state on every resume; while no token exists it posts a fresh
     * 6 s timeout and restarts SDK init, so coming back from the background repeats the lookup.
     */
    @Override
    public void onResume() {
        super.onResume();

        inPauseState = false;

        maskWidget.dismiss();
        // Stays disabled until showPhoneNumberView enables it after a successful lookup.
        loginButton.setEnabled(false);
        sectionLoading.setVisibility(View.VISIBLE);
        sectionNumber.setVisibility(View.INVISIBLE);
        agreementLayout.setVisibility(View.GONE);

        if (!loginTokenReady) {
            sectionLoading.postDelayed(timeoutRunnable, 6000);
            initQuickSdk();
            NlogStat.recordStat(StatsConstants.PageEnter.eventId, pageId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }
}
