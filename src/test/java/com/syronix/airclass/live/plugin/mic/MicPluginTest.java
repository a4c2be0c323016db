package com.syronix.airclass.live.plugin.mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import app.context.BelvoZoManager;
import prefs.DebugPrefs;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicPluginTest {
    private ActivityController<LiveRoomActivity> controller;
    private LiveRoomActivity room;
    private int msgId = 950000;

    @Before
    public void setUp() {
        // The mic chime is a sound resource: the player plays it for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        DebugPrefs.init(app);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, "test")).setup();
        room = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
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

    /** The teacher sends a mic signal over the room's signal connection. */
    private void teacherSends(int signNo, String data) {
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[{\"sig_no\":" + signNo + ",\"msg_id\":" + (++msgId)
                + ",\"room_id\":880001,\"data\":" + org.json.JSONObject.quote(data) + "}]}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands-up, the teacher's offer, mute and hang-up: the student's mic follows the teacher's signals. */
    @Test
    public void studentGoesOnTheMicAtTheTeachersSignal() throws InterruptedException {
        await(() -> room.getStatus() == LiveRoomActivity.STATUS_IN_ROOM);
        MicPlugin mic = room.presenter.getMicPlugin();
        StreamPlayer player = mic.getStreamPlayer();

        // The teacher opens the hands-up: the card shows with its button.
        teacherSends(15008, "{\"teacherUid\":\"2001\"}");
        await(() -> mic.getHandsUpView().getVisibility() == View.VISIBLE);
        HandsUpView hands = mic.getHandsUpView();
        assertEquals(View.VISIBLE, hands.getVisibility());
        assertEquals("举手", text(hands, R.id.tv_hands_up));
        // The list of students on the mic shows over the room.
        View members = room.getPluginContainer().findViewById(R.id.mic_member_rec_view);
        assertEquals(View.VISIBLE, ((View) members.getParent()).getVisibility());

        // The student raises his hand; the player joins the mic queue.
        hands.findViewById(R.id.tv_hands_up).performClick();
        await(() -> "取消".equals(text(hands, R.id.tv_hands_up)));
        assertEquals("已举手，老师正在选同学…", text(hands, R.id.tv_hands_content));
        assertFalse(player.isOnMic());

        // The teacher picks him: the offer opens his mic and the card says he speaks.
        teacherSends(15003, "{\"sdp\":\"v=0 offer-from-teacher\",\"fromUid\":\"2001\"}");
        await(() -> "正在连麦发言中…".equals(text(hands, R.id.tv_hands_content)));
        assertTrue(player.isOnMic());
        assertEquals("正在连麦发言中…", text(hands, R.id.tv_hands_content));

        // The teacher mutes him.
        teacherSends(15018, "{}");
        await(player::isMicMuted);
        assertTrue(player.isMicMuted());

        // The teacher hangs up: the mic goes off and the card offers the hand again.
        teacherSends(15007, "{\"msg\":\"老师结束了连麦\"}");
        await(() -> !player.isOnMic() && "举手".equals(text(hands, R.id.tv_hands_up)));
        assertFalse(player.isOnMic());
        assertEquals("举手", text(hands, R.id.tv_hands_up));
        assertTrue(player.getMicLog().contains("mic_hangup_from_teacher [msgid=" + msgId + "]"));
    }
}
