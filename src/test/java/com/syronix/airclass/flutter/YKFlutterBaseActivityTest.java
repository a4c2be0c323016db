/*
 * Opens Flutter pages through the IFlutterService that ServiceProvider returns and checks the
 * screen it starts. openPage captures the intent the service started from a host activity, asserts
 * it targets YKFlutterBaseActivity, and builds that activity from the intent. One test checks that
 * the page name and parameters reach the fragment tagged flutterContent and the built URL. The
 * other posts a HybridPageListener event on the event bus and expects the login page to finish
 * with RESULT_OK.
 */
package com.syronix.airclass.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.router.service.IFlutterService;
import com.syronix.airclass.flutter.activity.YKFlutterBaseActivity;
import com.syronix.airclass.flutter.activity.YKFlutterBaseFragment;
import com.syronix.airclass.flutter.utils.HybridPageListener;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import eventbus.EventBusHelper;

/** A Flutter page opened through the Flutter service, and closed when its login flow finishes. */
@RunWith(RobolectricTestRunner.class)
public class YKFlutterBaseActivityTest {

    private static ActivityController<YKFlutterBaseActivity> openPage(String page, Map<String, Object> params) {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceProvider.get(IFlutterService.class).openFlutterPage(from, page, params);
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent on the next line.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(YKFlutterBaseActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(YKFlutterBaseActivity.class, started).setup();
    }

    @Test
    public void serviceOpensThePageWithItsParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "home");
        YKFlutterBaseActivity page = openPage("studyTask", params).get();
        // Drains pending main-thread work so anything posted during setup has run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = page.getSupportFragmentManager().findFragmentByTag("flutterContent");
        assertTrue(fragment instanceof YKFlutterBaseFragment);
        assertEquals("studyTask", ((YKFlutterBaseFragment) fragment).getUrl());
        assertEquals("home", page.getUrlParams().get("from"));
        // The parameters are also written into the page URL as a query, e.g. from=home.
        assertTrue(page.getBuiltUrl().contains("from=home"));
    }

    @Test
    public void finishedLoginClosesThePageWithOk() {
        ActivityController<YKFlutterBaseActivity> controller = openPage("halfOneClickLogin", new HashMap<>());
        YKFlutterBaseActivity page = controller.get();

        // The page listens for this event on the bus; once the looper runs it finishes with
        // RESULT_OK.
        EventBusHelper.post(new HybridPageListener());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Takes the page through the rest of its lifecycle so its teardown runs before the test
        // ends.
        controller.pause().stop().destroy();
    }
}
