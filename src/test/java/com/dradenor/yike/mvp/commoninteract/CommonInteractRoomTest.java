/*
 * Drives common interactions through a fully set-up mixed live room. Each test sends signal 51000
 * with an optype, an interactid and a plugin id (pid), or has the backend stub return such signals
 * from its pull endpoint. It then clicks the card that appears in the room's interaction area and
 * checks the result popup's text and the requests recorded by the stub. Setup starts the stub with
 * an empty signal pull and waits until the room leaves its loading status. The await helper drains
 * the main looper in a polling loop, because answers and popups arrive through backend round
 * trips.
 */
package com.dradenor.yike.mvp.commoninteract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.aidetect.view.HandResultItemView;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONArray;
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

import app.context.BelvoZoManager;
import lcs.message.LcsModel;
import prefs.DebugPrefs;
import service.ServiceLocator;

/**
 * The mixed room's common interactions: the teacher's interaction signal (51000) opens the native
 * card of its plugin id in the room's interaction area; the student's answer goes to the backend
 * and its result popup shows right or wrong over the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonInteractRoomTest {

    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MixLiveRoomActivity> controller;
    private MixLiveRoomActivity room;

    /**
     * Preferences, the app context manager and the service locator are initialised before the
     * activity is built, because the room reads them while it is created.
     */
    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DebugPrefs.init(application);
        BelvoZoManager.getInstance().init(application, application.getPackageName(), application.getPackageName(), false, false, true);
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        // An empty signals list lets the room's signal pull succeed without opening any card until
        // a test sends one.
        BackendStub.put("/lcs/signal/pull", "{\"signals\":[]}");
        controller = Robolectric.buildActivity(MixLiveRoomActivity.class,
                MixLiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1765439, 1342158, 1, "test")).setup();
        room = controller.get();
        // Entering the room is asynchronous. The status must first leave STATUS_LOADING before the
        // next line can check that it reached STATUS_IN_ROOM and not some other state.
        await(() -> room.getStatus() != AbsLiveRoomActivity.STATUS_LOADING);
        assertEquals(AbsLiveRoomActivity.STATUS_IN_ROOM, room.getStatus());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BackendStub.reset();
    }

    /**
     * Polls for up to 10 seconds, draining the main looper before each check and sleeping 10 ms
     * between checks. On timeout it returns quietly, so the caller's next assertion is what
     * reports the failure.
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

    /**
     * Every signal here uses sig_no 51000. The body's optype and pid decide which card opens or
     * what happens to it.
     */
    private static void signal(long msgId, String body) throws Exception {
        JSONObject json = new JSONObject().put("sig_no", 51000).put("msg_id", msgId).put("data", body);
        SignalMessageDispatcher.getInstance().dispatch(LcsModel.parseJsonToModel(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the interaction area, so a null result means the card is not in that area,
     * even if a view with the same id exists elsewhere.
     */
    private View interact(int id) {
        ViewGroup area = room.findViewById(com.dradenor.lib_teaching_mix.R.id.mvp_scaffold_interact);
        return area.findViewById(id);
    }

    /**
     * Waits for the popup's bottom line to exist anywhere in the room, then looks up the requested
     * line. The popup is shown over the room, outside the interaction area.
     */
    private TextView popupLine(int id) throws InterruptedException {
        await(() -> room.findViewById(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom) != null);
        return room.findViewById(id);
    }

    /** A yes/no card opens on its signal; "是" goes to the backend, and the popup shows its rewards. */
    @Test
    public void yesNoCardSubmitsAndShowsResult() throws Exception {
        // Plugin id 100 opens the yes/no card.
        signal(51000001, "{\"optype\":1,\"interactid\":9001,\"webBudelData\":{\"pid\":100}}");
        View yes = interact(R.id.txt_yes);
        assertNotNull("the yes/no card is in the interaction area", yes);

        yes.performClick();
        TextView tips = popupLine(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom);
        assertNotNull("the answer's result pops up", tips);
        assertEquals("好样的，继续加油!", tips.getText().toString());
        assertEquals("+3", ((TextView) room.findViewById(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_energy)).getText().toString());
        assertNull("the answered card left the room", interact(R.id.txt_yes));
        // Clicking "是" is submitted as the answer "A". The test checks this through the params of
        // the first recorded submit request.
        assertEquals("A", BackendStub.requests().stream().filter(r -> r.path.equals("/interactproxy/api/submit"))
                .findFirst().get().params.get("answer"));
    }

    /**
     * A result popup whose show animation is already loaded when it plays (as a cached one is)
     * still starts its countdown and closes itself after it.
     */
    @Test
    public void loadedResultAnimationClosesAfterCountdown() throws Exception {
        // Sets the animator duration scale to 1 so that animations and their timed callbacks run
        // at their real lengths under Robolectric.
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // Saves Lottie's executor so that the finally block can restore it. Other tests then keep
        // the default loading.
        java.util.concurrent.Executor lottieExecutor = com.airbnb.lottie.LottieTask.EXECUTOR;
        // Lottie's own hook: compositions load at once, before the view's listeners are added
        com.airbnb.lottie.LottieTask.EXECUTOR = Runnable::run;
        try {
            signal(51000008, "{\"optype\":1,\"interactid\":9006,\"webBudelData\":{\"pid\":100}}");
            interact(R.id.txt_yes).performClick();
            assertNotNull("the answer's result pops up", popupLine(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom));
            // Advancing the looper by 5 seconds covers the popup's 4-second countdown.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertNull("the popup closes after its 4s countdown",
                    room.findViewById(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom));
        } finally {
            com.airbnb.lottie.LottieTask.EXECUTOR = lottieExecutor;
        }
    }

    /** A fill-blank answer other than the signal's is wrong: the popup shows both answers. */
    @Test
    public void fillBlankWrongAnswerShowsBothAnswers() throws Exception {
        // Plugin id 102 opens the fill-blank card. The expected answer "12" travels in the body's
        // data.
        signal(51000002, "{\"optype\":1,\"interactid\":9002,\"webBudelData\":{\"pid\":102},\"data\":{\"answer\":\"12\"}}");
        assertNotNull(interact(R.id.tv_key1));
        interact(R.id.tv_key1).performClick();
        // Keys 1 then 3 type "13", which does not match the signal's "12", so the answer is wrong.
        interact(R.id.tv_key3).performClick();
        assertEquals("13", ((TextView) interact(R.id.tv_content)).getText().toString());

        interact(R.id.tv_key_submit).performClick();
        TextView mine = popupLine(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom);
        assertEquals("你的答案：13", mine.getText().toString());
        TextView right = room.findViewById(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_extra);
        // A wrong answer makes the extra line visible so it can show the right answer next to the
        // student's.
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("正确答案：12", right.getText().toString());
    }

    /** The right fill-blank answer shows the label tips, not the answers. */
    @Test
    public void fillBlankRightAnswerShowsTips() throws Exception {
        signal(51000003, "{\"optype\":1,\"interactid\":9003,\"webBudelData\":{\"pid\":102},\"data\":{\"answer\":\"12\"}}");
        interact(R.id.tv_key1).performClick();
        // Keys 1 then 2 type "12", which matches the expected answer.
        interact(R.id.tv_key2).performClick();
        interact(R.id.tv_key_submit).performClick();
        TextView tips = popupLine(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom);
        assertEquals("已对1题，获得本讲最高称号", tips.getText().toString());
        assertEquals(View.GONE, room.findViewById(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_extra).getVisibility());
    }

    /** The teacher closing an unanswered card asks the student to take part. */
    @Test
    public void teacherClosesUnansweredCard() throws Exception {
        signal(51000004, "{\"optype\":1,\"interactid\":9004,\"webBudelData\":{\"pid\":100}}");
        assertNotNull(interact(R.id.txt_yes));
        // Optype 5 with the same interactid closes the card while it is still unanswered.
        signal(51000005, "{\"optype\":5,\"interactid\":9004,\"webBudelData\":{\"pid\":100}}");
        assertNull(interact(R.id.txt_yes));
        TextView tips = popupLine(com.example.lib_teach_base_plugin.R.id.mvp_result_clerk_bottom);
        assertEquals("积极参与才能获得奖励哦！", tips.getText().toString());
        // Closing a card without an answer must not submit anything.
        assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.equals("/interactproxy/api/submit")));
    }

    /** Hand-detect results list each gesture's count, the highest first. */
    @Test
    public void handResultsListCounts() throws Exception {
        // Plugin id 105 opens hand detection. Optype 3 delivers the handMap counts for the same
        // interactid.
        signal(51000006, "{\"optype\":1,\"interactid\":9005,\"webBudelData\":{\"pid\":105}}");
        signal(51000007, "{\"optype\":3,\"interactid\":9005,\"webBudelData\":{\"pid\":105,\"handMap\":{\"ok\":3,\"like\":5}}}");
        ViewGroup list = (ViewGroup) interact(R.id.ll_root_view);
        assertNotNull(list);
        assertEquals(2, list.getChildCount());
        // The rows are sorted by count in descending order, so "like" (5) comes before "ok" (3)
        // even though "ok" comes first in the map.
        assertEquals("5", ((HandResultItemView) list.getChildAt(0)).getText());
        assertEquals("3", ((HandResultItemView) list.getChildAt(1)).getText());
    }

    /**
     * The teacher's signals pulled through the room's connection, with no message id (0): earlier
     * yes/no and fill-blank cards, then hand detect, whose counts show.
     */
    @Test
    public void pulledHandResultsShowAfterEarlierCards() throws Exception {
        // Grows the pulled list one signal at a time. Each pass replaces the stub's pull response
        // with the whole list so far, so the room receives the signals through its own polling.
        JSONArray signals = new JSONArray();
        for (String body : new String[]{
                "{\"optype\":1,\"interactid\":9011,\"webBudelData\":{\"pid\":100}}",
                "{\"optype\":1,\"interactid\":9012,\"webBudelData\":{\"pid\":102},\"data\":{\"answer\":\"12\"}}",
                "{\"optype\":1,\"interactid\":9013,\"webBudelData\":{\"pid\":105}}",
                "{\"optype\":3,\"interactid\":9013,\"webBudelData\":{\"pid\":105,\"handMap\":{\"ok\":2,\"like\":9,\"heart\":4}}}"}) {
            // Pulled signals carry msg_id 0, the case this test covers.
            signals.put(new JSONObject().put("sig_no", 51000).put("msg_id", 0).put("data", body));
            BackendStub.put("/lcs/signal/pull", new JSONObject().put("signals", signals).toString());
            // After the yes/no and fill-blank signals are queued, the test waits for the
            // fill-blank card to open. Only then does it add the hand-detect signals.
            if (signals.length() == 2) {
                await(() -> interact(R.id.tv_key1) != null);
            }
        }
        // Waits until all three gestures are listed. The highest count, "like" at 9, must come
        // first.
        await(() -> interact(R.id.ll_root_view) != null && ((ViewGroup) interact(R.id.ll_root_view)).getChildCount() == 3);
        ViewGroup list = (ViewGroup) interact(R.id.ll_root_view);
        assertNotNull(list);
        assertEquals(3, list.getChildCount());
        assertEquals("9", ((HandResultItemView) list.getChildAt(0)).getText());
    }
}
