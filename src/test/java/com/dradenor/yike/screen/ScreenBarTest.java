/*
 * Checks the live room's control bar over the teacher's video by opening the room in Robolectric
 * against BackendStub, then driving it with taps, the teacher's score signal and the page's
 * scoreUpdate action. Each test gets a fresh room from setUp, which blocks until the control
 * plugin exists and the video plays. tearDown destroys the activity and resets the stub, so one
 * test's responses never reach the next.
 */
package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.syronix.airclass.lib_teaching_ui.R;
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
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenBarTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null only
     * if setUp failed before building the room.
     */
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
        // The tests below call straight into the control plugin, so none may start while it is
        // still null.
        await(() -> room.presenter.getMediaControlPlugin() != null && room.presenter.getVideoPlugin().isPlaying());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStub.reset();
    }

    /**
     * Polls for at most 10 seconds, idling the main looper each round so posted work runs, with a
     * 10 ms sleep between checks. On timeout it returns quietly and leaves the failure to the
     * caller's next assertion.
     */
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

    /** A tap on the teacher's video brings the bar up with the lesson's name; another takes it away. */
    @Test
    public void tapOnTheVideoShowsAndHidesTheBar() {
        View top = room.findViewById(R.id.toolbar_top_layout);
        assertNotNull(top);
        assertEquals(View.GONE, top.getVisibility());

        room.getVideoContainer().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.presenter.getMediaControlPlugin().isShowing());
        assertEquals(View.VISIBLE, top.getVisibility());
        // This test puts no response for the room, so the expected title is whatever the stub
        // serves after reset.
        assertEquals("第3讲 分数的加减法", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());

        // The result is checked without idling the looper, so hiding the bar must take effect
        // within the click itself.
        room.getVideoContainer().performClick();
        assertFalse(room.presenter.getMediaControlPlugin().isShowing());
        assertEquals(View.GONE, top.getVisibility());
    }

    /** The teacher's score signal puts the student's total on the bar. */
    @Test
    public void scoreSignalShowsTheTotal() throws Exception {
        // The data carries score 5 and totalScore 35, and the bar is expected to read +35. It
        // shows the running total with a plus sign, not the points just won. The room id is the
        // one this room accepts; signals for other rooms are dropped.
        JSONObject json = new JSONObject().put("sig_no", 31027).put("msg_id", 920001).put("room_id", 880001)
                .put("data", "{\"score\":5,\"totalScore\":35,\"comment\":\"回答正确\",\"vcType\":1}");
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+35", ((TextView) room.findViewById(R.id.live_liveplay_controller_score_new)).getText().toString());
    }

    /** The page's scoreUpdate: the bar shows the score the room holds (the teacher's last total, unknown at entry). */
    @Test
    public void scoreUpdatePageActionRefreshesTheBar() throws Exception {
        TextView score = room.findViewById(R.id.live_liveplay_controller_score_new);
        // Hidden at entry, while the room holds no total yet.
        assertEquals(View.GONE, score.getVisibility());
        JSONObject json = new JSONObject().put("sig_no", 31027).put("msg_id", 920002).put("room_id", 880001)
                .put("data", "{\"score\":5,\"totalScore\":35}");
        // Dispatched before the page action so the room already holds a total of 35 when the
        // action reads it.
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        com.baidu.homework.common.ui.widget.HybridWebView page = new com.baidu.homework.common.ui.widget.HybridWebView(room);
        // The action is looked up by name for a throwaway page, and its callback is bound to that
        // page under the name cb.
        com.syronix.action.HybridActionManager.getInstance().getWebAction(page, "scoreUpdate").onAction(room,
                new JSONObject("{}"), new com.baidu.homework.common.ui.widget.HybridWebView.ReturnCallback("cb", page));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals("+35", score.getText().toString());
    }

    /** The bar's back button leaves the room. */
    @Test
    public void barBackLeavesTheRoom() {
        // The bar is brought up first, as a user would, before its back button is pressed.
        room.getVideoContainer().performClick();
        room.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }
}
