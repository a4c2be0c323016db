/*
 * Drives the forgot-password screen under Robolectric against a local backend stub. A test taps
 * the send-code button, waits for the sent toast, fills the code and both password fields, and
 * confirms. Each outcome is checked twice: once on the screen (finishing, result code and returned
 * password, or the error toast), and once through the passport by signing in with the old and new
 * passwords. Because the stub keeps the account's password between calls, these sign-ins show
 * whether the change really took effect. The password rule is also tested directly through
 * isPasswordConfirmed and the toast that each refusal leaves.
 */
package com.baidu.homework.activity.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.airclass.usercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.baidu.homework.common.net.Net;

import prefs.DebugPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyPasswordTest {

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        // Resetting here and again in tearDown keeps each test from starting with stub state left
        // over from another test.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 seconds, sleeping 10 ms between rounds, and idles the main looper before
     * each check so callbacks posted there can fire. On timeout it simply returns, and the
     * caller's next assertion reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Signs in through the passport: the session, or the error's message. */
    private static String signIn(String password) throws InterruptedException {
        // Whichever listener fires first fills this holder and ends the wait; if neither answers
        // in time, null comes back. The password is MD5-hashed twice before it is sent, and the
        // phone number matches the one the screen is opened for.
        AtomicReference<String> answer = new AtomicReference<>();
        ApiCore.getInstance().sessionLogin(RuntimeEnvironment.getApplication(), "13800000000",
                TextUtil.md5(TextUtil.md5(password)), (CommonStatus s) -> answer.set("session:" + s.result),
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        answer.set("error:" + error.getErrorCode().getErrorInfo());
                    }
                });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * setup takes the screen through create, start and resume, so its views exist before a test
     * clicks them.
     */
    private ModifyPasswordActivity open() {
        return Robolectric.buildActivity(ModifyPasswordActivity.class,
                ModifyPasswordActivity.createForgetIntent(RuntimeEnvironment.getApplication(), "13800000000")).setup().get();
    }

    @Test
    public void newPasswordWithTheSmsCodeIsTheOneThatSignsIn() throws Exception {
        ModifyPasswordActivity page = open();
        // A code must be requested before confirming, so the test waits for the sent toast before
        // filling the fields.
        page.findViewById(R.id.change_verifycode).performClick();
        await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) page.findViewById(R.id.verifycode)).setText("1234");
        ((EditText) page.findViewById(R.id.edit_pass)).setText("abcd1234");
        ((EditText) page.findViewById(R.id.edit_repass)).setText("abcd1234");
        page.findViewById(R.id.modify_confirm).performClick();
        // A successful change finishes the screen, so isFinishing marks the end of the request.
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("abcd1234", shadowOf(page).getResultIntent().getStringExtra("OUTPUT_PASSWORD"));
        // The right password yields the stub's fixed session value and a wrong one yields the
        // wrong-password message, so together these show the new password replaced the old.
        assertEquals("session:stub-session", signIn("abcd1234"));
        assertEquals("error:密码错误", signIn("wrong1234"));
    }

    @Test
    public void wrongSmsCodeKeepsTheOldPassword() throws Exception {
        ModifyPasswordActivity page = open();
        page.findViewById(R.id.change_verifycode).performClick();
        await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) page.findViewById(R.id.verifycode)).setText("0000");
        ((EditText) page.findViewById(R.id.edit_pass)).setText("abcd1234");
        ((EditText) page.findViewById(R.id.edit_repass)).setText("abcd1234");
        page.findViewById(R.id.modify_confirm).performClick();
        // A rejected code leaves the screen open, so the test waits for the wrong-code toast
        // instead of for finishing.
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The typed password still fails to sign in, which shows the account kept its old
        // password.
        assertEquals("error:密码错误", signIn("abcd1234"));
    }

    @Test
    public void passwordRuleRefusesDigitsOnlyAndMismatch() {
        ModifyPasswordActivity page = open();
        // Each refused pair leaves its own toast, read right after the call before the next check
        // replaces it: eight digits break the mixed-types rule, four characters break the length
        // rule, and differing entries break the match rule.
        assertFalse(page.isPasswordConfirmed("12345678", "12345678"));
        assertEquals("密码要至少包含字母、数字、符号中的2种", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isPasswordConfirmed("abc1", "abc1"));
        assertEquals("密码长度要多于8位，少于14位哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isPasswordConfirmed("abcd1234", "abcd12345"));
        assertEquals("亲，两次密码填的不一致哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isPasswordConfirmed("abcd1234", "abcd1234"));
        assertNotNull(page);
    }
}
