/*
 * Tests the floating web window actions. Bridge calls go from a HybridWebView to the WebAction
 * that HybridActionManager returns for each action name, and the JSON reply is read back from the
 * last script the page evaluated. Setup prepares app-level singletons and grants overlay
 * permission. Teardown closes the window named "fe_audio" so each test starts with none. The tests
 * cover the check, open, hide, script and close sequence with its codes, the refusal of an open
 * without a URL, and a window staying visible after its host activity stops.
 */
package com.syronix.yike.book.webfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import app.context.BelvoZoManager;
import floatwindow.FloatWindowManager;

/** A page opens, checks, hides, scripts and closes its floating web window through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowActionsTest {

    private Activity activity;
    private HybridWebView page;

    @Before
    public void setUp() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, true);
        } catch (Throwable ignored) {
            // Only the application is needed here; later init steps may need the full app.
        }
        // The app context the application installs at start (ScreenSizeHelper reads it).
        try {
            // Writes the static application field by reflection. A missing field or denied access
            // is a setup failure, so it is rethrown as an AssertionError.
            java.lang.reflect.Field field = com.baidu.homework.base.BaseAppContext.class.getDeclaredField("application");
            field.setAccessible(true);
            field.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Grants the draw-over-other-apps permission in the shadow settings before any window is
        // opened.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new HybridWebView(activity);
        // Each bridge action is looked up by name and run with the page's callback. An unknown
        // action is ignored and writes no reply script.
        page.addActionListener((action, data, callback) -> {
            WebAction webAction = HybridActionManager.getInstance().getWebAction(page, action);
            if (webAction != null) {
                try {
                    webAction.onAction(activity, data, callback);
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @After
    public void tearDown() {
        // Window state is held by the manager across tests, so a window left open would change the
        // next test's check and open codes.
        FloatWindowManager.closeWindow("fe_audio");
    }

    private JSONObject call(String action, String data) throws Exception {
        // Passes "onFloat" as the callback name, so the action's reply appears as a script calling
        // that name.
        page.handleAction(action, data, "onFloat");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page.getSystemWebView()).getLastEvaluatedJavascript();
        assertNotNull(script);
        // Extracts the JSON argument, from just after the last "onFloat(" up to the last
        // ")}}catch". For example, a script containing onFloat({"code":200})}}catch… yields
        // {"code":200}, which the caller reads with getInt("code").
        int start = script.lastIndexOf("onFloat(") + "onFloat(".length();
        return new JSONObject(script.substring(start, script.lastIndexOf(")}}catch")));
    }

    @Test
    public void checkWithoutWindowAnswersNotFound() throws Exception {
        // With no window open, the check answers code 404.
        assertEquals(404, call("checkFloatingWindow", "{}").getInt("code"));
    }

    @Test
    public void openedWindowCanBeCheckedHiddenScriptedAndClosed() throws Exception {
        JSONObject opened = call("openFloatingWindow", "{\"url\":\"https://www.classroom.example/float.html\",\"isShow\":1}");
        assertEquals(opened.toString(), 200, opened.getInt("code"));
        View window = FloatWindowManager.findWindow("fe_audio");
        assertNotNull(window);

        // While a window is open, both a check and a second open answer code 429.
        assertEquals(429, call("checkFloatingWindow", "{}").getInt("code"));
        assertEquals(429, call("openFloatingWindow", "{\"url\":\"https://www.classroom.example/other.html\"}").getInt("code"));

        assertEquals(200, call("hiddenFloatingWindow", "{\"hidden\":1}").getInt("code"));
        // Hiding sets the window's parent container to GONE; the window itself is still found by
        // name.
        assertEquals(View.GONE, ((View) window.getParent()).getVisibility());

        // Without jsContext the transfer answers 400, and with a script string it answers 200.
        assertEquals(400, call("floatingWindowTransferBridge", "{}").getInt("code"));
        assertEquals(200, call("floatingWindowTransferBridge", "{\"jsContext\":\"play()\"}").getInt("code"));

        assertEquals(200, call("closeFloatingWindow", "{}").getInt("code"));
        assertNull(FloatWindowManager.findWindow("fe_audio"));
        assertEquals(404, call("checkFloatingWindow", "{}").getInt("code"));
    }

    @Test
    public void windowStaysWhenTheUserMovesToAnotherScreen() throws Exception {
        // As in a new process: the manager registers with this test's application.
        java.lang.reflect.Field registered = FloatWindowManager.class.getDeclaredField("lifecycleRegistered");
        // Clears the static registration flag, so the next open registers lifecycle handling with
        // this test's application again.
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        assertEquals(200, call("openFloatingWindow", "{\"url\":\"https://www.classroom.example/float.html\",\"isShow\":1}").getInt("code"));

        // A second activity starts and then the original is stopped, as when the user moves on to
        // another screen.
        Robolectric.buildActivity(Activity.class).setup();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);

        // The window's container must still be visible after the host activity's stop.
        assertEquals(View.VISIBLE, ((View) FloatWindowManager.findWindow("fe_audio").getParent()).getVisibility());
    }

    @Test
    public void openWithoutUrlIsRefused() throws Exception {
        // An open with an empty data object, and so no url, answers 400 and must leave no window
        // behind.
        assertEquals(400, call("openFloatingWindow", "{}").getInt("code"));
        assertTrue(FloatWindowManager.findWindow("fe_audio") == null);
    }
}
