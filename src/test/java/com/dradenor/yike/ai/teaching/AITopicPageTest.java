/*
 * A Robolectric test follows the AI topic page from the action that opens it to hiding the teacher
 * window. OpenCameraH5Action, run on a plain ZybBaseActivity, yields an intent for
 * CameraH5Activity, and the test builds that activity from the intent itself. The test then finds
 * the page's CacheHybridWebView and sends it bridge actions. It checks the results on the window
 * view of the VirtualHumanPopupComponentService and in the web view's last evaluated script, while
 * the backend stub serves and records the streamed request.
 */
package com.dradenor.yike.ai.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.ai.teaching.action.OpenCameraH5Action;
import com.dradenor.yike.ai.teaching.activity.CameraH5Activity;
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentService;
import com.dradenor.yike.ai.teaching.service.VirtualHumanPopupComponentServiceImpl;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/**
 * The AI topic page: opened by aitopic_openWindow, it places the teacher's window where the page
 * says and streams the server's answer to the page (aitopic_sendSSERequest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AITopicPageTest {
    /**
     * Kept so tearDown can destroy the page activity.
     */
    private ActivityController<CameraH5Activity> controller;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Drains the main looper and sleeps 20 ms between checks, and fails after 10 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A depth-first search that returns the first CacheHybridWebView found, or null if the tree
     * has none.
     */
    private static CacheHybridWebView findWeb(View v) {
        if (v instanceof CacheHybridWebView) {
            return (CacheHybridWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CacheHybridWebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Only the latest script is visible; earlier ones are overwritten.
     */
    private static String lastScript(CacheHybridWebView web) {
        return shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageShowsTheTeacherAndGetsTheStreamedAnswer() throws Exception {
        ZybBaseActivity from = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        // The page URL points at the stub, and no return callback is given.
        new OpenCameraH5Action().onAction(from,
                new JSONObject().put("url", BackendStub.start() + "/static/aitopic/page.html").put("webPadLayout", 0),
                null);
        // Robolectric records the start instead of launching it, so the test checks the target
        // class and then builds the activity from the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CameraH5Activity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(CameraH5Activity.class, intent).setup();
        CameraH5Activity page = controller.get();
        final CacheHybridWebView web = findWeb(page.getWindow().getDecorView());
        assertNotNull(web);

        // Only x, y and h are given. The asserts expect a height of h dp and a width of 75 dp in
        // pixels; at density 2, for example, that is 200 by 150.
        web.handleAction("aitopic_virtualHumanShow", "{\"x\":10,\"y\":20,\"h\":100}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Cast to the implementation to reach the window view.
        VirtualHumanPopupComponentServiceImpl popup = (VirtualHumanPopupComponentServiceImpl)
                ServiceLocator.getInstance().getService(VirtualHumanPopupComponentService.class);
        View window = popup.getWindowView();
        assertNotNull(window);
        assertEquals(View.VISIBLE, window.getVisibility());
        float density = page.getResources().getDisplayMetrics().density;
        // The cast truncates, so the expected values round down the same way as an int conversion
        // in the code under test would.
        assertEquals((int) (100 * density), window.getLayoutParams().height);
        assertEquals((int) (75 * density), window.getLayoutParams().width);

        // The answer is streamed to the page callback onAnswer; the wait ends when a script
        // carries the finish event.
        web.handleAction("aitopic_sendSSERequest", "{\"question\":\"1+1\"}", "onAnswer");
        await(() -> {
            String js = lastScript(web);
            return js != null && js.contains("\"event\":\"finish\"");
        });
        // The answer text is checked in the same final script that carried the finish event.
        assertTrue(lastScript(web).contains("1 + 1 = 2"));
        // Checks that the page's question reached the stub's SSE path as the question parameter.
        boolean asked = false;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            asked |= r.path.equals("/classai/aitopic/sse") && "1+1".equals(r.params.get("question"));
        }
        assertTrue(asked);

        web.handleAction("aitopic_virtualHumanHidden", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding sets the window to GONE, not INVISIBLE.
        assertEquals(View.GONE, window.getVisibility());
    }
}
