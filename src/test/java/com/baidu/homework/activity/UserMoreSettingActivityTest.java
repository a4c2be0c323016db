/*
 * Checks the more settings screen for guests and signed-in users: the eye care switch, which rows
 * and buttons appear, signing in and logging out. setUp starts each test logged out, with eye care
 * off and a reset backend. signIn logs in through ApiCore's SMS code calls and a Net user-info
 * request, then stores the session and user in UserService. await polls the main looper until a
 * condition holds. Both await and signIn are public static and are reused by
 * UserMyProfileActivityTest; row finds a settings row by its title string.
 */
package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.livecommon.base.EyeProtectOpenUtil;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.dradenor.api.ApiCore;
import com.syronix.airclass.serviceimpl.user.UserServiceImpl;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.zhilinzhixue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import prefs.DebugPrefs;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMoreSettingActivityTest {

    @Before
    public void setUp() {
        // DebugPrefs is initialised with the application before the backend and the user service
        // are used.
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        // Clears any user left by an earlier test, so each test starts signed out.
        ServiceProvider.get(UserService.class).logout(false);
        // The eye care flag is stored as false so the switch starts unchecked.
        CacheStore.putBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE, false);
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Returns as soon as done is true, checking after each idle of the main looper. After 10 s it
     * returns without throwing, so callers assert afterwards and a timeout shows up as a failed
     * assertion.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** Signs in by SMS code through the passport and keeps the user the API answers. */
    public static void signIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> session = new AtomicReference<>();
        // The token request's callback starts phoneLogin with the code, and the login result
        // string lands in session for await to see.
        ApiCore.getInstance().sendPhoneToken(app, "13800000000", ApiCore.CODE_TYPE_LOGIN, s -> {
            ApiCore.getInstance().phoneLogin(app, "13800000000", "1234", r -> session.set(r.result), null);
        }, null);
        await(() -> session.get() != null);
        ((UserServiceImpl) ServiceProvider.get(UserService.class)).setUserZybduss(session.get());
        AtomicReference<LiveUserInfo> user = new AtomicReference<>();
        // With the session set, the user-info request runs. Its error listener does nothing, so on
        // failure nothing is stored and the next wait ends only after its 10 s.
        Net.post(app, LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
            @Override
            public void onResponse(LiveUserInfo response) {
                user.set(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
            }
        });
        await(() -> user.get() != null);
        ServiceProvider.get(UserService.class).setUser(user.get());
        // Login holds only once both the session and the user have been stored.
        assertTrue(ServiceProvider.get(UserService.class).isLogin());
    }

    /** The row of the settings list whose title is {@code title}. */
    private static View row(UserMoreSettingActivity page, int title) {
        // Rows are the direct children of user_general_info_layout, matched by their title text.
        // Returns null when no row matches, which the tests use to show that a row is absent.
        TableLayout table = page.findViewById(R.id.user_general_info_layout);
        String text = page.getString(title);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            TextView t = child.findViewById(com.dradenor.ai.R.id.title);
            if (t != null && text.contentEquals(t.getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void eyeCareSwitchIsKeptAndTintsTheScreen() throws Exception {
        signIn();
        UserMoreSettingActivity page = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        // The switch is looked up inside the eye care row.
        SwitchButton eyeCare = row(page, R.string.user_eye_protection).findViewById(R.id.switch_button);
        assertFalse(eyeCare.isChecked());

        // A click saves the flag in CacheStore, turns eye protection on in UserService and adds a
        // view tagged eye_protect_overlay to the window. An activity built afterwards gets the
        // overlay too. A second click clears the flag and removes the overlay.
        eyeCare.performClick();
        assertTrue(CacheStore.getBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE));
        assertTrue(ServiceProvider.get(UserService.class).isEyeProtectOpened());
        View layer = page.getWindow().getDecorView().findViewWithTag("eye_protect_overlay");
        assertNotNull(layer);
        UserMyProfileActivity next = Robolectric.buildActivity(UserMyProfileActivity.class).setup().get();
        assertNotNull(next.getWindow().getDecorView().findViewWithTag("eye_protect_overlay"));

        eyeCare.performClick();
        assertFalse(CacheStore.getBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE));
        assertNull(page.getWindow().getDecorView().findViewWithTag("eye_protect_overlay"));
    }

    @Test
    public void accountRowsAndLogoutOnlyForASignedInUser() throws Exception {
        // As a guest there is no phone row and logout is hidden, while the version row is present.
        UserMoreSettingActivity guest = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        assertNull(row(guest, R.string.account_safe_modify_phone));
        assertNotNull(row(guest, R.string.user_check_version));
        assertEquals(View.GONE, guest.findViewById(R.id.user_logout_button).getVisibility());

        signIn();
        UserMoreSettingActivity page = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        assertNotNull(row(page, R.string.account_safe_modify_phone));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_logout_button).getVisibility());
        // The phone row shows the bound phone, masked.
        await(() -> "138****0000".contentEquals(((TextView) row(page, R.string.account_safe_modify_phone)
                .findViewById(R.id.user_profile_classify_value)).getText()));
        // The masked phone is filled in after the page loads, so the row is polled first. It keeps
        // the first three and last four digits and masks the four between them.
        assertEquals("138****0000", ((TextView) row(page, R.string.account_safe_modify_phone)
                .findViewById(R.id.user_profile_classify_value)).getText().toString());
    }

    @Test
    public void guestCanSignInFromSettings() {
        // routing is set up at app start
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        // Routing is initialised first so that the login click can start its screen.
        UserMoreSettingActivity guest = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        View login = guest.findViewById(R.id.user_login_button);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        // Login starts an activity for a result, so the outcome can come back to this page.
        assertNotNull(shadowOf(guest).getNextStartedActivityForResult());
    }

    @Test
    public void logoutAfterConfirmingClearsTheSession() throws Exception {
        signIn();
        UserMoreSettingActivity page = Robolectric.buildActivity(UserMoreSettingActivity.class).setup().get();
        page.findViewById(R.id.user_logout_button).performClick();
        // Logout first shows a confirm dialog, and the user stays signed in until its second
        // button is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Still signed in until the user confirms.
        assertTrue(ServiceProvider.get(UserService.class).isLogin());
        // Once confirmed, the user is null, the session string is empty and the page finishes.
        confirm.findViewById(R.id.iknow_alert_dialog_button2).performClick();

        assertFalse(ServiceProvider.get(UserService.class).isLogin());
        assertNull(ServiceProvider.get(UserService.class).getUser());
        assertEquals("", ServiceProvider.get(UserService.class).getUserZybduss());
        assertTrue(page.isFinishing());
    }
}
