/*
 * Runs QuickReplyServiceImpl against a bare activity that has one button container. Cards are
 * dispatched through SignalMessageDispatcher and then found among the container's direct children.
 * A stub chat service registered in the locator records what a tapped reply sends. tearDown
 * releases the dispatcher and unregisters the chat stub, so each test starts with no consumers and
 * no chat.
 */
package com.dradenor.yike.mvp.mix.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.mix.quickreply.view.QuickReplyChatCardView;
import com.dradenor.yike.mvp.mix.service.chat2.IMixChat2Service;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;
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

import java.util.ArrayList;
import java.util.List;

import component.ComponentHost;
import lcs.message.LcsModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyServiceTest {

    /** The room's chat as quick reply sees it: keeps what was sent. */
    static class Chat implements IMixChat2Service {
        /**
         * Records each message passed to sendMessage, in order. Every other method does nothing.
         */
        final List<MessageModel> sent = new ArrayList<>();
        public void switchToOnlyTeacher(boolean onlyTeacher) { }
        public void updateOnlySeeTeacherCtlStatus(boolean status) { }
        public void sendMessage(MessageModel messageModel) { sent.add(messageModel); }
        /**
         * Always reports the send button as enabled, so a tapped reply is never blocked by the
         * chat's own rules.
         */
        public boolean checkSendBtnEnable() { return true; }
        public void debugMessage(JSONObject jsonObject) { }
        public void showSendView(ViewGroup view) { }
        public void showHotChatView(boolean isSmallScreen, View view) { }
        public void scrollToBtm() { }
        public void showSendMsg(List<? extends com.baidu.homework.common.net.model.v1.ChatMsgInfo> msgList) { }
    }

    private ActivityController<LiveBaseActivity> controller;
    private FrameLayout btnContainer;
    private ComponentHost host;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        LiveBaseActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        btnContainer = new FrameLayout(activity);
        // The container is given a fixed size of 500 by 400, so a card added to it has room to lay
        // out.
        root.addView(btnContainer, new FrameLayout.LayoutParams(500, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // The component host is built from the activity, and each service installed in the tests
        // attaches to it.
        host = new ComponentHost(activity);
        // The dispatcher has to be started before any signal is sent, or dispatch has no running
        // dispatcher to deliver to.
        SignalMessageDispatcher.getInstance().start(null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Releasing the dispatcher drops the consumers that were installed, so a card signal in
        // the next test does not reach an old service.
        SignalMessageDispatcher.getInstance().release();
        service.ServiceLocator.getInstance().unregister(IMixChat2Service.class);
    }

    private static void signal(int sigNo, long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", body);
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the direct children of the container are searched, because the service adds the card
     * straight into it.
     */
    private QuickReplyChatCardView card() {
        for (int i = 0; i < btnContainer.getChildCount(); i++) {
            if (btnContainer.getChildAt(i) instanceof QuickReplyChatCardView) {
                return (QuickReplyChatCardView) btnContainer.getChildAt(i);
            }
        }
        return null;
    }

    /** The teacher's card signal shows the replies; a tap sends the reply as a quick-reply chat message. */
    @Test
    public void cardSignalShowsRepliesAndTapSendsOne() throws Exception {
        Chat chat = new Chat();
        service.ServiceLocator.getInstance().register(IMixChat2Service.class, chat);
        // The chat stub is registered before install, because the service finds the chat through
        // the locator.
        new QuickReplyServiceImpl(host, btnContainer, 1L, 2L).install();

        signal(QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD, 700001,
                "{\"showSeconds\":10,\"quickReply\":[{\"text\":\"听懂了\"},{\"text\":\"没听懂\"}]}");

        QuickReplyChatCardView card = card();
        assertNotNull("the card shows in the chat button area", card);
        LinearLayout items = card.findViewById(com.dradenor.lib_teaching_mvp_ui.R.id.ll_item_layout);
        // The two replies in the signal become two item views, in the same order as the signal
        // lists them.
        assertEquals(2, items.getChildCount());
        assertEquals("没听懂", ((TextView) items.getChildAt(1)).getText().toString());

        // Tapping the first item sends its text through the registered chat service.
        items.getChildAt(0).performClick();
        assertEquals(1, chat.sent.size());
        assertEquals("听懂了", chat.sent.get(0).message);
        // The sent message is marked as a quick reply with isQuickReply set to 1, and carries a
        // from value of 4.
        assertEquals(1, chat.sent.get(0).isQuickReply);
        assertEquals(4, chat.sent.get(0).from);
    }

    /** A card without a time, or with a number of replies other than 2 or 3, shows nothing. */
    @Test
    public void malformedCardsShowNothing() throws Exception {
        // No chat stub is registered here, because these cards are never meant to show.
        new QuickReplyServiceImpl(host, btnContainer, 1L, 2L).install();

        // With showSeconds at 0 the card has no display time, so it is dropped.
        signal(QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD, 700002,
                "{\"showSeconds\":0,\"quickReply\":[{\"text\":\"a\"},{\"text\":\"b\"}]}");
        assertNull(card());
        // A single reply is fewer than the two replies a card needs, so it is dropped as well.
        signal(QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD, 700003,
                "{\"showSeconds\":5,\"quickReply\":[{\"text\":\"only one\"}]}");
        assertNull(card());
        // Checks that neither signal left any view of any kind in the container.
        assertTrue(btnContainer.getChildCount() == 0);
    }
}
