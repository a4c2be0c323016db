/*
 * Checks that the dispatcher holds signals until a room is marked ready and that release() ends
 * that room's delivery. A recording consumer stands in for a room, and card() builds signals with
 * the one sign number it registers for. The test holds one signal, delivers it on ready, and
 * delivers the next one directly. It then holds a third after the room stops being ready,
 * releases, and checks that a fresh room gets none of the old signals but does get new ones.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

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
public class SignalMessageDispatcherReleaseTest {

    /**
     * Consumer registered only for sign number 31006; it keeps each delivered sign number in
     * order, so a list's size counts the deliveries.
     */
    static class Recorder extends LcsConsumer {
        final List<Integer> got = new ArrayList<>();

        @Override
        public int[] getRegisterCode() {
            return new int[]{31006};
        }

        @Override
        public void consumeMessage(int signNo, JSONObject data) {
            got.add(signNo);
        }
    }

    /**
     * Every card carries sign 31006, which Recorder listens for, and an empty JSON body; only
     * msgId differs between calls.
     */
    private static LcsModel card(long msgId) {
        LcsModel model = new LcsModel();
        model.sign_no = 31006;
        model.msg_id = msgId;
        model.data = "{}";
        return model;
    }

    @After
    public void tearDown() {
        // Releases the shared dispatcher after each test, the same call the test makes when the
        // first room goes.
        SignalMessageDispatcher.getInstance().release();
    }

    /** A signal a room held back before it was ready goes to that room, and to no room after it. */
    @Test
    public void heldSignalsStayWithTheirRoom() {
        SignalMessageDispatcher first = SignalMessageDispatcher.getInstance();
        Recorder firstRoom = new Recorder();
        first.registerSignalConsumer(firstRoom);
        first.dispatch(card(1));
        assertTrue("held until the room is ready", firstRoom.got.isEmpty());
        first.setReady(true);
        assertEquals(1, firstRoom.got.size());

        // Card 2 arrives while the room is ready, so it goes straight through: firstRoom now holds
        // two signals.
        first.dispatch(card(2));
        first.setReady(false);
        first.dispatch(card(3)); // comes after the room stopped listening
        first.release();

        Recorder nextRoom = new Recorder();
        SignalMessageDispatcher.getInstance().registerSignalConsumer(nextRoom);
        SignalMessageDispatcher.getInstance().setReady(true);
        assertTrue("nothing of the gone room reaches the next", nextRoom.got.isEmpty());
        SignalMessageDispatcher.getInstance().dispatch(card(4));
        assertEquals(1, nextRoom.got.size());
        // firstRoom stays at 2, from cards 1 and 2: held card 3 and the later card 4 never reach
        // it.
        assertEquals(2, firstRoom.got.size());
    }
}
