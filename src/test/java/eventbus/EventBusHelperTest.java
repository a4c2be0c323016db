/*
 * Registers a Receiver with EventBusHelper and checks how events are delivered. A plain object
 * goes to the method whose parameter type matches it. An EventMessage goes only to a method
 * annotated with the same eventId. Unregistering stops delivery. The second test posts from a
 * worker thread and checks that a MAIN-mode subscriber is queued on the main looper instead of
 * running on the poster's thread.
 */
package eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.homework.eventbus.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import android.app.Application;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusHelperTest {

    static class Changed {
        final String what;

        Changed(String what) {
            this.what = what;
        }
    }

    static class Receiver {
        /**
         * Records each delivery in arrival order, so the order of posts in a test fixes the
         * expected list.
         */
        final List<Object> got = new ArrayList<>();
        /**
         * Set only by onChanged, so the second test can compare it with the main looper's thread.
         */
        Thread mainThread;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChanged(Changed event) {
            got.add(event.what);
            mainThread = Thread.currentThread();
        }

        /**
         * Receives only EventMessage posts with id 46; the post with id 47 finds no receiver and
         * is dropped.
         */
        @Subscribe(eventId = 46, threadMode = ThreadMode.MAIN)
        public void onSpread(EventMessage<Integer> message) {
            got.add("46:" + message.getData());
        }
    }

    @Test
    public void eventReachesItsSubscriberByTypeAndId() {
        Receiver r = new Receiver();
        EventBusHelper.register(r);
        EventBusHelper.post(new Changed("avatar"));
        EventBusHelper.post(new EventMessage<>(46, 2));
        EventBusHelper.post(new EventMessage<>(47, 3));   // no receiver for 47
        // postEvent(46) carries no data, so the receiver records "46:null", the third expected
        // entry.
        EventBusHelper.postEvent(46);
        // No looper idling is needed here because the posts come from the test's own thread, which
        // Robolectric runs as the main thread.
        assertEquals(List.of("avatar", "46:2", "46:null"), r.got);

        EventBusHelper.unregister(r);
        EventBusHelper.post(new Changed("again"));
        // Still three entries: after unregister the "again" post reaches no one.
        assertEquals(3, r.got.size());
    }

    @Test
    public void mainReceiverRunsOnTheMainThreadWhenPostedElsewhere() throws Exception {
        Receiver r = new Receiver();
        EventBusHelper.register(r);
        Thread worker = new Thread(() -> EventBusHelper.post(new Changed("from worker")));
        worker.start();
        worker.join();
        // The worker has finished posting, yet nothing arrived, because the MAIN handler waits on
        // the main looper.
        assertTrue(r.got.isEmpty());
        // Running the queued main-looper tasks delivers the worker's event.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("from worker"), r.got);
        assertSame(Looper.getMainLooper().getThread(), r.mainThread);
        EventBusHelper.unregister(r);
    }
}
