/*
 * Walks the launch activity through its consent dialog. Accepting leads, after the
 * minor-protection step and the splash wait, to a started home activity whose tab bar the test
 * then drives. Declining kills the process and starts nothing. Dialogs are taken as the newest one
 * ShadowDialog knows, so each step depends on the expected dialog being the latest shown. Time is
 * moved only on the main looper's clock, never by real sleeping.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.airclass.serviceimpl.user.UserServiceImpl;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.zhilinzhixue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
    }

    /**
     * With 0 it runs only tasks already due without moving the clock. Larger values also run
     * delayed ones, such as the splash's 5 s limit passed by idle(6000).
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fails the test unless the newest dialog is an AlertDialog that is showing, then returns it
     * so a test can press its buttons.
     */
    private static AlertDialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void freshStartShowsConsentThenHomeWithItsTabs() {
        // Puts a user with uid, name and session into the user service before the launch activity
        // is built, so the whole flow runs with that user present.
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 1001L;
        user.uname = "学生";
        ServiceProvider.get(UserService.class).setUser(user);
        ((UserServiceImpl) ServiceProvider.get(UserService.class)).setUserZybduss("session-1001");

        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The minor-protection step follows the first consent: "I am an adult" goes on.
        Dialog minorStep = ShadowDialog.getLatestDialog();
        // Unlike consentDialog, this takes the newest dialog with no type or showing check and
        // clicks its second button directly.
        minorStep.findViewById(R.id.iknow_alert_dialog_button2).performClick();
        // The splash gives up waiting for its ad after 5 s.
        idle(6000);

        // The launch activity starts home and finishes itself, and home is then built from this
        // same captured intent so any extras it carries reach home.
        Intent next = shadowOf(init).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());

        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.index_tab_bar);
        assertEquals(3, tabBar.getChildCount());
        // Only the labels of the first and third buttons are checked.
        assertEquals("选课", ((TextView) tabBar.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabBar.getChildAt(2)).getText().toString());
        // Tab 0 starts selected. After the click only tab 2 is selected, and the current tab
        // changes without any looper idle.
        assertTrue(tabBar.getChildAt(0).isSelected());

        tabBar.getChildAt(2).performClick();
        assertEquals(2, home.getCurrentTab());
        assertTrue(tabBar.getChildAt(2).isSelected());
        assertFalse(tabBar.getChildAt(0).isSelected());
    }

    @Test
    public void agreeingToConsentIsReportedAsAccepted() {
        Robolectric.buildActivity(InitActivity.class).setup();
        // The flag is false before the click, so its being true afterwards shows the positive
        // button set it.
        assertFalse(BaseAppContext.isPrivacyAccepted());
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(BaseAppContext.isPrivacyAccepted());
    }

    @Test
    public void decliningConsentEndsTheApp() {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // ShadowProcess records the kill instead of ending the test JVM. The null next-activity
        // check shows no screen was started on decline.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(init).getNextStartedActivity());
    }
}
