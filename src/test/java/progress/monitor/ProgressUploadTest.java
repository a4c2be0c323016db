/*
 * Starts BackendStub, drives ProgressMonitorManager through 60 seek jumps, then advances the main
 * looper's clock to fire its timed uploads and inspects the requests recorded at PATH. Nothing is
 * sent within 100 seconds. After 125 seconds the first request carries 50 spans, and after another
 * 121 seconds the second carries the remaining 10. awaitUploads bridges the fake looper clock and
 * the real network work by idling until requests arrive and Net reports none pending. tearDown
 * releases the monitor singleton and clears the recorded requests after each test.
 */
package progress.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.backend.BackendStub;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

/**
 * Watched spans of a playback reach the backend in batches of at most 50, two minutes after the
 * watching starts; what is left goes two minutes later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressUploadTest {
    private static final String PATH = "/mcourse/playback/progresssubmit";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, true);
        BackendStub.start();
        // Clearing recorded requests means uploads() sees only this test's traffic.
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        ProgressMonitorManager.getInstance().release(RuntimeEnvironment.getApplication(), "test");
        BackendStub.reset();
    }

    /**
     * Keeps only progress submissions, in arrival order, so index 0 is the first batch.
     */
    private static List<BackendStub.Recorded> uploads() {
        List<BackendStub.Recorded> out = new ArrayList<>();
        for (BackendStub.Recorded r : BackendStub.requests()) {
            if (PATH.equals(r.path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Waits until count uploads were made and their answers handled. */
    private static void awaitUploads(int count) throws InterruptedException {
        // A real-time limit of 10 s; on timeout the loop simply ends and the following size
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        // Keeps idling while fewer than count uploads exist or a request is still in flight, so
        // responses are handled before assertions run.
        while (System.currentTimeMillis() < end && (uploads().size() < count || Net.pendingRequests() > 0)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void spansAreUploadedInBatchesOfFifty() throws Exception {
        ProgressMonitorManager monitor = ProgressMonitorManager.getInstance();
        // The third id, 33, later appears as the liveRoomId parameter.
        monitor.init(RuntimeEnvironment.getApplication(), "test", 11L, 22L, 33L);
        // The first position report starts the watching, which starts the two-minute timer.
        monitor.onPosition(1, 1800);
        // The user jumps about the video 60 times: each jump closes one watched span.
        for (int i = 0; i < 60; i++) {
            // Iteration i reports position 20i+10, then jumps to 20i+20. For i=0 the span ends at
            // 10 and is closed by the jump to 20, so 60 iterations close 60 spans.
            monitor.onPosition(i * 20 + 10, 1800);
            monitor.jumpPoint(-1, i * 20 + 20, "seek");
        }
        // 100 s is still short of the two-minute mark, so no request is expected yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("nothing is sent before the timer", 0, uploads().size());

        // 100 + 25 = 125 s passes 120 s, which fires the first submission.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        awaitUploads(1);
        assertEquals(1, uploads().size());
        // Fewer than 50 are left after the first batch is taken, so they wait for the next turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        awaitUploads(2);
        List<BackendStub.Recorded> uploads = uploads();
        assertEquals(2, uploads.size());

        JsonArray first = JsonParser.parseString(uploads.get(0).params.get("points")).getAsJsonArray();
        JsonArray second = JsonParser.parseString(uploads.get(1).params.get("points")).getAsJsonArray();
        assertEquals(50, first.size());
        // The second batch carries the ten spans the first one left, and none of the first's.
        java.util.Set<String> firstSet = new java.util.HashSet<>();
        for (int i = 0; i < first.size(); i++) {
            firstSet.add(first.get(i).toString());
        }
        java.util.Set<String> secondSet = new java.util.HashSet<>();
        for (int i = 0; i < second.size(); i++) {
            // Spans are compared by their JSON text, so a span sent in both batches would fail
            // here.
            assertTrue(!firstSet.contains(second.get(i).toString()));
            secondSet.add(second.get(i).toString());
        }
        // 50 in the first batch plus 10 distinct in the second accounts for all 60 spans.
        assertEquals(10, secondSet.size());
        assertEquals("1", uploads.get(0).params.get("submitCount"));
        assertEquals("2", uploads.get(1).params.get("submitCount"));
        assertEquals("33", uploads.get(0).params.get("liveRoomId"));
        // Both batches share one batchKey, while submitCount counts 1 and 2.
        assertEquals(uploads.get(0).params.get("batchKey"), uploads.get(1).params.get("batchKey"));
        // The first span begins at 0, not at the position 1 first reported.
        assertEquals(0, first.get(0).getAsJsonObject().get("start").getAsInt());
    }
}
