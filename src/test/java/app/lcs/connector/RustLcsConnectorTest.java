/*
 * Drives LcsConnectorStrategy.INSTANCE against BackendStub's signal pull route and collects each
 * delivered batch of signal strings into a list. A connection is made and signals arrive only when
 * LcsConfigHolder holds a model with imUserType 1. A second connect for another room replaces the
 * first. Because the strategy and the config holder are shared singletons, tearDown releases the
 * connection and clears the model so one test's state does not carry into the next.
 */
package app.lcs.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lcsconfig.LcsConfigHolder;
import prefs.DebugPrefs;
import service.ServiceLocator;

/** The Rust long connection (RustLcsConnector over NewLcsManager and the LCS library stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RustLcsConnectorTest {

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        LcsConnectorStrategy.INSTANCE.release();
        LcsConfigHolder.getInstance().setModel(null);
        BackendStub.reset();
    }

    /**
     * Builds the signal config for one room; a test copies it and changes liveRoomId to stand for
     * another room.
     */
    private static SignalConfig room() {
        SignalConfig config = new SignalConfig();
        config.liveRoomId = 880001;
        config.lessonId = 1342158;
        config.courseId = 1765439;
        return config;
    }

    /**
     * Polls the condition while draining the main looper every 10 ms for up to 5 seconds, then
     * idles once more. It returns quietly on timeout so the asserts that follow report the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomSignalsReachTheListenerOverTheRustConnection() throws InterruptedException {
        // The server's config names this user as one of the classroom signal service.
        LcsConfigModel model = new LcsConfigModel();
        model.imUserType = 1;
        LcsConfigHolder.getInstance().setModel(model);
        // The pull returns one signal whose data field is itself an escaped JSON string; the
        // listener receives the raw signal record, checked by its msg_id.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":33001,\"msg_id\":910001,"
                + "\"data\":\"{\\\"content\\\":\\\"hello\\\"}\"}]}");
        List<String> got = new ArrayList<>();

        LcsConnectorStrategy.INSTANCE.setConnectorFlags(true, false);
        LcsConnectorStrategy.INSTANCE.connect(room(), got::addAll);
        await(() -> !got.isEmpty());

        assertEquals(1, got.size());
        assertTrue(got.get(0).contains("\"msg_id\":910001"));
        assertTrue(LcsConnectorStrategy.INSTANCE.isLcsConnected());

        // release must drop the connected state at once, without idling the looper.
        LcsConnectorStrategy.INSTANCE.release();
        assertFalse(LcsConnectorStrategy.INSTANCE.isLcsConnected());
    }

    @Test
    public void aNewRoomsSignalsReachItsListener() throws InterruptedException {
        LcsConfigModel model = new LcsConfigModel();
        model.imUserType = 1;
        LcsConfigHolder.getInstance().setModel(model);
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":33001,\"msg_id\":910003}]}");
        List<String> first = new ArrayList<>();
        LcsConnectorStrategy.INSTANCE.setConnectorFlags(true, false);
        LcsConnectorStrategy.INSTANCE.connect(room(), first::addAll);
        await(() -> !first.isEmpty());

        // The user moves on to another live room: its connection replaces the first one.
        SignalConfig next = room();
        next.liveRoomId = 880002;
        List<String> got = new ArrayList<>();
        // The pull route still serves msg_id 910003, so the new listener receiving exactly that
        // one signal shows the second room's connection delivers to its own listener.
        LcsConnectorStrategy.INSTANCE.connect(next, got::addAll);
        await(() -> !got.isEmpty());

        assertEquals(1, got.size());
        assertTrue(got.get(0).contains("\"msg_id\":910003"));
    }

    @Test
    public void noConnectionWithoutTheClassroomConfig() throws InterruptedException {
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":33001,\"msg_id\":910002}]}");
        List<String> got = new ArrayList<>();

        // No model is set and the route is served anyway, so only the missing config can keep the
        // signal out.
        LcsConnectorStrategy.INSTANCE.setConnectorFlags(true, false);
        LcsConnectorStrategy.INSTANCE.connect(room(), got::addAll);
        // Nothing can be awaited here, so the test waits a fixed 700 ms of real time and idles
        // once before checking that nothing arrived.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(got.isEmpty());
        assertFalse(LcsConnectorStrategy.INSTANCE.isLcsConnected());
    }
}
