/*
 * Drives the new passport login pages end to end against the stub backend. The tests cover the
 * one-click page falling back to SMS login, wrong codes, a code used for a number it was not sent
 * to, a password reset followed by a password login, logout, and the login button's input rules.
 * setUp starts every test signed out and clears the shared static phone number. await runs the
 * main looper, where responses arrive, and helpers open the SMS page and complete a code login.
 * LoginStatusRecorder collects the login status events posted on the event bus.
 */
package com.baidu.homework.activity.user.newpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.activity.user.newpassport.findpassword.FindPasswordNewActivity;
import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.baidu.homework.eventbus.ThreadMode;

import eventbus.EventBusHelper;
import eventbus.Subscribe;
import loginevent.LoginStatusEvent;
import prefs.DebugPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFlowTest {

    @Before
    public void setUp() {
        // The app's stores, as start-up sets them up.
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        ServiceProvider.get(UserService.class).logout(false);
        // phoneNumber is a static shared by the login pages, so it is cleared to stop one test's
        // number leaking into the next.
        LoginNewBaseActivity.phoneNumber = "";
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /** Runs the main looper (where responses arrive) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns silently on timeout. The assertion that follows reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The SMS page opened like the splash opens it, with TO_INDEX. */
    private ActivityController<LoginVerifyCodeNewActivity> openVerifyPage(Activity from) {
        // TO_INDEX set to true is the extra the splash passes, as the first test confirms.
        Intent intent = LoginVerifyCodeNewActivity.createBackIntent(from);
        intent.putExtra("TO_INDEX", true);
        return Robolectric.buildActivity(LoginVerifyCodeNewActivity.class, intent).setup();
    }

    /** Types the phone, asks for a code, types the code, ticks the agreement, taps login. */
    private void loginWithCode(LoginVerifyCodeNewActivity page, String code) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_new_login_phone_number)).setText("13800000000");
        final TextView getCode = page.findViewById(R.id.tv_get_code);
        // Get-code is enabled only when the full 11-digit number has been typed.
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The countdown starts when the passport has sent the code.
        await(() -> !getCode.isEnabled() && !getCode.getText().toString().equals("获取验证码"));
        ((EditText) page.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText(code);
        ((CheckBox) page.findViewById(R.id.act_login_agreement_tg)).setChecked(true);
        page.findViewById(R.id.btn_verify_code_login).performClick();
    }

    @Test
    public void loggedOutStartReachesSmsLoginAndLandsHomeWithTheUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(LoginUtils.getInstance().isLogin());

        // Start-up's login: the one-click page, whose carrier SDK is not available here ...
        LoginUtils.getInstance().login(host, false, true);
        // login starts the one-click page synchronously, so the intent is already queued.
        Intent quick = shadowOf(host).getNextStartedActivity();
        assertEquals(QuickApproveNewActivity.class.getName(), quick.getComponent().getClassName());
        QuickApproveNewActivity quickPage = Robolectric.buildActivity(QuickApproveNewActivity.class, quick).setup().get();
        // ... so it falls back to the SMS login's splash and closes.
        Intent splash = shadowOf(quickPage).getNextStartedActivity();
        assertEquals(LoginSplashNewActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(quickPage.isFinishing());

        ActivityController<LoginSplashNewActivity> splashController =
                Robolectric.buildActivity(LoginSplashNewActivity.class, splash).setup();
        // The splash forwards straight to the SMS page with TO_INDEX set.
        Intent verify = shadowOf(splashController.get()).getNextStartedActivity();
        assertEquals(LoginVerifyCodeNewActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("TO_INDEX", false));
        // The splash is paused and stopped so it sits behind the SMS page as if backgrounded. The
        // test later checks that it reacts to the login.
        splashController.pause().stop();

        LoginVerifyCodeNewActivity page = Robolectric.buildActivity(LoginVerifyCodeNewActivity.class, verify).setup().get();
        // The recorder is registered only around the login, so its list holds just the events from
        // this login.
        LoginStatusRecorder bus = new LoginStatusRecorder();
        EventBusHelper.register(bus);
        loginWithCode(page, "1234");
        await(page::isFinishing);
        // Unregistering before the assertions stops later events from being added to the list.
        EventBusHelper.unregister(bus);
        // The pages that follow the login on the bus (class tab, course page, IMP host) hear it.
        assertEquals(java.util.Collections.singletonList(true), bus.heard);

        assertTrue(page.isFinishing());
        UserService users = ServiceProvider.get(UserService.class);
        assertTrue(users.isLogin());
        // 20001 and "stub-session" are the uid and session the stub backend returns for a
        // successful login.
        assertEquals(20001L, users.getUid());
        assertEquals("stub-session", users.getUserZybduss());
        // The splash behind finishes the login and goes home.
        assertTrue(splashController.get().isFinishing());
        Intent home = shadowOf(splashController.get()).getNextStartedActivity();
        assertNotNull(home);
        // Home is checked by comparing components with the live intent that IndexService builds.
        assertEquals(ServiceProvider.get(com.syronix.spi.service.index.IndexService.class)
                .createLiveIntent(host).getComponent(), home.getComponent());
        // The passport was asked for a code for that phone, then checked it.
        boolean sent = false;
        // The recorded requests are scanned for a code request to the typed phone.
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (r.path.equals("/session/vcode/send") && "13800000000".equals(r.params.get("phone"))) {
                sent = true;
            }
        }
        assertTrue(sent);
    }

    @Test
    public void wrongCodeShowsThePassportsErrorAndKeepsNobodySignedIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyCodeNewActivity page = openVerifyPage(host).get();
        // A code that the stub rejects shows the error text on the page itself, and the page stays
        // open.
        loginWithCode(page, "9999");
        final TextView error = page.findViewById(R.id.tv_error_msg);
        await(() -> error.getVisibility() == View.VISIBLE);

        assertEquals("验证码错误", error.getText().toString());
        assertFalse(page.isFinishing());
        assertFalse(ServiceProvider.get(UserService.class).isLogin());
    }

    @Test
    public void codeForAnotherPhoneIsRefused() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyCodeNewActivity page = openVerifyPage(host).get();
        loginWithCode(page, "1234");
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        // After logging out, a code has been requested only for 13800000000, and the next attempt
        // uses a different number without asking for a code.
        ServiceProvider.get(UserService.class).logout(false);

        // A code was sent to 13800000000 only: logging in with another number is refused.
        LoginVerifyCodeNewActivity again = openVerifyPage(host).get();
        ((EditText) again.findViewById(R.id.et_new_login_phone_number)).setText("13911112222");
        ((EditText) again.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText("1234");
        ((CheckBox) again.findViewById(R.id.act_login_agreement_tg)).setChecked(true);
        // The login is tapped directly, without a get-code step, so the stub sees the code paired
        // with the new number.
        again.findViewById(R.id.btn_verify_code_login).performClick();
        final TextView error = again.findViewById(R.id.tv_error_msg);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", error.getText().toString());
        assertFalse(ServiceProvider.get(UserService.class).isLogin());
    }

    /** Taps a commit button: the button inside it takes the tap. */
    private static void tap(View commitButton) {
        ((android.view.ViewGroup) commitButton).getChildAt(0).performClick();
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenSignsInByPassword() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Find password: phone, SMS code and the new password set it and sign in.
        FindPasswordNewActivity find = Robolectric.buildActivity(FindPasswordNewActivity.class,
                FindPasswordNewActivity.createIntent(host, "13800000000")).setup().get();
        final TextView getCode = find.findViewById(R.id.widget_pinCode).findViewById(R.id.tv_get_code);
        getCode.performClick();
        // The get-code button becomes disabled once the countdown starts, which the test takes to
        // mean the code was sent.
        await(() -> !getCode.isEnabled());
        ((EditText) find.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText("1234");
        ((EditText) find.findViewById(R.id.widget_pswd).findViewById(R.id.et_input)).setText("abcd1234");
        tap(find.findViewById(R.id.btn_resetPswdCommit));
        UserService users = ServiceProvider.get(UserService.class);
        await(users::isLogin);
        assertTrue(users.isLogin());
        // Signing out before the password test means that page must sign in by itself.
        users.logout(true);

        // The password page: a wrong password is refused, the new one signs in.
        LoginNewBaseActivity.phoneNumber = "13800000000";
        // The phone number is passed both in the intent and in the static field set just above.
        LoginPasswordNewActivity page = Robolectric.buildActivity(LoginPasswordNewActivity.class,
                LoginPasswordNewActivity.createIntent(host, "13800000000", false, false)).setup().get();
        ((CheckBox) page.findViewById(R.id.act_login_agreement_tg)).setChecked(true);
        EditText password = page.findViewById(R.id.et_new_login_password_input);
        password.setText("wrong1234");
        tap(page.findViewById(R.id.btn_commit));
        // A wrong password produces a toast, not the inline error the SMS page uses.
        await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(users.isLogin());

        password.setText("abcd1234");
        tap(page.findViewById(R.id.btn_commit));
        await(page::isFinishing);
        assertTrue(users.isLogin());
        assertEquals(20001L, users.getUid());
    }

    @Test
    public void logoutClearsTheSignedInUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyCodeNewActivity page = openVerifyPage(host).get();
        loginWithCode(page, "1234");
        await(page::isFinishing);
        UserService users = ServiceProvider.get(UserService.class);
        assertTrue(users.isLogin());

        users.logout(true);

        // Logout clears the service's user and session, and also the user that LoginUtils holds.
        assertFalse(users.isLogin());
        assertNull(users.getUser());
        assertEquals("", users.getUserZybduss());
        assertNull(LoginUtils.getInstance().getUser());
    }

    @Test
    public void loginButtonWaitsForAFullPhoneAndCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyCodeNewActivity page = openVerifyPage(host).get();
        View login = page.findViewById(R.id.btn_verify_code_login);
        EditText phone = page.findViewById(R.id.et_new_login_phone_number);
        // With a 7-digit number, both the login and get-code buttons stay disabled.
        phone.setText("1380000");
        assertFalse(login.isEnabled());
        assertFalse(page.findViewById(R.id.tv_get_code).isEnabled());
        // The 11-digit number enables get-code and is shown grouped 3-4-4, as "138 0000 0000".
        phone.setText("13800000000");
        // The field shows the number in groups.
        assertEquals("138 0000 0000", phone.getText().toString());
        ((EditText) page.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText("12");
        // A 2-digit code keeps login disabled. A 4-digit code together with the full number
        // enables it.
        assertFalse(login.isEnabled());
        ((EditText) page.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText("1234");
        assertTrue(login.isEnabled());
    }

    /** Hears the login status on the event bus, as the class tab and course page do. */
    public static class LoginStatusRecorder {
        /**
         * Events arrive on the main thread, and the test reads the list only after the looper has
         * run.
         */
        final List<Boolean> heard = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoginStatus(LoginStatusEvent event) {
            heard.add(event.isLogin());
        }
    }
}
