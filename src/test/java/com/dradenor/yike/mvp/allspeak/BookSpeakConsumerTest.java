/*
 * Checks that a book-reading consumer registered with the shared signal dispatcher turns signal
 * 36123 into a start call carrying the body's interactId and turns signal 36124 into an end call.
 * The test registers the consumer, starts the dispatcher, feeds it two signals, and compares the
 * recorded calls in order. Because the dispatcher is a singleton, tearDown releases it after each
 * test.
 */
package com.dradenor.yike.mvp.allspeak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lcs.message.LcsModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookSpeakConsumerTest {

    @After
    public void tearDown() {
        // The dispatcher is a process-wide singleton, so releasing it keeps this test's registered
        // consumer from lingering into later tests.
        SignalMessageDispatcher.getInstance().release();
    }

    /**
     * Builds the signal envelope as JSON with `data` as a string body, parses it into an LcsModel
     * and dispatches it. It then drains the main looper so that work the dispatcher posts to the
     * main thread has run before the caller asserts.
     */
    private static void signal(int sigNo, long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", body);
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The teacher's read-aloud start and end reach the listener, start with its interaction. */
    @Test
    public void startAndEndReachTheListener() throws Exception {
        List<String> heard = new ArrayList<>();
        BookSpeakConsumer consumer = new BookSpeakConsumer(new BookSpeakConsumerListener() {
            @Override
            public void startBookSpeak(int interactId) {
                heard.add("start " + interactId);
            }

            @Override
            public void endBookSpeak() {
                heard.add("end");
            }
        });
        SignalMessageDispatcher.getInstance().registerSignalConsumer(consumer);
        // Registration comes before start, so the consumer is in place before any signal is
        // dispatched.
        SignalMessageDispatcher.getInstance().start(null);

        // The first signal's body carries interactId 42, which must reach startBookSpeak as "start
        // 42". The end signal's empty body is enough for endBookSpeak.
        signal(36123, 810001, "{\"interactId\":42}");
        signal(36124, 810002, "{}");

        assertEquals(List.of("start 42", "end"), heard);
    }
}
