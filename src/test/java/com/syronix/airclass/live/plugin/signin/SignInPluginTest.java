/*
 * Opens a live room under Robolectric and drives its sign-in plugin by handing sign-in signals
 * straight to the room's sign request, not over the network. Setup runs in the test body, so
 * tearDown destroys the activity only when one was built. An optype 1 signal with a URL and pid
 * must open a page keyed by both and record the URL in the controller's data. An optype 2 signal
 * must remove it again.
 */
package com.syronix.airclass.live.plugin.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.plugin.AlriLixConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import action.ActionRegistry;
import app.console.SignalMessage;
import app.context.BelvoZoManager;
import prefs.DebugPrefs;
import service.ServiceLocator;

/** The live room's sign-in: the teacher's sign-in signal opens the sign-in page in the room and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInPluginTest {

    private ActivityController<LiveRoomActivity> controller;

    @After
    public void tearDown() {
        // controller is set only in the test body, so a failure before the activity is built
        // leaves it null here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Builds a SignalMessage with the handler's own sign number and feeds it to the sign request,
     * then idles the main looper so any UI work it posted has run before the caller asserts.
     */
    private static void signal(String json) {
        ActionRegistry.getInstance().getSignAction().getSignRequest()
                .onSignTest(new SignalMessage(SignInMessageHandler.SIGN_NO, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherSignalOpensAndClosesTheSignInPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(app);
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(app, 1765439, 1342158, "test")).setup();
        LiveRoomActivity room = controller.get();
        // Polls for up to ten seconds until the room reports it is in the room. A timeout does not
        // fail here; the plugin assertions below do.
        long end = System.currentTimeMillis() + 10_000;
        while (room.getStatus() != LiveRoomActivity.STATUS_IN_ROOM && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SignInController signIn = room.presenter.plugins.signIn;
        assertNotNull("the room makes the sign-in plugin", signIn);

        String url = "http://127.0.0.1/static/hy/signin.html";
        signal("{\"optype\":1,\"url\":\"" + url + "\",\"pid\":7}");
        // The page is looked up by URL and pid together, so both must match the values sent in the
        // signal.
        AlriLixConfig page = room.getAlriLixController().getAlriLixConfig(url, 7);
        assertNotNull("the sign-in page opens", page);
        assertTrue("it shows in the room", page.webContainer.isShown());
        assertEquals(url, signIn.getSignInData().url);

        // The close signal carries only the optype; the same URL and pid lookup must then come
        // back empty.
        signal("{\"optype\":2}");
        assertNull("the teacher's close takes the page away", room.getAlriLixController().getAlriLixConfig(url, 7));
    }
}
