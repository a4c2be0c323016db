package com.dradenor.yike.mvp.plugin.tutor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.view.TutorAvatarView;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.signal.filter.SignalFilterChain;
import component.ComponentHost;
import lcs.message.LcsModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorChatTest {
    private ActivityController<LiveBaseActivity> controller;
    private TutorChatComponentServiceImpl service;
    private FrameLayout room;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        FrameLayout room = new FrameLayout(controller.get());
        controller.get().setContentView(room);
        // A room opened by an earlier test leaves its filters (room ids, seen ids) in the chain.
        SignalFilterChain.getInstance().clearFilters();
        SignalMessageDispatcher.getInstance().start(null);
        AssistantInfo tutor = new AssistantInfo();
        tutor.assistantShortName = "李老师";
        tutor.assistantOnlineStatus = 1;
        this.room = room;
        service = new TutorChatComponentServiceImpl(new ComponentHost(controller.get()), room, tutor);
        service.install();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        SignalMessageDispatcher.getInstance().release();
    }

    private static void signal(long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", 83210).put("msg_id", msgId).put("data", body);
        LcsModel model = LcsModel.parseJsonToModel(json.toString());
        SignalMessageDispatcher.getInstance().dispatch(model);
        // The tutor's chat waits for the video delay: the delay queue's timer thread hands it back
        // on the main looper (from = 5), where it is consumed.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (model.from != 5 && System.currentTimeMillis() < end);
    }

    /** The tutor's private message (83210) lands in the drawer, unread until the drawer opens; empty ones are dropped. */
    @Test
    public void tutorMessageIsShownAndRead() throws Exception {
        signal(820001, "{\"sendContent\":\"记得交作业哦\",\"senderName\":\"李老师\"}");
        signal(820002, "{\"sendContent\":\"\"}");
        TutorChatPlugin plugin = service.getPlugin();
        assertEquals(Arrays.asList("李老师：记得交作业哦"), plugin.getMessages());
        assertEquals(1, plugin.getUnreadCount());
        assertFalse(plugin.isDrawerOpen());

        // The tutor's avatar in the room: the tutor's name, online, and the chat button opening the drawer.
        TutorAvatarView avatar = null;
        for (int i = 0; i < room.getChildCount(); i++) {
            if (room.getChildAt(i) instanceof TutorAvatarView) {
                avatar = (TutorAvatarView) room.getChildAt(i);
            }
        }
        assertEquals("辅导:李老师", ((TextView) avatar.findViewById(R.id.tvName)).getText().toString());
        assertTrue(avatar.isOnline());
        avatar.findViewById(R.id.tvChat).performClick();
        assertTrue(plugin.isDrawerOpen());
        assertEquals(0, plugin.getUnreadCount());
    }
}
