/*
 * Tests the priority task scheduler on Robolectric's paused main looper, advancing its clock by
 * exact amounts. A delayed task must not run before its delay, and tasks due at the same moment
 * must run highest priority first. A cancelled task must never run. executeThen must run its first
 * task off the main thread and then its second task on the main thread. Each task appends its name
 * to a list, and the tests assert the order of that list.
 */
package com.baidu.homework.livecommon.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSchedulerTest {

    /**
     * Builds a task of the given priority whose work appends its name to the log, so the run order
     * can be read back.
     */
    private static PriorityTask record(List<String> log, String name, int priority) {
        return new PriorityTask(priority) {
            @Override
            public void work() {
                log.add(name);
            }
        };
    }

    @Test
    public void delayedTaskRunsOnlyAfterItsDelay() {
        List<String> log = new ArrayList<>();
        // as InitActivity posts the navigation 330 ms after skipping the splash
        TaskScheduler.postDelayed(record(log, "navigate", PriorityTask.PRIORITY_NORMAL), 330);

        // At 329 ms the 330 ms task is not yet due; one more millisecond makes it due, and it runs
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(329));
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("navigate"), log);
    }

    @Test
    public void tasksDueTogetherRunByPriority() {
        List<String> log = new ArrayList<>();
        TaskScheduler.postDelayed(record(log, "low", PriorityTask.PRIORITY_LOW), 100);
        TaskScheduler.postDelayed(record(log, "normal", PriorityTask.PRIORITY_NORMAL), 100);
        TaskScheduler.postDelayed(record(log, "high", PriorityTask.PRIORITY_HIGH), 100);
        TaskScheduler.postDelayed(record(log, "later-high", PriorityTask.PRIORITY_HIGH), 200);

        // The first three tasks share the 100 ms due time and run high, normal, low regardless of
        // posting order. The high-priority task due at 200 ms waits for the second step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("high", "normal", "low"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("high", "normal", "low", "later-high"), log);
    }

    @Test
    public void cancelledTaskDoesNotRun() {
        List<String> log = new ArrayList<>();
        PriorityTask dismiss = record(log, "dismiss", PriorityTask.PRIORITY_NORMAL);
        TaskScheduler.postDelayed(dismiss, 3000);
        // Cancelled before its 3000 ms delay, the task stays unrun even after the whole delay has
        // passed.
        TaskScheduler.cancel(dismiss);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(log.isEmpty());
    }

    @Test
    public void executeThenRunsTheSecondOnMainAfterTheFirst() throws Exception {
        // The list is synchronized because the first task appends to it from a background thread.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch backgroundDone = new CountDownLatch(1);
        final Thread[] mainRanOn = new Thread[1];
        TaskScheduler.executeThen(new PriorityTask() {
            @Override
            public void work() {
                log.add("read size");
                backgroundDone.countDown();
            }
        }, new PriorityTask() {
            @Override
            public void work() {
                mainRanOn[0] = Thread.currentThread();
                log.add("show size");
            }
        });
        // The latch shows that the first task ran; if it does not run within 5 s, the test fails
        // here.
        assertTrue(backgroundDone.await(5, TimeUnit.SECONDS));
        // the follow-up is posted to the main thread once the background part has returned
        long deadline = System.currentTimeMillis() + 5000;
        // The main looper is idled repeatedly for up to 5 s, because the follow-up is queued only
        // after the background task returns.
        while (log.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("read size", "show size"), log);
        // The second task must have run on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), mainRanOn[0]);
    }
}
