package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.live.h5.action.ControlTeacherMikeAction;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import action.ActionRegistry;
import app.console.SignalMessage;
import prefs.DebugPrefs;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomSignalTest {

    /** A plugin's parser that keeps what it got. */
    static class Recorder extends LcsConsumer {
        final int[] codes;
        final List<String> got = new ArrayList<>();
        /** Waits for the video delay, as the room's own parser of these numbers (the answer card) does. */
        boolean delayed;

        Recorder(int... codes) {
            this.codes = codes;
        }

        @Override
        public boolean shouldDelay(int signNo) {
            return delayed;
        }

        @Override
        public int[] getRegisterCode() {
            return codes;
        }

        @Override
        public void consumeMessage(int signNo, JSONObject data) {
            got.add(signNo + ":" + data.optString("content"));
        }
    }

    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity room;

    @Before
    public void setUp() throws InterruptedException {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
    }

    private void awaitRoom() throws InterruptedException {
        await(() -> room.getStatus() == LiveRoomActivity.STATUS_IN_ROOM);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The room's signals reach the plugin registered for their number, and no other. */
    @Test
    public void signalReachesOnlyItsRegisteredPlugin() throws InterruptedException {
        Recorder chat = new Recorder(33001);
        Recorder card = new Recorder(31006, 31007);
        // The room's answer card takes these numbers after the video delay; a consumer before it
        // in the list that did not wait would get each one live and again when the delay ends.
        card.delayed = true;
        // The plugins register as the room opens, before its signals start.
        room.presenter.registerReceiver(chat);
        room.presenter.registerReceiver(card);
        awaitRoom();

        // The room's pending chat signal may already have gone to the room's own chat (made on
        // entering) before this parser was registered, so a new one is sent.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":33001,\"msg_id\":900011,\"room_id\":880001,"
                + "\"data\":\"{\\\"content\\\":\\\"同学们好，我们准备上课啦\\\"}\"}]}");
        await(() -> chat.got.contains("33001:同学们好，我们准备上课啦"));
        assertTrue(chat.got.contains("33001:同学们好，我们准备上课啦"));
        int chatCount = chat.got.size();
        assertTrue(card.got.isEmpty());

        // A question card comes later; it goes to the card's parser only.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":31006,\"msg_id\":900002,\"room_id\":880001,"
                + "\"data\":\"{\\\"content\\\":\\\"card 1\\\"}\"}]}");
        await(() -> !card.got.isEmpty());
        assertEquals(List.of("31006:card 1"), card.got);
        assertEquals(chatCount, chat.got.size());

        // A signal for another live room is dropped.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":31007,\"msg_id\":900003,\"room_id\":770001,"
                + "\"data\":\"{\\\"content\\\":\\\"elsewhere\\\",\\\"liveRoomIds\\\":[770001]}\"}]}");
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(card.got.toString(), 1, card.got.size());

        // The debug panel's signal tool reaches the same parser.
        ActionRegistry.getInstance().getSignAction().getSignRequest()
                .onSignTest(new SignalMessage(31007, "{\"content\":\"injected\"}"));
        // The room's answer card also takes 31007 and asks for the video delay, so it comes
        // through the delay queue.
        await(() -> card.got.size() == 2);
        assertEquals(List.of("31006:card 1", "31007:injected"), card.got);
        assertEquals(chatCount, chat.got.size());
    }

    /** A signal for a room whose id only contains this room's id (880001) is dropped too. */
    @Test
    public void signalForARoomWithALongerIdIsDropped() throws InterruptedException {
        Recorder card = new Recorder(31006);
        card.delayed = true;
        room.presenter.registerReceiver(card);
        awaitRoom();

        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":31006,\"msg_id\":900021,\"room_id\":8800012,"
                + "\"data\":\"{\\\"content\\\":\\\"elsewhere\\\",\\\"liveRoomIds\\\":[8800012]}\"}]}");
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":31006,\"msg_id\":900022,\"room_id\":880001,"
                + "\"data\":\"{\\\"content\\\":\\\"here\\\",\\\"liveRoomIds\\\":[880001]}\"}]}");
        await(() -> !card.got.isEmpty());
        assertEquals(List.of("31006:here"), card.got);
    }

    private boolean roomChatShows(String content) {
        java.util.List<com.baidu.homework.common.net.model.v1.Pullmessage.ListItem> shown =
                room.presenter.plugins.chat.getChatPresenter().getDisplayMessages();
        if (shown != null) {
            for (com.baidu.homework.common.net.model.v1.Pullmessage.ListItem m : shown) {
                if (content.equals(m.content)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Once the room is gone its plugins hear nothing more. */
    @Test
    public void leavingTheRoomUnregistersItsPlugins() throws InterruptedException {
        Recorder card = new Recorder(31006);
        room.presenter.registerReceiver(card);
        awaitRoom();
        controller.pause().stop().destroy();
        com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher.getInstance().setReady(true);
        lcs.message.LcsModel model = new lcs.message.LcsModel();
        model.sign_no = 31006;
        model.data = "{}";
        com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher.getInstance().dispatch(model);
        assertTrue(card.got.isEmpty());
        controller = null; // torn down above
    }

    /** The page's controlTeacherMike mutes and restores the teacher's sound. */
    @Test
    public void pageMutesTheTeacher() throws Exception {
        awaitRoom();
        ControlTeacherMikeAction action = new ControlTeacherMikeAction();
        action.onAction(room, new JSONObject("{\"mike\":0}"), null);
        assertTrue(room.presenter.getVideoPlugin().isMuted());
        assertTrue(room.presenter.getVideoPlugin().getStreamPlayer().isMute());
        action.onAction(room, new JSONObject("{\"mike\":1}"), null);
        assertFalse(room.presenter.getVideoPlugin().isMuted());
    }
}
