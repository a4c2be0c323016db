/*
 * Drives the pages that bind or change the account's phone number against the stub backend. Each
 * test starts from the signed-in user that UserMoreSettingActivityTest.signIn sets up, whose phone
 * is 13800000000. The tests follow binding a new number through its code page, the identity check
 * that comes before a change, setting a new number with its code, and the bind page's confirm
 * button. phone() reads the number straight from the user service, so it shows every update the
 * pages make.
 */
package com.baidu.homework.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.activity.UserMoreSettingActivityTest;
import com.baidu.homework.activity.user.passport.BindPhoneActivity;
import com.baidu.homework.activity.user.passport.ModifyPhoneActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import prefs.DebugPrefs;

/**
 * Every test depends on setUp having signed in the shared test user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneBindTest {

    @Before
    public void setUp() throws Exception {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        // Logging out first means signIn always starts from a signed-out service, whatever an
        // earlier test left behind.
        ServiceProvider.get(UserService.class).logout(false);
        UserMoreSettingActivityTest.signIn();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    private static String phone() {
        return ServiceProvider.get(UserService.class).getUser().phone;
    }

    @Test
    public void bindingANewPhoneNeedsTheCodeSentToIt() throws Exception {
        UserBindPhoneNumberActivity numberPage = Robolectric.buildActivity(UserBindPhoneNumberActivity.class).setup().get();
        // The bound phone itself is refused before anything is sent.
        ((EditText) numberPage.findViewById(R.id.user_et_phone_number)).setText("13800000000");
        // Asking for a code for the number already bound shows the duplicate-number toast instead.
        numberPage.findViewById(R.id.user_bt_phone_number_send_verify_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(numberPage.getString(R.string.user_phone_number_bind_another_duplicate), ShadowToast.getTextOfLatestToast());

        ((EditText) numberPage.findViewById(R.id.user_et_phone_number)).setText("13900000000");
        numberPage.findViewById(R.id.user_bt_phone_number_send_verify_message).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        UserMoreSettingActivityTest.await(() -> (next[0] = shadowOf(numberPage).getNextStartedActivity()) != null);
        assertEquals(UserBindVerificationCodeActivity.class.getName(), next[0].getComponent().getClassName());

        UserBindVerificationCodeActivity codePage = Robolectric.buildActivity(UserBindVerificationCodeActivity.class, next[0]).setup().get();
        assertTrue(((TextView) codePage.findViewById(R.id.user_tv_validated_phone_number)).getText().toString().contains("13900000000"));
        EditText code = codePage.findViewById(R.id.user_et_input_verified_code);

        // The stub rejects the code 0000, so the page stays open and the bound phone is unchanged.
        code.setText("0000");
        codePage.findViewById(R.id.user_bt_bind_confirm).performClick();
        UserMoreSettingActivityTest.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(codePage.isFinishing());
        assertEquals("13800000000", phone());

        code.setText("1234");
        codePage.findViewById(R.id.user_bt_bind_confirm).performClick();
        UserMoreSettingActivityTest.await(codePage::isFinishing);
        assertTrue(codePage.isFinishing());
        // On success the page finishes with result code 8738, and the user's phone becomes the new
        // number.
        assertEquals(8738, shadowOf(codePage).getResultCode());
        assertEquals("13900000000", phone());
    }

    @Test
    public void changingThePhoneChecksTheOldOneFirst() throws Exception {
        ModifyPhoneIndexActivity index = Robolectric.buildActivity(ModifyPhoneIndexActivity.class).setup().get();
        // The identity button is enabled only after the page has finished loading, so the test
        // waits for it before clicking.
        UserMoreSettingActivityTest.await(() -> index.checkIdentityButton.isEnabled());
        index.checkIdentityButton.performClick();
        // The click starts the next page synchronously, so the intent can be read without waiting.
        Intent check = shadowOf(index).getNextStartedActivity();
        assertEquals(CheckIdentityActivity.class.getName(), check.getComponent().getClassName());

        CheckIdentityActivity identity = Robolectric.buildActivity(CheckIdentityActivity.class, check).setup().get();
        // The code goes to the bound phone, which is shown and can't be changed.
        assertEquals("13800000000", ((EditText) identity.findViewById(R.id.account)).getText().toString());
        identity.findViewById(R.id.change_verifycode).performClick();
        // The code request counts as sent once the last recorded request is to
        // /session/vcode/send.
        UserMoreSettingActivityTest.await(() -> !BackendStub.requests().isEmpty()
                && BackendStub.requests().get(BackendStub.requests().size() - 1).path.equals("/session/vcode/send"));
        ((EditText) identity.findViewById(R.id.verifycode)).setText("1234");
        identity.findViewById(R.id.modify_confirm).performClick();
        Intent[] next = new Intent[1];
        UserMoreSettingActivityTest.await(() -> (next[0] = shadowOf(identity).getNextStartedActivity()) != null);
        assertEquals(ModifyPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        // Moving on to the change page also closes the identity check page.
        assertTrue(identity.isFinishing());
    }

    @Test
    public void aNewPhoneSetWithItsCodeClosesThePage() throws Exception {
        ModifyPhoneActivity page = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        android.view.View send = page.findViewById(R.id.change_verifycode);
        ((EditText) page.findViewById(R.id.account)).setText("13900000000");
        // The send button is enabled only when a valid number has been typed.
        UserMoreSettingActivityTest.await(send::isEnabled);
        send.performClick();
        // The code must be requested for the number typed into the page, and not for the number
        // already bound.
        UserMoreSettingActivityTest.await(() -> BackendStub.requests().stream().anyMatch(r ->
                r.path.equals("/session/vcode/send") && "13900000000".equals(r.params.get("phone"))));
        ((EditText) page.findViewById(R.id.verifycode)).setText("1234");
        page.findViewById(R.id.modify_confirm).performClick();
        UserMoreSettingActivityTest.await(() -> "13900000000".equals(phone()));
        assertEquals("13900000000", phone());
        // Once the number is saved, the page closes with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindPageConfirmWaitsForThePhone() {
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        android.view.View confirm = page.findViewById(R.id.modify_confirm);
        ((EditText) page.findViewById(R.id.account_password)).setText("abcd1234");
        ((EditText) page.findViewById(R.id.verifycode)).setText("1234");
        // With the password and the code filled in but no phone number, confirm stays disabled.
        // Typing the number enables it.
        assertFalse(confirm.isEnabled());
        ((EditText) page.findViewById(R.id.account)).setText("13900000000");
        assertTrue(confirm.isEnabled());
    }
}
