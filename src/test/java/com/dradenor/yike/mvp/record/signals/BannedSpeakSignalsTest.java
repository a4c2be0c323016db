/*
 * Checks how the recorded-lesson signal manager handles mute (33002) and unmute (33003) signals.
 * filter() takes a time-keyed batch, returns a new map without those signals while leaving the
 * caller's map unchanged, and records them on a timeline that isBannedSpeak() answers for a given
 * time. The manager is a singleton, so tearDown clears it to keep one test's timeline out of the
 * next.
 */
package com.dradenor.yike.mvp.record.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannedSpeakSignalsTest {

    /**
     * Only sig_no matters to the manager here; the body is set to an empty JSON object.
     */
    private static MediaMessage signal(int sigNo) {
        MediaMessage m = new MediaMessage();
        m.sig_no = sigNo;
        m.msg = "{}";
        return m;
    }

    @After
    public void tearDown() {
        // Without clearing, mutes recorded by one test would still hold in the next, since the
        // singleton keeps its state.
        RecordSignalManager.getInstance().clear();
    }

    /** Mute signals of a recorded lesson are kept out of the replay and decide the chat's mute state. */
    @Test
    public void muteSignalsAreTakenOutAndMuteTheChatUntilUnmuted() {
        // A LinkedHashMap keeps the batch in time order: mute at 1000, an ordinary signal 31006 at
        // 1500, unmute at 3000.
        Map<Long, MediaMessage> batch = new LinkedHashMap<>();
        batch.put(1000L, signal(33002));
        batch.put(1500L, signal(31006));
        batch.put(3000L, signal(33003));

        Map<Long, MediaMessage> replayed = RecordSignalManager.getInstance().filter(batch);

        assertEquals(1, replayed.size());
        assertEquals(31006, replayed.get(1500L).sig_no);
        assertEquals("the caller's batch is left as it was", 3, batch.size());
        RecordSignalManager manager = RecordSignalManager.getInstance();
        // With mute at 1000 and unmute at 3000, time 500 is before the mute, 2000 falls inside it
        // and 3500 comes after the unmute.
        assertFalse("before the mute", manager.isBannedSpeak(500));
        assertTrue("after the mute", manager.isBannedSpeak(2000));
        assertFalse("after the unmute", manager.isBannedSpeak(3500));
    }

    /** A later batch's mute adds to what the earlier batches said. */
    @Test
    public void laterBatchMutesAgain() {
        // The first batch mutes from 1000 to 2000; the second, filtered later, mutes again from
        // 5000 with no unmute.
        Map<Long, MediaMessage> first = new LinkedHashMap<>();
        first.put(1000L, signal(33002));
        first.put(2000L, signal(33003));
        RecordSignalManager.getInstance().filter(first);
        Map<Long, MediaMessage> second = new LinkedHashMap<>();
        second.put(5000L, signal(33002));
        RecordSignalManager.getInstance().filter(second);

        // 4000 falls between the first unmute and the second mute, so it is not muted; 6000 comes
        // after the second mute and is.
        assertFalse(RecordSignalManager.getInstance().isBannedSpeak(4000));
        assertTrue(RecordSignalManager.getInstance().isBannedSpeak(6000));
    }
}
