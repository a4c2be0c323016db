/*
 * Opens the intro page through its router path and checks where its entry button leads. With no
 * answer set for the ad-exchange path the page finishes and starts home. With one gift entry the
 * started intent's extras carry the gift's address. setUp installs a named user with grade 0 and a
 * session, and tearDown clears them and the backend helper's data. waitFor alternates main-looper
 * runs with short real sleeps, so work done on other threads can post back before the checks.
 */
package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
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

import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/** The intro page reached by its route: a new student's entry leads to the gift page when there is one, else home. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        UserService users = ServiceProvider.get(UserService.class);
        LiveUserInfo user = new LiveUserInfo();
        user.uid = 20001L;
        user.uname = "小明";
        user.gradeId = 0;
        users.setUser(user);
        users.setUserZybduss("stub-session");
    }

    @After
    public void tearDown() {
        UserService users = ServiceProvider.get(UserService.class);
        // An empty session and a null user undo setUp, so the next test does not start with this
        // user.
        users.setUserZybduss("");
        users.setUser(null);
        BackendStub.reset();
    }

    /**
     * idle runs all due main-looper tasks and the 10 ms sleep gives other threads time. The loop
     * returns on success or quietly after 10 s, leaving the caller's assertions to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Navigating from the application context records the start on the application's shadow, so
     * the intent is read there and then used to build the activity itself.
     */
    private IntroActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getRouter().build("/app/live/intro").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(IntroActivity.class, started).setup().get();
    }

    @Test
    public void newStudentWithNoGiftGoesHome() throws Exception {
        IntroActivity intro = open();
        assertEquals("小明", ((TextView) intro.findViewById(R.id.name)).getText().toString());
        intro.findViewById(R.id.btn_entry).performClick();
        waitFor(intro::isFinishing);

        assertTrue(intro.isFinishing());
        // With no gift answer set, the started activity must be home.
        assertEquals(IndexActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newStudentWithAGiftOpensItsPage() throws Exception {
        // One exchange entry with an ad address and empty report lists. The address is then
        // expected somewhere in the next started intent's extras.
        BackendStub.put("/mcourse/adx/exchange", "{\"list\":[{\"adurl\":\"https://gift.example/new\",\"rdposturl\":[],\"thirdadurl\":[]}]}");
        IntroActivity intro = open();
        intro.findViewById(R.id.btn_entry).performClick();
        waitFor(intro::isFinishing);

        assertTrue(intro.isFinishing());
        Intent gift = shadowOf(intro).getNextStartedActivity();
        assertNotNull(gift);
        // String.valueOf on a Bundle prints its keys and values, so the check finds the address in
        // any extra without naming the key.
        assertTrue(String.valueOf(gift.getExtras()).contains("https://gift.example/new"));
    }
}
