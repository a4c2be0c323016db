package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.user.livecommon.imp.IActivityLifecycleListener;
import com.baidu.homework.activity.user.newpassport.util.PageRouter;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

import event.FinishEvent;
import event.IndexPage;
import event.LoginFinishEvent;
import event.LoginSuccessEvent;
import eventbus.Subscribe;
import logging.Logger;

/**
 * Base of the phone login pages (SMS code, password, find and set password, splash). It keeps the
 * phone typed so far across the pages ({@link #phoneNumber}), whether the login came from a web
 * page ({@link #fromFe}) and whether the new-user style applies ({@link #isNewStyle}: the minors'
 * notice is still pending). The pages signal each other through {@link PageRouter}: when one page
 * finishes the login, the login pages behind it hear it and close (or, for
 * {@link LoginSuccessEvent}, run {@link #onLoginComplete()}). After a login the grade picker
 * (request 1213) may come first, then the cube ad ({@link #showCubeAd()}).
 */
public class LoginNewBaseActivity extends ZybBaseActivity {
    /** Request code of the grade picker after a login. */
    public static final int REQUEST_SELECT_GRADE = 1213;

    /** The phone typed on the login pages, as the field shows it ("138 0000 0000"). */
    public static String phoneNumber = "";

    protected boolean fromFe;
    protected boolean isNewStyle;
    /** True when the page was opened while nobody was signed in (part of a login). */
    protected boolean isLoginFlow;
    protected Activity activityContext;
    protected Activity mContext;
    protected Activity context;
    protected Context indexTarget;
    protected final DialogUtil loadingDialog = new DialogUtil();
    protected final Logger log = new Logger("LoginNew", true);
    protected final Logger logger = log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        mContext = this;
        context = this;
        indexTarget = this;
        // Asked before super.onCreate so that this page is in the list of live pages.
        ServiceProvider.get(IActivityLifecycleListener.class);
        super.onCreate(savedInstanceState);
        UserService userService = ServiceProvider.get(UserService.class);
        isNewStyle = userService != null && !userService.hasAgreeTeenagerTips();
        isLoginFlow = userService == null || !userService.isLogin();
        PageRouter.register(this);
    }

    @Override
    protected void onDestroy() {
        PageRouter.unregister(this);
        loadingDialog.dismissWaitingDialog();
        super.onDestroy();
    }

    /** True while this page is the one in front (the one that sends the page signals). */
    protected boolean isInFront() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** A sign-in succeeded on another page; by default this page closes. */
    public void onLoginComplete() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (!isInFront() && !isFinishing()) {
            onLoginComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinishEvent(LoginFinishEvent event) {
        if (!isInFront()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexPageEvent(IndexPage event) {
        if (!isInFront()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    /**
     * After a login: the cube ad, which closes this page whatever comes of it. Pages with their
     * own way home override it.
     */
    public void showCubeAd() {
        ImpService impService = ServiceProvider.get(ImpService.class);
        if (impService == null) {
            finish();
            return;
        }
        impService.requestCubeAd(new ImpService.Callback() {
            @Override
            public void open(String msg) {
                finish();
            }

            @Override
            public void close(String msg) {
                finish();
            }

            @Override
            public void onError(String msg) {
                finish();
            }
        });
    }

    /** Opens the grade picker; a chosen grade goes on to {@link #showCubeAd()}. */
    public void jumpToSelectGrade() {
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        if (gradeService == null) {
            showCubeAd();
            return;
        }
        gradeService.gotoGradeSelectedPage(this, "login", REQUEST_SELECT_GRADE);
    }

    public void navigateToSelectGrade() {
        jumpToSelectGrade();
    }

    /** The login is done and the grade is still to be chosen: the grade picker. */
    public void proceedAfterLogin() {
        jumpToSelectGrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_GRADE) {
            if (resultCode == RESULT_OK) {
                LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE, true);
            }
            showCubeAd();
        }
    }

    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showSoftInputDelayed(final View view, long delayMs) {
        if (view != null) {
            view.postDelayed(() -> showSoftInput(view), delayMs);
        }
    }

    public void showKeyboard(View view, long delayMs) {
        showSoftInputDelayed(view, delayMs);
    }
}
