/*
 * Checks that a tutor's private chat signal (83210) that reaches the live room ends up in the
 * tutor chat plugin's message list with an unread count, and that opening the drawer from the
 * room's chat button clears that count. Signals pass through a video-delay queue off the main
 * thread, so each dispatch polls the main looper until the model is marked as handed back. The
 * plugin is taken from the service locator once the room is running.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.dradenor.yike.mvp.mix.MixRoomEntry;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import lcs.message.LcsModel;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorChatTest {
    private ActivityController<MixLiveRoomActivity> controller;
    private MixLiveRoomActivity room;

    @Before
    public void setUp() throws Exception {
        // Entering through MixRoomEntry gives a running room activity whose services are already
        // registered in the locator.
        controller = MixRoomEntry.enter();
        room = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    private static void signal(long msgId, String body) throws Exception {
        // Every signal here uses number 83210; only msg_id and the JSON body vary.
        JSONObject json = new JSONObject().put("sig_no", 83210).put("msg_id", msgId).put("data", body);
        LcsModel model = LcsModel.parseJsonToModel(json.toString());
        SignalMessageDispatcher.getInstance().dispatch(model);
        // The tutor's chat waits for the video delay: the delay queue's timer thread hands it back
        // on the main looper (from = 5), where it is consumed.
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms and stops when from reaches 5 or 10 s of wall time have passed; on
        // timeout it returns quietly and the assertions that follow show the failure.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (model.from != 5 && System.currentTimeMillis() < end);
    }

    /** In the room, the tutor's private message (83210) lands in the drawer, unread until the drawer opens; empty ones are dropped. */
    @Test
    public void tutorMessageIsShownAndRead() throws Exception {
        signal(820001, "{\"sendContent\":\"记得交作业哦\",\"senderName\":\"李老师\"}");
        // A message with empty sendContent is expected to be dropped, so only the first one
        // counts.
        signal(820002, "{\"sendContent\":\"\"}");
        TutorChatPlugin plugin = ((TutorChatComponentServiceImpl) ServiceLocator.getInstance()
                .getService(ITutorChatComponentService.class)).getPlugin();
        // Stored messages are built as sender name, a full-width colon, then the content.
        assertEquals(Arrays.asList("李老师：记得交作业哦"), plugin.getMessages());
        assertEquals(1, plugin.getUnreadCount());
        assertFalse(plugin.isDrawerOpen());

        // The tutor's avatar in the room, its chat button opening the drawer.
        View chat = room.findViewById(R.id.tvChat);
        assertNotNull("the tutor's avatar is in the room", chat);
        // Clicking the chat button is expected to open the drawer and reset the unread count from
        // 1 to 0.
        chat.performClick();
        assertTrue(plugin.isDrawerOpen());
        assertEquals(0, plugin.getUnreadCount());
    }
}
