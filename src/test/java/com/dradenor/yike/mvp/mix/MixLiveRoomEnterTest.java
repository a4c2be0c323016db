package com.dradenor.yike.mvp.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.mix.quickreply.QuickReplySignalParser;
import com.dradenor.yike.mvp.mix.quickreply.view.QuickReplyChatCardView;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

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

import java.util.function.BooleanSupplier;

import lcs.message.LcsModel;
import prefs.DebugPrefs;
import router.AdLandingOpener;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixLiveRoomEnterTest {

    private ActivityController<MixLiveRoomActivity> controller;

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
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

    private static Intent startedBy(Activity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null ? started : shadowOf(home).getNextStartedActivity();
    }

    private static QuickReplyChatCardView card(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof QuickReplyChatCardView) {
                return (QuickReplyChatCardView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                QuickReplyChatCardView found = card((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A lesson whose live link is the mixed-class room (its jmpUrlForLive) enters that room: the
     * room loads, plays the teacher, installs its services, and the teacher's quick-reply card
     * signal shows in the room.
     */
    @Test
    public void lessonEntersTheMixedClassRoom() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AdLandingOpener.open(home,
                "approuter://www.syronix.com/live/native/lbk/video?courseId=1765439&lessonId=1342158&liveStage=1&from=today%20live");
        Intent started = startedBy(home);
        assertNotNull(started);
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class, started).setup();
        MixLiveRoomActivity room = controller.get();
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING
                && room.getPresenter().getVideoPresenter() != null
                && room.getPresenter().getVideoPresenter().isPlaying());

        assertEquals(1342158, room.getLessonId());
        assertEquals(1, room.getMvpData().liveStage);
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
        assertEquals("第3讲 分数的加减法", ((TextView) room.findViewById(R.id.mvp_room_title)).getText().toString());
        assertTrue(room.getPresenter().getVideoPresenter().isPlaying());
        assertTrue(room.getPresenter().isSignalsStarted());

        JSONObject json = new JSONObject().put("sig_no", QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD)
                .put("msg_id", 710001)
                .put("data", "{\"showSeconds\":10,\"quickReply\":[{\"text\":\"听懂了\"},{\"text\":\"没听懂\"}]}");
        assertTrue("the room's quick replies take the card signal",
                SignalMessageDispatcher.getInstance().hasConsumer(QuickReplySignalParser.SIGNAL_QUICK_REPLY_CARD));
        LcsModel model = LcsModel.parseJsonToModel(json.toString());
        SignalMessageDispatcher.getInstance().dispatch(model);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the card shows in the room's chat button area",
                card((ViewGroup) room.findViewById(R.id.mvp_scaffold_chat_btn)));
    }

    /** A mixed-class room whose data can't be had says so. */
    @Test
    public void roomWithoutDataShowsFailure() throws InterruptedException {
        BackendStub.put("/mcourse/lesson/initroom", "{\"errNo\":3,\"errstr\":\"no lesson\"}");
        Intent intent = MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 97, 96, 1, "test");
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class, intent).setup();
        MixLiveRoomActivity room = controller.get();
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertEquals(AbsLiveRoomActivity.STATUS_FAILED, room.getStatus());
        assertEquals("进入教室失败", ((TextView) room.findViewById(R.id.mvp_room_status)).getText().toString());
    }
}
