/*
 * Checks the queue home uses for deferred start-up work. Workers added with a priority run on the
 * main looper after scheduleWorkers, smaller numbers first. After cancelAll they do not run at
 * all, and a cancel leaves unrelated main-thread posts in place. One test instead builds the home
 * activity and polls the backend helper's recorded requests until the host-rules path appears.
 * Setup points DebugPrefs at this run's application, starts and clears the backend helper, runs
 * the deferred init and zeroes the stored host-rules timestamp.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.DebugPrefs;

/** Home's deferred start-up work runs once home is up, smaller priority first, and not after a cancel. */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskQueueTest {

    @Before
    public void setUp() {
        // This test's stores: the host-rules throttle must not see an earlier test's fetch.
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        BaseApplication.getBaseApplication().onCreateInit();
        // the host rules are asked at most once in 10 s; an earlier home in this run may have asked
        prefs.DebugPrefs.putLong("RequestRules_timeStamp", 0L);
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /**
     * Builds a worker that appends its name to the shared list, so the list's order is the order
     * in which the workers ran.
     */
    private static Worker record(List<String> ran, String name) {
        return new Worker() {
            @Override
            public void work() {
                ran.add(name);
            }
        };
    }

    @Test
    public void homeFetchesTheHostRulesAfterItIsUp() throws Exception {
        Robolectric.buildActivity(IndexActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        boolean asked = false;
        // Polls for up to 10 s of real time. Each pass advances the looper 200 ms and sleeps 20
        // ms, then scans every recorded request, and the |= keeps asked true once any request
        // matched the host-rules path.
        while (!asked && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            for (BackendStub.Recorded r : BackendStub.requests()) {
                asked |= r.path.equals("/mcourse/app/hostrules");
            }
        }
        assertTrue(asked);
    }

    @Test
    public void workersRunBySmallerPriorityFirst() {
        List<String> ran = new ArrayList<>();
        StartupTaskQueue queue = new StartupTaskQueue();
        // Priority 5 is added before priority 1, so the expected order proves sorting by priority,
        // not by insertion. The two priority-1 workers are expected in the order given.
        queue.addWorkers(5, record(ran, "late"));
        queue.addWorkers(1, record(ran, "first"), record(ran, "second"));
        queue.scheduleWorkers();

        // Nothing has run after 400 ms, so the first run is delayed past that. By 2400 ms all
        // three have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("first", "second", "late"), ran);
    }

    @Test
    public void cancelledWorkersDoNotRun() {
        List<String> ran = new ArrayList<>();
        StartupTaskQueue queue = new StartupTaskQueue();
        queue.addWorkers(1, record(ran, "never"));
        queue.scheduleWorkers();
        // Cancels straight after scheduling, before any looper time passes, so the worker is still
        // pending when the cancel comes.
        queue.cancelAll();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(ran.isEmpty());
    }

    @Test
    public void cancelLeavesOtherMainThreadWorkAlone() {
        List<String> ran = new ArrayList<>();
        // Posted 100 ms ahead on the same main thread. If the cancel removed every pending
        // main-thread task, "other" would be missing from the list.
        TaskUtils.postOnMain(record(ran, "other"), 100);
        StartupTaskQueue queue = new StartupTaskQueue();
        queue.addWorkers(1, record(ran, "never"));
        queue.scheduleWorkers();
        queue.cancelAll();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of("other"), ran);
    }
}
