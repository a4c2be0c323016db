/*
 * Checks route-based navigation to an activity declared only by an @Route annotation on a nested
 * class. Navigating from the application starts it with the string extra. Navigating from an
 * activity with a request code starts it for a result. An unknown path returns null and starts
 * nothing. ServiceLocator is initialised with the application before each test so the router is
 * ready.
 */
package com.syronix.spi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTest {

    /** A screen known only by its @Route mark: no table lists it. */
    @Route(path = "/routetest/screen")
    public static class RoutedScreen extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialises the locator and its router before any navigation. The tests then go through
        // both ServiceLocator.getRouter() and ARouter.getInstance().
        ServiceLocator.getInstance().init(app);
    }

    @Test
    public void routeOpensItsScreenWithTheExtras() {
        // Navigates with the application context, so the shadow application, not an activity,
        // records the started intent.
        ServiceLocator.getRouter().build("/routetest/screen").withString("INPUT_URL", "https://x.example/a").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RoutedScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("https://x.example/a", started.getStringExtra("INPUT_URL"));
    }

    @Test
    public void routeFromAScreenAsksForItsResult() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 turns this into a start-for-result from the activity, so the recorded
        // entry must carry 7 back.
        ARouter.getInstance().build("/routetest/screen").navigation(from, 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult res = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(res);
        assertEquals(7, res.requestCode);
        assertEquals(RoutedScreen.class.getName(), res.intent.getComponent().getClassName());
    }

    @Test
    public void unknownRouteOpensNothing() {
        Object result = ARouter.getInstance().build("/routetest/none").navigation();
        // navigation() with no context returns null for a path that has no route.
        assertNull(result);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
